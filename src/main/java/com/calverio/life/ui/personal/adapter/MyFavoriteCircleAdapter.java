/*
 * Shows the user's saved circle posts and discussions in a RecyclerView, one row per
 * CollectPostedBean. setData and clear replace or empty the adapter's own list and notify the
 * view. onCreateViewHolder inflates a row that Holder caches with bold text, and onBindViewHolder
 * picks which text views to show from the item's type, then fills the image, circle name and date.
 * getItemBean and getPosition both return the item at a position, or null past the end.
 */
package com.calverio.life.ui.personal.adapter;

import android.content.Context;
import android.graphics.Typeface;
import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.calverio.life.R;
import com.calverio.life.bean.CollectPostedBean;
import com.calverio.life.glide.LoadImageViewUtils;
import com.calverio.life.util.StringUtils;
import com.calverio.life.view.MyTextView;

import java.util.ArrayList;
import java.util.List;

/**
 * @Description: 我的收藏帖子、收藏评论列表
 */
public class MyFavoriteCircleAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context context;
    private List<CollectPostedBean> list;
    private final String circle_discuss;

    /**
     * list is still null here, so the constructor creates the empty list that clear and setData
     * use.
     */
    public MyFavoriteCircleAdapter(Context context) {
        this.context = context;
        circle_discuss = context.getResources().getString(R.string.circle_discuss);
        if (list == null) {
            list = new ArrayList<CollectPostedBean>();
        } else {
            list.clear();
        }
    }

    public void clear() {
        list.clear();
        notifyDataSetChanged();
    }

    /**
     * Copies the elements into the adapter's own list; a null argument makes addAll throw.
     */
    public void setData(List<CollectPostedBean> list) {
        if (this.list != null) {
            this.list.clear();
        } else {
            this.list = new ArrayList<CollectPostedBean>();
        }
        this.list.addAll(list);
        notifyDataSetChanged();
    }

    public CollectPostedBean getItemBean(int position) {
        return list != null && list.size() > position ? list.get(position) : null;
    }

    public CollectPostedBean getPosition(int position) {
        return list != null && list.size() > position ? list.get(position) : null;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_my_favorite_circle_for_customer, parent, false);
        return new Holder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        Holder favoriteCircleHolder = (Holder) holder;
        if (list.size() > position) {
            CollectPostedBean bean = list.get(position);
            String title = bean.title;
            String content = bean.content;
            String createDate = bean.createDate;
            // Puts a space after each hyphen, so "a-b-c" becomes "a- b- c".
            String replaceCreateDate = createDate.replace("-", "- ");
            // Type 0 marks a post and shows only the single content view; type 1 marks a
            // discussion and shows a title prefixed with circle_discuss plus its content, hiding
            // the post view.
            int type = bean.type;
            String circleName = bean.circleName;
            String imgUrl = bean.imgUrl;

            // 0：发帖 1：讨论
            if (type == 0) {
                favoriteCircleHolder.tv_desc_posted.setVisibility(View.VISIBLE);
                favoriteCircleHolder.tv_title_discuss.setVisibility(View.GONE);
                favoriteCircleHolder.tv_desc_discuss.setVisibility(View.GONE);
                favoriteCircleHolder.tv_desc_posted.setText(StringUtils.isNotBlank(content) ? content : "");

            } else if (type == 1) {
                favoriteCircleHolder.tv_desc_posted.setVisibility(View.GONE);
                favoriteCircleHolder.tv_title_discuss.setVisibility(View.VISIBLE);
                favoriteCircleHolder.tv_desc_discuss.setVisibility(View.VISIBLE);
                // The prefixed title is built up front but shown only when title is not blank;
                // otherwise the title view is emptied.
                String discuss_title = circle_discuss + title;
                favoriteCircleHolder.tv_title_discuss.setText(StringUtils.isNotBlank(title) ? discuss_title : "");
                favoriteCircleHolder.tv_desc_discuss.setText(StringUtils.isNotBlank(content) ? content : "");
            }


            // Reloads the image on every bind so a recycled holder shows this row's picture.
            LoadImageViewUtils.LoadImageView(context, imgUrl, 0, favoriteCircleHolder.imageView);

            // A non-blank circle name is shown with a leading "#", so "news" becomes "#news"; a
            // blank name shows nothing.
            favoriteCircleHolder.tv_type.setText(StringUtils.isNotBlank(circleName) ? ("#" + circleName) : "");
            favoriteCircleHolder.tv_date.setText(StringUtils.isNotBlank(replaceCreateDate) ? replaceCreateDate : "");

            // Only the first row shows the spacer view, so the gap appears above the first item
            // alone; every other row hides it so recycled holders do not carry it down.
            if (position == 0) {
                favoriteCircleHolder.view_space.setVisibility(View.VISIBLE);
            } else {
                favoriteCircleHolder.view_space.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public int getItemCount() {
        return list != null ? list.size() : 0;
    }

    class Holder extends RecyclerView.ViewHolder {
        View view_space;
        ImageView imageView;
        MyTextView tv_title_discuss;
        MyTextView tv_desc_discuss;
        MyTextView tv_desc_posted;
        MyTextView tv_type;
        MyTextView tv_date;

        public Holder(View view) {
            super(view);
            view_space = view.findViewById(R.id.view_space);
            imageView = (ImageView) view.findViewById(R.id.iv_head_img);
            tv_title_discuss = (MyTextView) view.findViewById(R.id.tv_title_discuss);
            tv_desc_discuss = (MyTextView) view.findViewById(R.id.tv_desc_discuss);
            tv_desc_posted = (MyTextView) view.findViewById(R.id.tv_desc_posted);
            tv_type = (MyTextView) view.findViewById(R.id.tv_type);
            tv_date = (MyTextView) view.findViewById(R.id.tv_date);
            // One bold typeface is applied to all five text views when the holder is created,
            // since it does not vary per row.
            Typeface typeface = Typeface.defaultFromStyle(Typeface.BOLD);
            tv_title_discuss.setTypeface(typeface);
            tv_desc_discuss.setTypeface(typeface);
            tv_desc_posted.setTypeface(typeface);
            tv_type.setTypeface(typeface);
            tv_date.setTypeface(typeface);
        }
    }

}
