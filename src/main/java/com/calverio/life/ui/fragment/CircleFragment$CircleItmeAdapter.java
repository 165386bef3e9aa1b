/*
 * Binds a list of MUserBBS posts to list rows, using a view holder per row and filling each row
 * with the poster's avatar, name, badges, counts and up to nine attached images. Images load
 * through Universal Image Loader. The adapter keeps its own copy of the posts. Callers drive
 * paging: addList appends a page, clear restarts, and getPage and getIsLoadOver report how far
 * loading has got. Taps on images, praise, more, share and the avatar go to listener objects built
 * with this adapter and the row position.
 */
package com.calverio.life.ui.fragment;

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
import com.calverio.life.bean.MUserBBS;
import com.calverio.life.model.UserModel;
import com.calverio.life.model.UserDao;
import com.calverio.life.util.DateUtil;
import com.calverio.life.util.StringUtils;
import com.calverio.life.view.AisenTextView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 圈子列表Adapter
 */
public class CircleFragment$CircleItmeAdapter extends BaseAdapter {
    final CircleFragment fragment;
    private Map<Integer, String> map = new HashMap<>();
    /**
     * Compared with each batch size in addList and used as the divisor in getPage, so it must stay
     * nonzero or getPage throws ArithmeticException.
     */
    int pagesize = 20;// 默认分页数
    Context context;
    List<MUserBBS> list;// 数据
    /**
     * Set to true once a batch shorter than pagesize arrives; only the constructor and clear set
     * it back to false.
     */
    boolean isLoadOver;// 是否数据加载完毕
    ImageLoader imageLoader;
    DisplayImageOptions options;
    /**
     * options is used for the avatar, options1 for the nine grid cells and options2 for the one-
     * and two-image layouts.
     */
    DisplayImageOptions options1, options2;

    public CircleFragment$CircleItmeAdapter(CircleFragment fragment, final Context mContext, List list) {
        super();
        this.fragment = fragment;
        this.context = mContext;
        // Copies the given posts into a new ArrayList, so later changes to the caller's list do
        // not reach the rows; null or empty input leaves the list empty.
        this.list = new ArrayList<>();
        if (list != null && list.size() > 0) {
            this.list.addAll(list);
        }
        this.isLoadOver = false;

        imageLoader = ImageLoader.getInstance();
        // Each option set uses a single drawable for loading, empty URI and failure, and caches in
        // memory and on disk. Each also applies EXIF orientation and decodes as RGB_565, which
        // takes 2 bytes per pixel instead of the 4 of ARGB_8888.
        options = new DisplayImageOptions.Builder().showImageOnLoading(2130837905)
                .showImageForEmptyUri(2130837905).showImageOnFail(2130837905)
                .cacheInMemory(true).cacheOnDisc(true).considerExifParams(true).bitmapConfig(Bitmap.Config.RGB_565)
                .build();

        options1 = new DisplayImageOptions.Builder().showImageOnLoading(2130837784)
                .showImageForEmptyUri(2130837784).showImageOnFail(2130837784)
                .cacheInMemory(true).cacheOnDisc(true).considerExifParams(true).bitmapConfig(Bitmap.Config.RGB_565)
                .build();

        options2 = new DisplayImageOptions.Builder().showImageOnLoading(2130837607)
                .showImageForEmptyUri(2130837607).showImageOnFail(2130837607)
                .cacheInMemory(true).cacheOnDisc(true).considerExifParams(true).bitmapConfig(Bitmap.Config.RGB_565)
                .build();
    }

    public int getPagesize() {
        return pagesize;
    }

    /**
     * 设置分页数
     */
    public void setPagesize(int pagesize) {
        this.pagesize = pagesize;
    }

    /**
     * 获取当前page
     */
    public int getPage() {
        // Integer division counts only full pages: 45 posts with pagesize 20 give 2, so a partial
        // last page adds nothing.
        int page = list.size() / pagesize;
        return page;
    }

    /**
     * 清空数据集合
     */
    public void clear() {
        // isLoadOver is reset together with the data so paging can start again from the first
        // page.
        list.clear();
        isLoadOver = false;
        notifyDataSetChanged();
    }

