/*
 * Supplies the rows of a list of community posts. Each row shows the author's avatar, name,
 * identity line and badges, the post text, its time, reply and praise counts, and up to nine
 * attached images. The adapter keeps its own copy of the posts and grows it page by page through
 * addList, which flags the end of loading once a batch comes back shorter than pagesize, while
 * getPage derives the number of whole pages already held. getView reuses inflated rows through a
 * view holder kept in each view's tag, resets every image slot on each bind, then shows the slots
 * that the post's comma-separated image list needs. Clicks on images, praise, more, share and the
 * avatar go to listener objects built with the row position.
 */
package com.calverio.life.ui.fragment;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calverio.life.app.AppConfig;
import com.calverio.life.bean.CommunityModel;
import com.calverio.life.model.UserModel;
import com.calverio.life.util.DateUtil;
import com.calverio.life.util.StringUtils;
import com.calverio.life.view.AisenTextView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.DisplayImageOptions.Builder;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class AttentionFragment$CommunityItmeAdapter extends BaseAdapter {
    Context context;
    List<CommunityModel> list;
    /**
     * Becomes true once addList receives a non-empty batch smaller than pagesize; only clear sets
     * it back to false, and callers read it through getIsLoadOver.
     */
    boolean isLoadOver;
    /**
     * Expected batch size, 20 by default; it is both the short-batch test in addList and the
     * divisor in getPage, so change it before loading data.
     */
    int pagesize = 20;
    ImageLoader imageLoader;
    /**
     * Three display configs that differ only in the placeholder drawable shown while loading, for
     * an empty URI and on failure: options for avatars, options1 for grid cells, options2 for the
     * single and two-up images.
     */
    DisplayImageOptions options;
    DisplayImageOptions options1;
    DisplayImageOptions options2;
    /**
     * Enclosing fragment, set once in the constructor and never reassigned.
     */
    final AttentionFragment fragment;

    public AttentionFragment$CommunityItmeAdapter(AttentionFragment fragment, Context context, List communityModels) {
        super();
        this.fragment = fragment;
        this.context = context;
        // Copies the given posts into a new list, so later additions and removals do not touch the
        // caller's list; a null or empty argument leaves it empty.
        this.list = new ArrayList();
        if (communityModels != null && communityModels.size() > 0) {
            this.list.addAll(communityModels);
        }

        this.isLoadOver = false;
        // getInstance returns the library's shared loader, which must have been initialised with a
        // configuration before displayImage runs.
        this.imageLoader = ImageLoader.getInstance();
        // All three configs cache in memory and on disc, honour EXIF orientation and decode to
        // RGB_565, which uses two bytes per pixel instead of four and drops alpha.
        this.options = (new DisplayImageOptions.Builder()).showImageOnLoading(2130837905).showImageForEmptyUri(2130837905).showImageOnFail(2130837905).cacheInMemory(true).cacheOnDisc(true).considerExifParams(true).bitmapConfig(Bitmap.Config.RGB_565).build();
        this.options1 = (new DisplayImageOptions.Builder()).showImageOnLoading(2130837784).showImageForEmptyUri(2130837784).showImageOnFail(2130837784).cacheInMemory(true).cacheOnDisc(true).considerExifParams(true).bitmapConfig(Bitmap.Config.RGB_565).build();
        this.options2 = (new DisplayImageOptions.Builder()).showImageOnLoading(2130837607).showImageForEmptyUri(2130837607).showImageOnFail(2130837607).cacheInMemory(true).cacheOnDisc(true).considerExifParams(true).bitmapConfig(Bitmap.Config.RGB_565).build();
    }

    public int getPagesize() {
        return this.pagesize;
    }

    public void setPagesize(int pagesize) {
        this.pagesize = pagesize;
    }

    /**
     * Whole pages already loaded, by integer division: 45 posts with pagesize 20 give 2, and 19
     * posts give 0.
     */
    public int getPage() {
        return this.list.size() / this.pagesize;
    }

    /**
     * Empties the posts and reopens loading, then refreshes the attached list view.
     */
    public void clear() {
        this.list.clear();
        this.isLoadOver = false;
        this.notifyDataSetChanged();
    }

    /**
     * Removes the post at position and refreshes; position must be within the current size, or
     * List.remove throws.
     */
    public void removeItem(int position) {
        if (this.list != null) {
            this.list.remove(position);
            this.notifyDataSetChanged();
        }

    }

    public boolean getIsLoadOver() {
        return this.isLoadOver;
    }

    /**
     * Appends a batch and refreshes the view; a null or empty batch changes nothing, isLoadOver
     * included.
     */
    public void addList(List<CommunityModel> items) {
        if (items != null && items.size() > 0) {
            this.list.addAll(items);
            this.notifyDataSetChanged();
            // A short batch marks the end: with pagesize 20, a batch of 12 sets isLoadOver, while
            // a batch of exactly 20 leaves it false until a later batch comes back short.
            if (items.size() < this.pagesize) {
                this.isLoadOver = true;
            }
        }

    }

    /**
     * Zero for an empty list, otherwise the number of posts held.
     */
    public int getCount() {
        return this.list != null && this.list.size() > 0 ? this.list.size() : 0;
    }

    public Object getItem(int position) {
        return this.list.get(position);
    }

    /**
     * Row ids are just positions, so they shift when removeItem drops an earlier post.
     */
    public long getItemId(int position) {
        return (long)position;
    }

    /**
     * Binds the post at position into a row, reusing convertView when the list supplies one.
     */
    public View getView(int position, View convertView, ViewGroup parent) {
        AttentionFragment$CommunityItmeAdapter$ViewHolder holder;
        // First use of a row: inflate the layout, look up each child view once, set the shared
        // typeface on the text views, and store the holder in the tag so later binds skip
        // findViewById.
        if (convertView == null) {
            holder = new AttentionFragment$CommunityItmeAdapter$ViewHolder(this);
            convertView = LayoutInflater.from(this.context).inflate(2130968733, (ViewGroup)null);
            holder.iv_new_v = (ImageView)convertView.findViewById(2131493105);
            holder.iv_guanjun_week = (ImageView)convertView.findViewById(2131493452);
            holder.iv_guanjun_year = (ImageView)convertView.findViewById(2131493454);
            holder.iv_guanjun_month = (ImageView)convertView.findViewById(2131493453);
            holder.tv_indenty = (TextView)convertView.findViewById(2131493513);
            holder.tv_indenty.setTypeface(AppConfig.FACE_FANGZHENG);
            holder.iv_logo = (ImageView)convertView.findViewById(2131493443);
            holder.tv_title = (TextView)convertView.findViewById(2131493000);
            holder.tv_title.setTypeface(AppConfig.FACE_FANGZHENG);
            holder.tv_detail = (TextView)convertView.findViewById(2131493444);
            holder.tv_detail.setTypeface(AppConfig.FACE_FANGZHENG);
            holder.tv_time = (TextView)convertView.findViewById(2131493007);
            holder.tv_content = (AisenTextView)convertView.findViewById(2131493110);
            holder.tv_content.setTypeface(AppConfig.FACE_FANGZHENG);
            holder.iv_more = (ImageView)convertView.findViewById(2131493447);
            holder.img_two_01 = (ImageView)convertView.findViewById(2131493516);
            holder.img_two_02 = (ImageView)convertView.findViewById(2131493517);
            holder.img_only = (ImageView)convertView.findViewById(2131493514);
            holder.img_01 = (ImageView)convertView.findViewById(2131493519);
            holder.img_02 = (ImageView)convertView.findViewById(2131493520);
            holder.img_03 = (ImageView)convertView.findViewById(2131493521);
            holder.img_04 = (ImageView)convertView.findViewById(2131493523);
            holder.img_05 = (ImageView)convertView.findViewById(2131493524);
            holder.img_06 = (ImageView)convertView.findViewById(2131493525);
            holder.img_07 = (ImageView)convertView.findViewById(2131493527);
            holder.img_08 = (ImageView)convertView.findViewById(2131493528);
            holder.img_09 = (ImageView)convertView.findViewById(2131493529);
            holder.img_praise = (ImageView)convertView.findViewById(2131493531);
            holder.txt_replay = (TextView)convertView.findViewById(2131493534);
            holder.txt_praise = (TextView)convertView.findViewById(2131493532);
            holder.txt_share = (TextView)convertView.findViewById(2131493536);
            holder.ll_reply = (LinearLayout)convertView.findViewById(2131493533);
            holder.ll_praise = (LinearLayout)convertView.findViewById(2131493530);
            holder.ll_share = (LinearLayout)convertView.findViewById(2131493054);
            holder.ll_img01 = (LinearLayout)convertView.findViewById(2131493518);
            holder.ll_img02 = (LinearLayout)convertView.findViewById(2131493522);
            holder.ll_img03 = (LinearLayout)convertView.findViewById(2131493526);
            holder.ll_img_two = (LinearLayout)convertView.findViewById(2131493515);
            convertView.setTag(holder);
        } else {
            // Recycled row: the holder stored at inflation already points at its child views.
            holder = (AttentionFragment$CommunityItmeAdapter$ViewHolder)convertView.getTag();
        }

        if (this.list != null && this.list.size() > 0) {
            CommunityModel model = (CommunityModel)this.list.get(position);
            UserModel customer = model.getCustomer();
            ImageLoader loader;
            // The avatar loads from the head image URL when it is not blank; otherwise the
            // placeholder is set directly, which also replaces any image left from the row's
            // earlier post.
            if (StringUtils.isNotBlank(customer.getHeadImg())) {
                loader = this.imageLoader;
                String headImg = customer.getHeadImg();
                ImageView logoView = holder.iv_logo;
                DisplayImageOptions logoOptions = this.options;
                loader.displayImage(headImg, logoView, logoOptions);
            } else {
                holder.iv_logo.setImageResource(2130837905);
            }

            // A blank user name falls back to a fixed anonymous label.
            holder.tv_title.setText(StringUtils.isNotBlank(customer.getUserName()) ? customer.getUserName() : "匿名用户");
            // Creation date formatted by DateUtil; a null result shows as empty text.
            holder.tv_time.setText(StringUtils.nullStrToEmpty(DateUtil.getNiceDate1(model.getCreateDate())));
            holder.tv_content.setContent(StringUtils.nullStrToEmpty(model.getContent()));
            String identity = customer.getIdentity();
            // The identity line is hidden when empty; otherwise it is shown with a leading dash,
            // so identity X reads as "- X".
            if (TextUtils.isEmpty(identity)) {
                holder.tv_indenty.setVisibility(View.GONE);
            } else {
                holder.tv_indenty.setVisibility(View.VISIBLE);
                holder.tv_indenty.setText("- " + identity);
            }

            // An empty profile text is replaced by a fixed default sentence.
            holder.tv_detail.setText(customer.getContent().equals("") ? "这家伙很懒，什么也没有留下" : customer.getContent());
            holder.iv_new_v.setVisibility(TextUtils.isEmpty(identity) ? View.GONE : View.VISIBLE);
            // Each champion badge (week, month, year) is shown with its own drawable when its flag
            // is set and hidden otherwise, so a recycled row never keeps a badge from another
            // user.
            if (customer.isChampionW()) {
                holder.iv_guanjun_week.setVisibility(View.VISIBLE);
                holder.iv_guanjun_week.setImageResource(2130837852);
            } else {
                holder.iv_guanjun_week.setVisibility(View.GONE);
            }

            if (customer.isChampionM()) {
                holder.iv_guanjun_month.setVisibility(View.VISIBLE);
                holder.iv_guanjun_month.setImageResource(2130837850);
            } else {
                holder.iv_guanjun_month.setVisibility(View.GONE);
            }

            if (customer.isChampionY()) {
                holder.iv_guanjun_year.setVisibility(View.VISIBLE);
                holder.iv_guanjun_year.setImageResource(2130837854);
            } else {
                holder.iv_guanjun_year.setVisibility(View.GONE);
            }

            // The auth code decides the final state of iv_new_v, replacing the visibility set from
            // identity above: codes 2 and 3 share one drawable, code 1 uses another, and any other
            // value, null included, hides it.
            if (!"2".equals(customer.getNewAuth()) && !"3".equals(customer.getNewAuth())) {
                if ("1".equals(customer.getNewAuth())) {
                    holder.iv_new_v.setVisibility(View.VISIBLE);
                    holder.iv_new_v.setImageResource(2130837858);
                } else {
                    holder.iv_new_v.setVisibility(View.GONE);
                }
            } else {
                holder.iv_new_v.setVisibility(View.VISIBLE);
                holder.iv_new_v.setImageResource(2130837859);
            }

            if (model.isHasAppoint()) {
                holder.img_praise.setImageResource(2130837656);
            } else {
                holder.img_praise.setImageResource(2130837655);
            }

            // Counts above 999 are capped in the text: 1000 shows as 999+, while 999 shows as 999.
            holder.txt_replay.setText(model.getComment() > 999 ? "999+" : String.valueOf(model.getComment()));
            holder.txt_praise.setText(model.getAppoint() > 999 ? "999+" : String.valueOf(model.getAppoint()));
            holder.txt_share.setText("分享");
            // Reset every image slot and row before choosing a layout, because a recycled row may
            // still show the previous post's images. Grid cells go INVISIBLE rather than GONE, so
            // a partly filled row keeps its three-column spacing once its container is shown.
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
            // Listeners are rebuilt on every bind so they carry the current position; the last
            // argument is the image's index in the URL list, so grid cell n passes n-1 and the
            // two-up cells pass 0 and 1.
            holder.img_only.setOnClickListener(new AttentionFragment$CommunityItmeAdapter$PictureClick(this, position, 0));
            holder.img_two_01.setOnClickListener(new AttentionFragment$CommunityItmeAdapter$PictureClick(this, position, 0));
            holder.img_two_02.setOnClickListener(new AttentionFragment$CommunityItmeAdapter$PictureClick(this, position, 1));
            holder.img_01.setOnClickListener(new AttentionFragment$CommunityItmeAdapter$PictureClick(this, position, 0));
            holder.img_02.setOnClickListener(new AttentionFragment$CommunityItmeAdapter$PictureClick(this, position, 1));
            holder.img_03.setOnClickListener(new AttentionFragment$CommunityItmeAdapter$PictureClick(this, position, 2));
            holder.img_04.setOnClickListener(new AttentionFragment$CommunityItmeAdapter$PictureClick(this, position, 3));
            holder.img_05.setOnClickListener(new AttentionFragment$CommunityItmeAdapter$PictureClick(this, position, 4));
            holder.img_06.setOnClickListener(new AttentionFragment$CommunityItmeAdapter$PictureClick(this, position, 5));
            holder.img_07.setOnClickListener(new AttentionFragment$CommunityItmeAdapter$PictureClick(this, position, 6));
            holder.img_08.setOnClickListener(new AttentionFragment$CommunityItmeAdapter$PictureClick(this, position, 7));
            holder.img_09.setOnClickListener(new AttentionFragment$CommunityItmeAdapter$PictureClick(this, position, 8));
            holder.ll_praise.setOnClickListener(new AttentionFragment$CommunityItmeAdapter$PraseListener(this, position));
            holder.iv_more.setOnClickListener(new AttentionFragment$CommunityItmeAdapter$MoreListener(this, position));
            holder.ll_share.setOnClickListener(new AttentionFragment$CommunityItmeAdapter$ShareListener(this, position));
            holder.iv_logo.setOnClickListener(new AttentionFragment$CommunityItmeAdapter$HeaderListener(this, position));
            // Images appear only when the full attachment list is not blank; a post with
            // thumbnails but no attachment shows none.
            if (StringUtils.isNotBlank(model.getAttachment())) {
                // Prefer the thumbnail list when there is one
                String[] urls;
                if (model.getAttachmentSnap() != null && !model.getAttachmentSnap().equals("")) {
                    urls = model.getAttachmentSnap().split(",");
                } else {
                    urls = model.getAttachment().split(",");
                }

                int index;
                // The URL count picks the layout: one gives the single large view, two give the
                // two-up row, three or more give the grid.
                if (urls.length > 2) {
                    // Up to nine images laid out in rows of three
                    imageLoop: {
                        index = 0;
                        int count;
                        // URLs past the ninth are ignored, so twelve URLs still fill just nine
                        // cells.
                        if (urls.length >= 9) {
                            count = 9;
                        } else {
                            count = urls.length;
                        }

                        while(true) {
                            if (index >= count) {
                                break imageLoop;
                            }

                            // Indices 0, 3 and 6 start a row and also show that row's container:
                            // five URLs show rows one and two, leave cell six invisible and keep
                            // row three gone.
                            switch(index) {
                            case 0:
                                holder.ll_img01.setVisibility(View.VISIBLE);
                                holder.img_01.setVisibility(View.VISIBLE);
                                this.imageLoader.displayImage(urls[index], holder.img_01, this.options1);
                                break;
                            case 1:
                                holder.img_02.setVisibility(View.VISIBLE);
                                this.imageLoader.displayImage(urls[index], holder.img_02, this.options1);
                                break;
                            case 2:
                                holder.img_03.setVisibility(View.VISIBLE);
                                this.imageLoader.displayImage(urls[index], holder.img_03, this.options1);
                                break;
                            case 3:
                                holder.ll_img02.setVisibility(View.VISIBLE);
                                holder.img_04.setVisibility(View.VISIBLE);
                                this.imageLoader.displayImage(urls[index], holder.img_04, this.options1);
                                break;
                            case 4:
                                holder.img_05.setVisibility(View.VISIBLE);
                                this.imageLoader.displayImage(urls[index], holder.img_05, this.options1);
                                break;
                            case 5:
                                holder.img_06.setVisibility(View.VISIBLE);
                                this.imageLoader.displayImage(urls[index], holder.img_06, this.options1);
                                break;
                            case 6:
                                holder.ll_img03.setVisibility(View.VISIBLE);
                                holder.img_07.setVisibility(View.VISIBLE);
                                this.imageLoader.displayImage(urls[index], holder.img_07, this.options1);
                                break;
                            case 7:
                                holder.img_08.setVisibility(View.VISIBLE);
                                this.imageLoader.displayImage(urls[index], holder.img_08, this.options1);
                                break;
                            case 8:
                                holder.img_09.setVisibility(View.VISIBLE);
                                this.imageLoader.displayImage(urls[index], holder.img_09, this.options1);
                            }

                            ++index;
                        }
                    }
                } else if (urls.length == 1) {
                    holder.img_only.setVisibility(View.VISIBLE);
                    urls = model.getAttachment().split(",");
                    this.imageLoader.displayImage(urls[0], holder.img_only, this.options2);
                } else if (urls.length == 2) {
                    // Both two-up cells and their row are made visible before loading, and the
                    // loop maps index 0 to the left cell and index 1 to the right.
                    holder.ll_img_two.setVisibility(View.VISIBLE);
                    holder.img_two_01.setVisibility(View.VISIBLE);
                    holder.img_two_02.setVisibility(View.VISIBLE);

                    for(index = 0; index < urls.length; ++index) {
                        switch(index) {
                        case 0:
                            this.imageLoader.displayImage(urls[index], holder.img_two_01, this.options2);
                            break;
                        case 1:
                            this.imageLoader.displayImage(urls[index], holder.img_two_02, this.options2);
                        }
                    }
                }
            }
        }

        // Returns the view that carries the holder tag, whether newly inflated or recycled.
        return convertView;
    }
}
