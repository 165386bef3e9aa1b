/*
 * Backs the list of replies on a post's reply screen: it keeps its own copy of the reply models,
 * grows it page by page through addList and turns each reply into a row with avatar, nickname,
 * time and text. Paging state is derived from the list itself: getPage divides the stored count by
 * pagesize, and isLoadOver is set when a page comes back short or empty. clear resets both. Each
 * bound row gets fresh click listeners carrying its position, so row actions act on the reply at
 * that index.
 */
package com.calverio.life.ui.activity;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.calverio.life.R;
import com.calverio.life.bean.CommentModel;
import com.calverio.life.model.UserModel;
import com.calverio.life.model.UserDao;
import com.calverio.life.util.DateUtil;
import com.calverio.life.util.StringUtils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class BBSDetailHFActivity$CommentItmeAdapter extends BaseAdapter {
    /**
     * Enclosing screen, passed in by the creator and kept alongside the row listeners created in
     * getView.
     */
    final BBSDetailHFActivity activity;
    /**
     * Expected number of replies per page. It drives both getPage and the last-page test in
     * addList, so it must stay above zero or getPage divides by zero.
     */
    int pagesize = 20;
    List<CommentModel> list;
    Context context;
    /**
     * True once a short or empty page has arrived. Only clear sets it back to false.
     */
    boolean isLoadOver;
    ImageLoader imageLoader;
    DisplayImageOptions options;
    DisplayImageOptions options1;
    DisplayImageOptions options2;

    public BBSDetailHFActivity$CommentItmeAdapter(BBSDetailHFActivity activity, Context context, List<CommentModel> list) {
        this.activity = activity;
        this.context = context;
        // The caller's list is copied into a new one, so later adds and removals here do not touch
        // the list passed in. A null or empty argument leaves this list empty.
        this.list = new ArrayList<CommentModel>();
        if (list != null && list.size() > 0) {
            this.list.addAll(list);
        }
        this.isLoadOver = false;
        imageLoader = ImageLoader.getInstance();
        // Avatar options. The same default_head image covers loading, empty URI and failure, which
        // matches the fallback getView uses when the avatar URL is blank.
        options = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.default_head) // 设置图片下载期间显示的图片
                .showImageForEmptyUri(R.drawable.default_head) // 设置图片Uri为空或是错误的时候显示的图片
                .showImageOnFail(R.drawable.default_head) // 设置图片加载或解码过程中发生错误显示的图片
                .cacheInMemory(true) // 设置下载的图片是否缓存在内存中
                .cacheOnDisc(true) // 设置下载的图片是否缓存在SD卡中
                .considerExifParams(true) // 是否考虑JPEG图片EXIF参数（旋转，翻转）
                .bitmapConfig(Bitmap.Config.RGB_565) // 设置图片的解码类型
                .build();
        options1 = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.default_image1) // 设置图片下载期间显示的图片
                .showImageForEmptyUri(R.drawable.default_image1) // 设置图片Uri为空或是错误的时候显示的图片
                .showImageOnFail(R.drawable.default_image1) // 设置图片加载或解码过程中发生错误显示的图片
                .cacheInMemory(true) // 设置下载的图片是否缓存在内存中
                .cacheOnDisc(true) // 设置下载的图片是否缓存在SD卡中
                .considerExifParams(true) // 是否考虑JPEG图片EXIF参数（旋转，翻转）
                .bitmapConfig(Bitmap.Config.RGB_565) // 设置图片的解码类型
                .build();
        options2 = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.default_image) // 设置图片下载期间显示的图片
                .showImageForEmptyUri(R.drawable.default_image) // 设置图片Uri为空或是错误的时候显示的图片
                .showImageOnFail(R.drawable.default_image) // 设置图片加载或解码过程中发生错误显示的图片
                .cacheInMemory(true) // 设置下载的图片是否缓存在内存中
                .cacheOnDisc(true) // 设置下载的图片是否缓存在SD卡中
                .considerExifParams(true) // 是否考虑JPEG图片EXIF参数（旋转，翻转）
                .bitmapConfig(Bitmap.Config.RGB_565) // 设置图片的解码类型
                .build();
    }

    public int getPagesize() {
        return pagesize;
    }

    public void setPagesize(int pagesize) {
        this.pagesize = pagesize;
    }

    public int getPage() {
        // Integer division counts only full pages. For example, 45 replies with pagesize 20 gives
        // 2, and 19 replies gives 0.
        int page = list.size() / pagesize;
        return page;
    }

    public void clear() {
        // isLoadOver is reset along with the data so the next addList can load again from the
        // start.
        list.clear();
        isLoadOver = false;
        notifyDataSetChanged();
    }

    public void removeItem(int index) {
        if (list != null) {
            // The index must be within the list or remove throws. Positions of later rows shift
            // down by one.
            list.remove(index);
            notifyDataSetChanged();
        }
    }

    public boolean getIsLoadOver() {
        return isLoadOver;
    }

    public void addList(List<CommentModel> newlist) {
        if (newlist != null && newlist.size() > 0) {
            // The rows are refreshed before isLoadOver is updated.
            list.addAll(newlist);
            notifyDataSetChanged();
            // A page shorter than pagesize is taken as the last one. A null page never sets
            // isLoadOver, while an empty page does.
            if (newlist.size() < pagesize) {
                isLoadOver = true;
            }
        } else if (newlist != null) {
            isLoadOver = true;
        }
    }

    @Override
    public int getCount() {
        return (list != null && list.size() > 0) ? list.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is only the position, so it does not stay with a reply after removeItem shifts
        // the rows.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        BBSDetailHFActivity$CommentItmeAdapter$ViewHolder holder;
        // Rows are recycled. A new row is inflated and its views are looked up once, then the
        // holder is stored as the tag so reused rows skip findViewById.
        if (convertView == null) {
            holder = new BBSDetailHFActivity$CommentItmeAdapter$ViewHolder(this);
            convertView = LayoutInflater.from(context).inflate(
                    R.layout.activity_bbsdetail_comment_item, null);
            holder.iv_logo = (ImageView) convertView
                    .findViewById(R.id.activity_bbsdetail_comment_logo);
            holder.tv_title = (TextView) convertView
                    .findViewById(R.id.activity_bbs_item_time_title);
            holder.tv_detail = (TextView) convertView
                    .findViewById(R.id.activity_bbsdetail_comment_content);
            holder.tv_time = (TextView) convertView
                    .findViewById(R.id.activity_bbs_item_time);
            holder.tv_huifu = (TextView) convertView
                    .findViewById(R.id.activity_bbsdetail_commemt_tv_huifu);
            holder.iv_more = (ImageView) convertView
                    .findViewById(R.id.activity_bbsdetail_comment_more);
            convertView.setTag(holder);
        } else {
            holder = (BBSDetailHFActivity$CommentItmeAdapter$ViewHolder) convertView.getTag();
        }
        // The list is never null after construction. This check only skips binding when it is
        // empty.
        if (list != null && list.size() > 0) {
            final CommentModel model = list.get(position);
            UserModel user=model.getWriter();
            // A blank avatar URL is set straight to the default image. This also replaces any
            // picture left on a recycled row.
            if (StringUtils.isNotBlank(user.getHeadImg())) {
                imageLoader.displayImage(user.getHeadImg(),
                        holder.iv_logo, options);
            } else {
                holder.iv_logo.setImageResource(R.drawable.default_head);
            }
            holder.tv_title.setText(UserDao.getNackName(user));
            holder.tv_time.setText(StringUtils.nullStrToEmpty(DateUtil
                    .getNiceDate1(model.getCreateDate())));
            // The reply text is prefixed with the target user's nickname in a colored span. For
            // example, nickname Ann and content hi give "<font color='#d9b766'>@Ann</font>  hi".
            String content=String.format("<font color='#d9b766'>@%1$s</font>"+"  %2$s",UserDao.getNackName(model.getToUser()),model.getContent());
            // The prefixed HTML form is used only when the reply has a target user id. Otherwise
            // the plain content is shown, or an empty string if it is blank.
            if(StringUtils.isNotBlank(model.getToUser().getId())){
                holder.tv_detail.setText(Html.fromHtml(content));
            }else {
                holder.tv_detail.setText(StringUtils.isNotBlank(model.getContent())?model.getContent() : "");
            }
            // A single listener for this position serves both the reply button and the avatar. It
            // is rebuilt on each bind so recycled rows never keep an old position.
            BBSDetailHFActivity$CommentItmeAdapter$CommentListener listener=new BBSDetailHFActivity$CommentItmeAdapter$CommentListener(this, position);
            holder.tv_huifu.setOnClickListener(listener);
            holder.iv_logo.setOnClickListener(listener);
            holder.iv_more.setOnClickListener(new BBSDetailHFActivity$CommentItmeAdapter$MoreListener(this, position));
        }
        return convertView;
    }

}