    public void removeItem(int position) {
        if (list != null) {
            // list.remove throws IndexOutOfBoundsException for a position outside 0..size-1.
            list.remove(position);
            notifyDataSetChanged();
        }
    }

    /**
     * 获取数据是否已全部加载完毕
     */
    public boolean getIsLoadOver() {
        return isLoadOver;
    }

    /**
     * 添加数据到适配器列表
     */
    public void addList(List<MUserBBS> bbsList) {
        // A null or empty batch changes nothing, not even isLoadOver. A batch of 7 with pagesize
        // 20 is appended and marks loading as over. A batch of exactly 20 is appended and leaves
        // isLoadOver false.
        if (bbsList != null && bbsList.size() > 0) {
            this.list.addAll(bbsList);
            notifyDataSetChanged();
            if (bbsList.size() < pagesize) {
                this.isLoadOver = true;
            }
        }
    }

    @Override
    public int getCount() {
        // Returns 0 for an empty list, so the widget then shows no rows.
        int size = 0;
        if (list != null && list.size() > 0)
            size = list.size();
        return size;
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is the row position itself, so ids shift whenever removeItem or clear changes the
        // list.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // A recycled convertView has its holder taken back from the tag. Otherwise the row layout
        // is inflated, every child is looked up once, the shared typeface is applied to the text
        // views, and the holder is stored as the tag.
        CircleFragment$CircleItmeAdapter$ViewHolder viewHolder = null;
        if (convertView == null) {
            viewHolder = new CircleFragment$CircleItmeAdapter$ViewHolder(this);
            // Inflating with a null parent means the layout_ attributes on the XML root are not
            // applied.
            convertView = LayoutInflater.from(context).inflate(2130968733, null);
            viewHolder.iv_new_v = (ImageView) convertView.findViewById(R.id.iv_new_v);
            viewHolder.iv_guanjun_week = (ImageView) convertView.findViewById(R.id.iv_guanjun_week);
            viewHolder.iv_guanjun_year = (ImageView) convertView.findViewById(R.id.iv_guanjun_year);
            viewHolder.iv_guanjun_month = (ImageView) convertView.findViewById(R.id.iv_guanjun_month);
            viewHolder.iv_logo = (ImageView) convertView.findViewById(R.id.iv_logo);
            viewHolder.tv_title = (TextView) convertView.findViewById(R.id.tv_title);
            viewHolder.tv_title.setTypeface(AppConfig.FACE_FANGZHENG);
            viewHolder.tv_detail = (TextView) convertView.findViewById(R.id.tv_detail);
            viewHolder.tv_detail.setTypeface(AppConfig.FACE_FANGZHENG);
            viewHolder.tv_time = (TextView) convertView.findViewById(R.id.tv_time);
            viewHolder.tv_content = (AisenTextView) convertView.findViewById(R.id.gridView_img);
            viewHolder.tv_content.setTypeface(AppConfig.FACE_FANGZHENG);
            viewHolder.iv_more = (ImageView) convertView.findViewById(R.id.iv_more);
            viewHolder.img_two_01 = (ImageView) convertView.findViewById(R.id.img_two_01);
            viewHolder.img_two_02 = (ImageView) convertView.findViewById(R.id.img_two_02);
            viewHolder.img_only = (ImageView) convertView.findViewById(R.id.img_only);
            viewHolder.img_01 = (ImageView) convertView.findViewById(R.id.img_01);
            viewHolder.img_02 = (ImageView) convertView.findViewById(R.id.img_02);
            viewHolder.img_03 = (ImageView) convertView.findViewById(R.id.img_03);
            viewHolder.img_04 = (ImageView) convertView.findViewById(R.id.img_04);
            viewHolder.img_05 = (ImageView) convertView.findViewById(R.id.img_05);
            viewHolder.img_06 = (ImageView) convertView.findViewById(R.id.img_06);
            viewHolder.img_07 = (ImageView) convertView.findViewById(R.id.img_07);
            viewHolder.img_08 = (ImageView) convertView.findViewById(R.id.img_08);
            viewHolder.img_09 = (ImageView) convertView.findViewById(R.id.img_09);
            viewHolder.img_praise = (ImageView) convertView.findViewById(R.id.img_praise);
            viewHolder.txt_replay = (TextView) convertView.findViewById(R.id.txt_replay);
            viewHolder.txt_praise = (TextView) convertView.findViewById(R.id.txt_praise);
            viewHolder.txt_share = (TextView) convertView.findViewById(R.id.txt_share);
            viewHolder.ll_reply = (LinearLayout) convertView.findViewById(R.id.ll_reply);
            viewHolder.ll_praise = (LinearLayout) convertView.findViewById(R.id.ll_praise);
            viewHolder.ll_share = (LinearLayout) convertView.findViewById(R.id.ll_share);
            viewHolder.ll_img01 = (LinearLayout) convertView.findViewById(R.id.ll_img01);
            viewHolder.ll_img02 = (LinearLayout) convertView.findViewById(R.id.ll_img02);
            viewHolder.ll_img03 = (LinearLayout) convertView.findViewById(R.id.ll_img03);
            viewHolder.ll_img_two = (LinearLayout) convertView.findViewById(R.id.ll_img_two);
            viewHolder.tv_indenty = (TextView) convertView.findViewById(R.id.tv_indenty);
            viewHolder.tv_indenty.setTypeface(AppConfig.FACE_FANGZHENG);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (CircleFragment$CircleItmeAdapter$ViewHolder) convertView.getTag();
        }
        // Every view touched below is set explicitly on each bind, because a recycled row still
        // shows the previous post's images, badges and visibility.
        if (list != null && list.size() > 0) {
            MUserBBS model = list.get(position);
            final UserModel customer = model.customer;
            // model.customer is dereferenced without a check, so each post must carry a non-null
            // customer.
            String headimg = customer.getHeadImg();
            if (StringUtils.isNotBlank(headimg)) {
                imageLoader.displayImage(headimg, viewHolder.iv_logo, options);
            } else {
                // Without an avatar URL the placeholder is set directly, so a recycled row does
                // not keep another user's picture.
                viewHolder.iv_logo.setImageResource(2130837905);
            }
            viewHolder.tv_title.setText(UserDao.getNackName(customer));
            viewHolder.tv_time.setText(StringUtils.nullStrToEmpty(DateUtil.getNiceDate1(model.createDate)));
            viewHolder.tv_content.setContent(StringUtils.nullStrToEmpty(model.content));
            // getContent must return non-null; an empty string shows the fixed default text
            // instead.
            viewHolder.tv_detail
                    .setText(customer.getContent().equals("") ? "这家伙很懒，什么也没有留下" : customer.getContent());
            // The newAuth branch below sets iv_new_v again, so its final visibility and image are
            // decided there.
            viewHolder.iv_new_v.setVisibility(StringUtils.isEmpty(customer.getIdentity()) ? View.GONE : View.VISIBLE);
            // 用户身份
            String identity = customer.getIdentity();
            if (StringUtils.isNotBlank(identity)) {
                viewHolder.tv_indenty.setVisibility(View.VISIBLE);
                viewHolder.tv_indenty.setText("- " + identity);
            } else {
                viewHolder.tv_indenty.setVisibility(View.GONE);
            }
            // newAuth "2" and "3" share one badge image, "1" uses another, and any other value,
            // null included, hides the badge.
            if ("2".equals(customer.getNewAuth()) || "3".equals(customer.getNewAuth())) {
                viewHolder.iv_new_v.setVisibility(View.VISIBLE);
                viewHolder.iv_new_v.setImageResource(2130837859);
            } else if ("1".equals(customer.getNewAuth())) {
                viewHolder.iv_new_v.setVisibility(View.VISIBLE);
                viewHolder.iv_new_v.setImageResource(2130837858);
            } else {
                viewHolder.iv_new_v.setVisibility(View.GONE);
            }

            viewHolder.img_praise = (ImageView) convertView.findViewById(R.id.img_praise);
            // 是否赞过
            if (model.hasAppoint) {
                viewHolder.img_praise.setImageResource(2130837656);
            } else {
                viewHolder.img_praise.setImageResource(2130837655);
            }
            // 设置冠军
            if (customer.isChampionW()) {
                viewHolder.iv_guanjun_week.setVisibility(View.VISIBLE);
                viewHolder.iv_guanjun_week.setImageResource(2130837852);
            } else {
                viewHolder.iv_guanjun_week.setVisibility(View.GONE);
            }
            if (customer.isChampionM()) {
                viewHolder.iv_guanjun_month.setVisibility(View.VISIBLE);
                viewHolder.iv_guanjun_month.setImageResource(2130837850);
            } else {
                viewHolder.iv_guanjun_month.setVisibility(View.GONE);
            }
            if (customer.isChampionY()) {
                viewHolder.iv_guanjun_year.setVisibility(View.VISIBLE);
                viewHolder.iv_guanjun_year.setImageResource(2130837854);
            } else {
                viewHolder.iv_guanjun_year.setVisibility(View.GONE);
            }
            // Counts above 999 are capped in the text: 1000 shows as "999+", 999 as "999".
            viewHolder.txt_replay.setText(model.comment > 999 ? "999+" : String.valueOf(model.comment));
            viewHolder.txt_praise.setText(model.appoint > 999 ? "999+" : String.valueOf(model.appoint));
            viewHolder.txt_share.setText("分享");

            // All image slots are hidden first. The single image uses GONE. The grid and pair
            // cells use INVISIBLE, so a partly filled row keeps its cells' space and the visible
            // ones stay left-aligned at fixed width.
            viewHolder.img_only.setVisibility(View.GONE);
            viewHolder.img_two_01.setVisibility(View.INVISIBLE);
            viewHolder.img_two_02.setVisibility(View.INVISIBLE);
            viewHolder.img_01.setVisibility(View.INVISIBLE);
            viewHolder.img_02.setVisibility(View.INVISIBLE);
            viewHolder.img_03.setVisibility(View.INVISIBLE);
            viewHolder.img_04.setVisibility(View.INVISIBLE);
            viewHolder.img_05.setVisibility(View.INVISIBLE);
            viewHolder.img_06.setVisibility(View.INVISIBLE);
            viewHolder.img_07.setVisibility(View.INVISIBLE);
            viewHolder.img_08.setVisibility(View.INVISIBLE);
            viewHolder.img_09.setVisibility(View.INVISIBLE);

            // Whole image rows are removed from layout here and re-shown below only when they
            // receive an image.
            viewHolder.ll_img01.setVisibility(View.GONE);
            viewHolder.ll_img02.setVisibility(View.GONE);
            viewHolder.ll_img03.setVisibility(View.GONE);
            viewHolder.ll_img_two.setVisibility(View.GONE);

            // Listeners are created again on every bind with the current position and the image's
            // index in the attachment list, so a recycled view never keeps a stale position.
            viewHolder.img_only.setOnClickListener(new CircleFragment$CircleItmeAdapter$PictureClick(this, position, 0));
            viewHolder.img_two_01.setOnClickListener(new CircleFragment$CircleItmeAdapter$PictureClick(this, position, 0));
            viewHolder.img_two_02.setOnClickListener(new CircleFragment$CircleItmeAdapter$PictureClick(this, position, 1));

            viewHolder.img_01.setOnClickListener(new CircleFragment$CircleItmeAdapter$PictureClick(this, position, 0));
            viewHolder.img_02.setOnClickListener(new CircleFragment$CircleItmeAdapter$PictureClick(this, position, 1));
            viewHolder.img_03.setOnClickListener(new CircleFragment$CircleItmeAdapter$PictureClick(this, position, 2));
            viewHolder.img_04.setOnClickListener(new CircleFragment$CircleItmeAdapter$PictureClick(this, position, 3));
            viewHolder.img_05.setOnClickListener(new CircleFragment$CircleItmeAdapter$PictureClick(this, position, 4));
            viewHolder.img_06.setOnClickListener(new CircleFragment$CircleItmeAdapter$PictureClick(this, position, 5));
            viewHolder.img_07.setOnClickListener(new CircleFragment$CircleItmeAdapter$PictureClick(this, position, 6));
            viewHolder.img_08.setOnClickListener(new CircleFragment$CircleItmeAdapter$PictureClick(this, position, 7));
            viewHolder.img_09.setOnClickListener(new CircleFragment$CircleItmeAdapter$PictureClick(this, position, 8));

            viewHolder.ll_praise.setOnClickListener(new CircleFragment$CircleItmeAdapter$PraseListener(this, position));
            viewHolder.iv_more.setOnClickListener(new CircleFragment$CircleItmeAdapter$MoreListener(this, position));
            viewHolder.ll_share.setOnClickListener(new CircleFragment$CircleItmeAdapter$ShareListener(this, position));
            viewHolder.iv_logo.setOnClickListener(new CircleFragment$CircleItmeAdapter$HeaderListener(this, position));

            // 圈子详细图片
            if (StringUtils.isNotBlank(model.attachment)) {
                String[] imgs;
                if (model.attachmentSnap != null && !model.attachmentSnap.equals("")) {
                    imgs = model.attachmentSnap.split(",");
                } else {
                    imgs = model.attachment.split(",");
                }
                // Three or more images use the 3x3 grid, and each row container is shown when its
                // first cell is filled. With 5 images, rows one and two appear and img_06 stays
                // invisible.
                if (imgs.length > 2) {
                    // The bound is the smaller of the URL count and 9, so 12 URLs fill only the
                    // nine cells.
                    for (int index = 0; index < (imgs.length >= 9 ? 9 : imgs.length); index++) {
                        switch (index) {
                            case 0:
                                viewHolder.ll_img01.setVisibility(View.VISIBLE);
                                viewHolder.img_01.setVisibility(View.VISIBLE);
                                imageLoader.displayImage(imgs[index], viewHolder.img_01, options1);
                                break;
                            case 1:
                                viewHolder.img_02.setVisibility(View.VISIBLE);
                                imageLoader.displayImage(imgs[index], viewHolder.img_02, options1);
                                break;
                            case 2:
                                viewHolder.img_03.setVisibility(View.VISIBLE);
                                imageLoader.displayImage(imgs[index], viewHolder.img_03, options1);
                                break;
                            case 3:
                                viewHolder.ll_img02.setVisibility(View.VISIBLE);
                                viewHolder.img_04.setVisibility(View.VISIBLE);
                                imageLoader.displayImage(imgs[index], viewHolder.img_04, options1);
                                break;
                            case 4:
                                viewHolder.img_05.setVisibility(View.VISIBLE);
                                imageLoader.displayImage(imgs[index], viewHolder.img_05, options1);
                                break;
                            case 5:
                                viewHolder.img_06.setVisibility(View.VISIBLE);
                                imageLoader.displayImage(imgs[index], viewHolder.img_06, options1);
                                break;
                            case 6:
                                viewHolder.ll_img03.setVisibility(View.VISIBLE);
                                viewHolder.img_07.setVisibility(View.VISIBLE);
                                imageLoader.displayImage(imgs[index], viewHolder.img_07, options1);
                                break;
                            case 7:
                                viewHolder.img_08.setVisibility(View.VISIBLE);
                                imageLoader.displayImage(imgs[index], viewHolder.img_08, options1);
                                break;
                            case 8:
                                viewHolder.img_09.setVisibility(View.VISIBLE);
                                imageLoader.displayImage(imgs[index], viewHolder.img_09, options1);
                                break;
                        }
                    }
                } else if (imgs.length == 1) {
                    viewHolder.img_only.setVisibility(View.VISIBLE);
                    // This layout loads the first entry of attachment, even when attachmentSnap
                    // supplied the URL count.
                    String[] tempImg = model.attachment.split(",");
                    imageLoader.displayImage(tempImg[0], viewHolder.img_only, options2);
                } else if (imgs.length == 2) {
                    // Exactly two images fill the side-by-side pair with options2, imgs[0] on the
                    // left and imgs[1] on the right.
                    viewHolder.ll_img_two.setVisibility(View.VISIBLE);
                    viewHolder.img_two_01.setVisibility(View.VISIBLE);
                    viewHolder.img_two_02.setVisibility(View.VISIBLE);
                    imageLoader.displayImage(imgs[0], viewHolder.img_two_01, options2);
                    imageLoader.displayImage(imgs[1], viewHolder.img_two_02, options2);
                }
            }
        }
        return convertView;
    }

}
