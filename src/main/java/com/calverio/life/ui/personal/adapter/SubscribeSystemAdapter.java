package com.calverio.life.ui.personal.adapter;

import android.content.Context;
import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.calverio.life.R;
import com.calverio.life.bean.UserUnReadMessageBean;
import com.calverio.life.bean.UserUnReadMessageBean.AuthorBean;
import com.calverio.life.glide.LoadImageViewUtils;
import com.calverio.life.util.StringUtils;
import com.calverio.life.view.CircularImage;
import com.calverio.life.view.MyTextView;

import java.util.ArrayList;
import java.util.List;

public class SubscribeSystemAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {


    private Context context;
    private List<UserUnReadMessageBean> list;

    private final String TAG;
    private final String anonymous_user;
    private final String no_character_signature;
    private final int viewHeight;

    /**
     * Strings and the dimension are read from resources once here. The list starts empty and is
     * filled through setData.
     */
    public SubscribeSystemAdapter(Context context) {
        this.context = context;
        this.TAG = SubscribeSystemAdapter.class.getSimpleName();
        this.anonymous_user = context.getResources().getString(R.string.anonymous_user);
        this.no_character_signature = context.getResources().getString(R.string.hint_no_character_signature);
        this.viewHeight = context.getResources().getDimensionPixelOffset(R.dimen.px_72);
        if (list == null) {
            list = new ArrayList<UserUnReadMessageBean>();
        } else {
            list.clear();
        }
    }

    public void clear() {
        this.list.clear();
        notifyDataSetChanged();
    }

    /**
     * Returns null rather than throwing when position is past the end. A negative position still
     * throws.
     */
    public UserUnReadMessageBean getItemBean(int position) {
        return list != null && list.size() > position ? list.get(position) : null;
    }

    /**
     * Replaces every item and redraws the whole list. data must not be null, because addAll throws
     * on null.
     */
    public void setData(List<UserUnReadMessageBean> data) {
        if (list != null) {
            list.clear();
        } else {
            list = new ArrayList<UserUnReadMessageBean>();
        }

        // 为list添加数据
        list.addAll(data);
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Passing parent with attachToRoot false gives the row its layout params without adding
        // it. The list attaches the row itself.
        View view = LayoutInflater.from(context).inflate(R.layout.item_message_subscribesystem, parent, false);
        SubscribeSystemAdapter.Holder holder = new SubscribeSystemAdapter.Holder(this, view);
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        // onCreateViewHolder only ever creates SubscribeSystemAdapter.Holder, so this cast holds.
        SubscribeSystemAdapter.Holder holder = (SubscribeSystemAdapter.Holder) viewHolder;
        if (list != null && list.size() > position) {
            final UserUnReadMessageBean bean = list.get(position);

            // 设置头像
            final AuthorBean authorBean = bean.author;
            // bean.author must not be null, or these field reads throw.
            String headImg = authorBean.headImg;
            String userName = authorBean.userName;
            String auth = authorBean.auth;
            String date = bean.createDate;
            String character = bean.content;

            LoadImageViewUtils.LoadCircleImageView(headImg, R.drawable.default_headimg, holder.imageView);

            // auth "2" and "1" pick different badge images. Any other value, including null, hides
            // the badge. Calling equals on the literal keeps null from throwing.
            if ("2".equals(auth)) {
                holder.iv_new_v.setVisibility(View.VISIBLE);
                holder.iv_new_v.setImageResource(R.drawable.icon_author_v2);
            } else if ("1".equals(auth)) {
                holder.iv_new_v.setVisibility(View.VISIBLE);
                holder.iv_new_v.setImageResource(R.drawable.icon_author_v1);
            } else {
                holder.iv_new_v.setVisibility(View.GONE);
            }

            // A blank or null user name shows the anonymous_user string.
            String name = !StringUtils.isNotBlank(userName) ? anonymous_user : userName;
            holder.tv_name.setText(name);

            if (StringUtils.isNotBlank(date)) {
                // Adds a space after every hyphen, so "a-b-c" becomes "a- b- c".
                date = date.replace("-", "- ");
            }
            date = !StringUtils.isNotBlank(date) ? "" : date;
            holder.tv_date.setText(date);
            character = StringUtils.isNotBlank(character) ? character : "";
            holder.tv_content.setText(character);
            // A new listener is set on each bind, replacing the one left on a reused row.
            holder.imageView.setOnClickListener(new SubscribeSystemAdapter.AvatarClickListener(this, bean));

        }

    }

    @Override
    public long getItemId(int position) {
        return position - 1;
    }

    @Override
    public int getItemCount() {
        return list != null && list.size() > 0 ? list.size() : 0;
    }

    //===============================列表里item中图片显示接口================================================

    public void setOnImageViewListener(SubscribeSystemAdapter.OnImageViewListener listener) {
        // Passing null removes the listener, and avatar taps then do nothing.
        this.mOnImageViewListener = listener;
    }

    /**
     * AvatarClickListener reads it when a tap happens.
     */
    SubscribeSystemAdapter.OnImageViewListener mOnImageViewListener;

    //===============================列表里item中图片显示接口================================================

    //===============================列表里item中回复按钮的点击显示接口================================================

    public void setOnReplyListener(SubscribeSystemAdapter.OnReplyListener listener) {
        this.mOnReplyListener = listener;
    }

    private SubscribeSystemAdapter.OnReplyListener mOnReplyListener;

    //===============================列表里item中回复按钮的点击显示接口================================================

    /**
     * Avatar tap handler. It reads the listener at tap time, so a listener set after binding still
     * receives the bean.
     */
    static class AvatarClickListener implements View.OnClickListener {
        final SubscribeSystemAdapter adapter;
        final UserUnReadMessageBean bean;

        AvatarClickListener(SubscribeSystemAdapter adapter, UserUnReadMessageBean bean) {
            this.adapter = adapter;
            this.bean = bean;
        }

        @Override
        public void onClick(View view) {
            if (this.adapter.mOnImageViewListener != null)
                this.adapter.mOnImageViewListener.OnImageViewListener(bean);
        }
    }

    static class Holder extends RecyclerView.ViewHolder {

        CircularImage imageView;
        ImageView iv_new_v;
        MyTextView tv_name;
        MyTextView tv_date;
        MyTextView tv_content;

        final SubscribeSystemAdapter adapter;

        /**
         * Caches the row's views. The layout must hold these ids with matching view types, or the
         * casts throw ClassCastException.
         */
        Holder(SubscribeSystemAdapter adapter, View view) {
            super(view);
            this.adapter = adapter;
            imageView = (CircularImage) view.findViewById(R.id.iv_avatar);
            iv_new_v = (ImageView) view.findViewById(R.id.iv_vip);
            tv_name = (MyTextView) view.findViewById(R.id.tv_name);
            tv_date = (MyTextView) view.findViewById(R.id.tv_date);
            tv_content = (MyTextView) view.findViewById(R.id.tv_content);
        }
    }

    /**
     * Called with the row's bean when that row's avatar is tapped.
     */
    public interface OnImageViewListener {
        void OnImageViewListener(UserUnReadMessageBean bean);

    }

    /**
     * Callback that receives the bean of one message row.
     */
    public interface OnReplyListener {
        void OnReplyListener(UserUnReadMessageBean bean);

    }
}
