/*
 * Supplies rows of community posts to a list view, copying the given posts into its own list and
 * appending later pages through addList, which also marks when the last page has arrived. getView
 * inflates each row once, caches its child views in a ViewHolder stored as the row's tag, and on
 * every bind resets and refills the avatar, text, badges, counters and a one-, two- or
 * up-to-nine-image layout. Clicks are handled by PictureClick, PraseListener, ShareListener,
 * MoreListener and HeaderListener, each built with this adapter and the row position. They read
 * the package-private list, context and activity fields at click time, so these fields are state
 * shared with the listeners.
 */
package com.calverio.life.ui.activity;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calverio.life.R;
import com.calverio.life.app.AppConfig;
import com.calverio.life.bean.CommunityModel;
import com.calverio.life.model.UserModel;
import com.calverio.life.model.UserDao;
import com.calverio.life.util.DateUtil;
import com.calverio.life.util.Logger;
import com.calverio.life.util.StringUtils;
import com.calverio.life.view.AisenTextView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * 圈子里面帖子列表适配器
 */
public class CommunityItmeAdapter extends BaseAdapter {

    private static final String TAG = "NewsItemAdapter";

    /**
     * Expected number of posts per page; addList compares each incoming page against it to detect
     * the end, and getPage divides by it.
     */
    int pagesize = 20;
    Context context;
    List<CommunityModel> list;
    /**
     * Set once a page shorter than pagesize arrives and reset only by clear; callers read it
     * through getIsLoadOver to stop requesting further pages.
     */
    boolean isLoadOver;
    ImageLoader imageLoader;
    /**
     * Three display configurations that differ only in their placeholder drawable: options for the
     * avatar, options1 for the nine-cell grid, and options2 for the single- and two-image layouts.
     */
    DisplayImageOptions options, options1, options2;
    /**
     * The hosting screen, which the listeners use to launch activities and to receive the post
     * chosen for sharing.
     */
    final BBSFilterActivity activity;

    public CommunityItmeAdapter(BBSFilterActivity activity, Context context, List list) {
        this.activity = activity;
        this.context = context;
        // The posts are copied into a new list, so later changes to the caller's list are not seen
        // here and further posts must go through addList.
        this.list = new ArrayList<>();
        if (list != null && list.size() > 0) {
            this.list.addAll(list);
        }

        isLoadOver = false;
        imageLoader = ImageLoader.getInstance();
        // Each configuration caches in memory and on disk, honours EXIF orientation and decodes to
        // RGB_565, which uses two bytes per pixel instead of four.
        options = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.default_newsitem_loading).showImageForEmptyUri(R.drawable.default_newsitem_loading)
                .showImageOnFail(R.drawable.default_newsitem_loading).cacheInMemory(true).cacheOnDisc(true).considerExifParams(true)
                .bitmapConfig(Bitmap.Config.RGB_565).build();
        options1 = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.default_place).showImageForEmptyUri(R.drawable.default_place)
                .showImageOnFail(R.drawable.default_place).cacheInMemory(true).cacheOnDisc(true).considerExifParams(true)
                .bitmapConfig(Bitmap.Config.RGB_565).build();
        options2 = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.default_rebang).showImageForEmptyUri(R.drawable.default_rebang)
                .showImageOnFail(R.drawable.default_rebang).cacheInMemory(true).cacheOnDisc(true).considerExifParams(true)
                .bitmapConfig(Bitmap.Config.RGB_565).build();
    }

    public int getPagesize() {
        return pagesize;
    }

    public void setPagesize(int pagesize) {
        this.pagesize = pagesize;
    }

    /**
     * Counts full pages loaded so far by integer division, so a partial last page is not counted;
     * for example 45 posts with pagesize 20 give 2.
     */
    public int getPage() {
        return list.size() / pagesize;
    }

    /**
     * Empties the posts and clears the end flag so that a fresh load can start from the first
     * page, then refreshes the list view.
     */
    public void clear() {
        list.clear();
        isLoadOver = false;
        this.notifyDataSetChanged();
    }

    /**
     * position must be a valid index into the current list, otherwise List.remove throws.
     */
    public void removeItem(int position) {
        if (list != null) {
            list.remove(position);
            this.notifyDataSetChanged();
        }

    }

    public boolean getIsLoadOver() {
        return isLoadOver;
    }

    /**
     * Appends one fetched page. A null or empty page changes nothing, not even isLoadOver. With
     * pagesize 20, a page of 12 posts is appended and sets isLoadOver, while a full page of 20
     * leaves it false.
     */
    public void addList(List<CommunityModel> list) {
        if (list != null && list.size() > 0) {
            this.list.addAll(list);
            this.notifyDataSetChanged();
            if (list.size() < pagesize) {
                isLoadOver = true;
            }
        }
    }

    @Override
    public int getCount() {
        // Returns 0 for an empty list and its size otherwise.
        return list != null && list.size() > 0 ? list.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids do not stay stable across removeItem or clear.
        return position;
    }

    @SuppressWarnings("unchecked")
    @Override
    public View getView(final int position, View view, ViewGroup parent) {
        ViewHolder holder;

        // A null view means there is nothing to recycle, so the row is inflated, each child is
        // looked up once and the holder is stored on the tag; a recycled row takes its holder back
        // from the tag.
        if (view == null) {
            holder = new ViewHolder();
            view = LayoutInflater.from(context).inflate(R.layout.item_community, null);
            holder.iv_logo = (ImageView) view.findViewById(R.id.iv_logo);
            holder.tv_title = (TextView) view.findViewById(R.id.tv_title);
            // Typefaces are set only at inflation because they persist on a recycled view.
            holder.tv_title.setTypeface(AppConfig.FACE_FANGZHENG);
            holder.tv_detail = (TextView) view.findViewById(R.id.tv_detail);
            holder.tv_detail.setTypeface(AppConfig.FACE_FANGZHENG);
            holder.tv_time = (TextView) view.findViewById(R.id.tv_time);
            holder.tv_content = (AisenTextView) view.findViewById(R.id.tv_content);
            holder.tv_content.setTypeface(AppConfig.FACE_FANGZHENG);
            holder.tv_indenty = (TextView) view.findViewById(R.id.tv_indenty);
            holder.tv_indenty.setTypeface(AppConfig.FACE_FANGZHENG);
            holder.iv_more = (ImageView) view.findViewById(R.id.iv_more);

            holder.img_two_01 = (ImageView) view.findViewById(R.id.img_two_01);
            holder.img_two_02 = (ImageView) view.findViewById(R.id.img_two_02);
            holder.img_only = (ImageView) view.findViewById(R.id.img_only);

            holder.img_01 = (ImageView) view.findViewById(R.id.img_01);
            holder.img_02 = (ImageView) view.findViewById(R.id.img_02);
            holder.img_03 = (ImageView) view.findViewById(R.id.img_03);
            holder.img_04 = (ImageView) view.findViewById(R.id.img_04);
            holder.img_05 = (ImageView) view.findViewById(R.id.img_05);
            holder.img_06 = (ImageView) view.findViewById(R.id.img_06);
            holder.img_07 = (ImageView) view.findViewById(R.id.img_07);
            holder.img_08 = (ImageView) view.findViewById(R.id.img_08);
            holder.img_09 = (ImageView) view.findViewById(R.id.img_09);

            holder.img_praise = (ImageView) view.findViewById(R.id.img_praise);
            holder.txt_replay = (TextView) view.findViewById(R.id.txt_replay);
            holder.txt_praise = (TextView) view.findViewById(R.id.txt_praise);
            holder.txt_share = (TextView) view.findViewById(R.id.txt_share);
            holder.ll_reply = (LinearLayout) view.findViewById(R.id.ll_reply);
            holder.ll_praise = (LinearLayout) view.findViewById(R.id.ll_praise);
            holder.ll_share = (LinearLayout) view.findViewById(R.id.ll_share);

            holder.ll_img01 = (LinearLayout) view.findViewById(R.id.ll_img01);
            holder.ll_img02 = (LinearLayout) view.findViewById(R.id.ll_img02);
            holder.ll_img03 = (LinearLayout) view.findViewById(R.id.ll_img03);
            holder.ll_img_two = (LinearLayout) view.findViewById(R.id.ll_img_two);

            holder.iv_new_v = (ImageView) view.findViewById(R.id.iv_new_v);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        if (list != null && list.size() > 0) {
            // The author shown in each row comes from the post's customer, which is used without a
            // null check, so every post needs a customer.
            CommunityModel map = (CommunityModel) list.get(position);
            UserModel user = map.getCustomer();
            // A blank avatar URL shows the loading drawable directly instead of going through the
            // loader, which also replaces any avatar left over from a recycled row.
            if (StringUtils.isNotBlank(user.getHeadImg())) {
                imageLoader.displayImage(user.getHeadImg(), holder.iv_logo, options);
            } else {
                holder.iv_logo.setImageResource(R.drawable.default_newsitem_loading);
            }

            holder.tv_title.setText(UserDao.getNackName(user));
            // getNiceDate1 formats the creation date, and a null result becomes an empty string.
            holder.tv_time.setText(StringUtils.nullStrToEmpty(DateUtil.getNiceDate1(map.getCreateDate())));

            Logger.i("Test", "content:" + StringUtils.nullStrToEmpty(map.getContent()));
            holder.tv_content.setContent(StringUtils.nullStrToEmpty((map.getContent())));
            // A blank personal signature falls back to a fixed placeholder sentence.
            holder.tv_detail.setText(StringUtils.isNotBlank(user.getContent()) ? user.getContent() : "这家伙真懒，什么都没留下");

            holder.img_praise = (ImageView) view.findViewById(R.id.img_praise);
            // A post the current user has already liked shows the pressed like icon; PraseListener
            // sets this flag after a successful like.
            if (map.isHasAppoint()) {
                holder.img_praise.setImageResource(R.drawable.btn_dongtai_dz_down);
            } else {
                holder.img_praise.setImageResource(R.drawable.btn_dongtai_dz_normal);
            }

            String identity = user.getIdentity();
            if (StringUtils.isNotBlank(identity)) {
                holder.tv_indenty.setVisibility(View.VISIBLE);
                // A non-blank identity is shown with a "- " prefix, so "teacher" becomes "-
                // teacher"; otherwise the label is removed from the layout.
                identity = "- " + identity;
                holder.tv_indenty.setText(identity);
            } else {
                holder.tv_indenty.setVisibility(View.GONE);
            }

            // newAuth "2" or "3" shows the svip icon and "1" shows the hvip icon; any other value,
            // including null, hides the icon.
            if ("2".equals(user.getNewAuth()) || "3".equals(user.getNewAuth())) {//2看不到黄V
                holder.iv_new_v.setVisibility(View.VISIBLE);
                holder.iv_new_v.setImageResource(R.drawable.svip);
            } else if ("1".equals(user.getNewAuth())) {
                holder.iv_new_v.setVisibility(View.VISIBLE);
                holder.iv_new_v.setImageResource(R.drawable.hvip);
            } else {
                holder.iv_new_v.setVisibility(View.GONE);
            }

            //评论爱心分享
            holder.txt_replay.setText(map.getComment() > 999 ? "999+" : String.valueOf(map.getComment()));
            // Comment and like counts above 999 are capped as text, so 1200 shows "999+" and 42
            // shows "42".
            holder.txt_praise.setText(map.getAppoint() > 999 ? "999+" : String.valueOf(map.getAppoint()));
            holder.txt_share.setText("分享");

            // Every image slot and row container is hidden first because a recycled row still
            // shows the previous post's images, and the attachment branch below re-shows only what
            // this post needs. Grid cells use INVISIBLE rather than GONE so that an unfilled cell
            // still takes up its space in its row.
            holder.img_only.setVisibility(View.GONE);
            holder.img_two_01.setVisibility(View.INVISIBLE);
            holder.img_two_02.setVisibility(View.INVISIBLE);
            holder.img_01.setVisibility(View.INVISIBLE);
            holder.img_02.setVisibility(View.INVISIBLE);
            holder.img_03.setVisibility(View.INVISIBLE);
            holder.img_04.setVisibility(View.INVISIBLE);
            holder.img_05.setVisibility(View.INVISIBLE);
            holder.img_06.setVisibility(View.INVISIBLE);
            holder.img_07.setVisibility(View.INVISIBLE);
            holder.img_08.setVisibility(View.INVISIBLE);
            holder.img_09.setVisibility(View.INVISIBLE);

            holder.ll_img01.setVisibility(View.GONE);
            holder.ll_img02.setVisibility(View.GONE);
            holder.ll_img03.setVisibility(View.GONE);
            holder.ll_img_two.setVisibility(View.GONE);

            // Listeners are rebuilt on each bind so that they carry this row's current position;
            // the third argument is the image's index within the post's attachment list.
            holder.img_only.setOnClickListener(new PictureClick(this, position, 0));
            holder.img_two_01.setOnClickListener(new PictureClick(this, position, 0));
            holder.img_two_02.setOnClickListener(new PictureClick(this, position, 1));

            holder.img_01.setOnClickListener(new PictureClick(this, position, 0));
            holder.img_02.setOnClickListener(new PictureClick(this, position, 1));
            holder.img_03.setOnClickListener(new PictureClick(this, position, 2));
            holder.img_04.setOnClickListener(new PictureClick(this, position, 3));
            holder.img_05.setOnClickListener(new PictureClick(this, position, 4));
            holder.img_06.setOnClickListener(new PictureClick(this, position, 5));
            holder.img_07.setOnClickListener(new PictureClick(this, position, 6));
            holder.img_08.setOnClickListener(new PictureClick(this, position, 7));
            holder.img_09.setOnClickListener(new PictureClick(this, position, 8));
            holder.ll_praise.setOnClickListener(new PraseListener(this, position));
            holder.iv_more.setOnClickListener(new MoreListener(this, position));
            holder.ll_share.setOnClickListener(new ShareListener(this, position));
            holder.iv_logo.setOnClickListener(new HeaderListener(this, position));

            // Attachments are one comma-separated string of image URLs, and a blank string leaves
            // every image area hidden.
            if (StringUtils.isNotBlank(map.getAttachment())) {
                String[] strings = map.getAttachment().split(",");
                // Three or more images go into a grid of three rows of three, and anything past
                // nine is not shown; for example, 11 URLs fill img_01 to img_09.
                if (strings.length > 2) {
                    for (int i = 0; i < (strings.length >= 9 ? 9 : strings.length); i++) {
                        switch (i) {
                            // Cases 0, 3 and 6 also reveal their row container, so 5 images show
                            // the first two rows, with img_06 left invisible and the third row
                            // gone.
                            case 0:
                                holder.ll_img01.setVisibility(View.VISIBLE);
                                holder.img_01.setVisibility(View.VISIBLE);
                                imageLoader.displayImage(strings[i], holder.img_01, options1);

                                break;
                            case 1:
                                holder.img_02.setVisibility(View.VISIBLE);
                                imageLoader.displayImage(strings[i], holder.img_02, options1);
                                break;
                            case 2:
                                holder.img_03.setVisibility(View.VISIBLE);
                                imageLoader.displayImage(strings[i], holder.img_03, options1);
                                break;
                            case 3:
                                holder.ll_img02.setVisibility(View.VISIBLE);
                                holder.img_04.setVisibility(View.VISIBLE);
                                imageLoader.displayImage(strings[i], holder.img_04, options1);
                                break;
                            case 4:
                                holder.img_05.setVisibility(View.VISIBLE);
                                imageLoader.displayImage(strings[i], holder.img_05, options1);
                                break;
                            case 5:
                                holder.img_06.setVisibility(View.VISIBLE);
                                imageLoader.displayImage(strings[i], holder.img_06, options1);
                                break;
                            case 6:
                                holder.ll_img03.setVisibility(View.VISIBLE);
                                holder.img_07.setVisibility(View.VISIBLE);
                                imageLoader.displayImage(strings[i], holder.img_07, options1);

                                break;
                            case 7:
                                holder.img_08.setVisibility(View.VISIBLE);
                                imageLoader.displayImage(strings[i], holder.img_08, options1);
                                break;
                            case 8:
                                holder.img_09.setVisibility(View.VISIBLE);
                                imageLoader.displayImage(strings[i], holder.img_09, options1);
                                break;
                            default:
                                break;
                        }
                    }
                } else if (strings.length == 1) {
                    holder.img_only.setVisibility(View.VISIBLE);
                    imageLoader.displayImage(strings[0], holder.img_only, options2);
                } else if (strings.length == 2) {
                    holder.ll_img_two.setVisibility(View.VISIBLE);
                    holder.img_two_01.setVisibility(View.VISIBLE);
                    holder.img_two_02.setVisibility(View.VISIBLE);
                    imageLoader.displayImage(strings[0], holder.img_two_01, options2);
                    imageLoader.displayImage(strings[1], holder.img_two_02, options2);
                }
            }
        }
        return view;
    }

}
