/*
 * Shows a list of comment messages in a RecyclerView, one row per UserUnReadMessageBean with the
 * author's avatar, verification badge, name, date and text. The owner fills the rows through
 * setData or empties them with clear, and both call notifyDataSetChanged so the view rebinds.
 * onCreateViewHolder inflates a row and Holder caches its child views, then onBindViewHolder fills
 * them from the item at that position. Taps on the avatar and on the reply view go, with the row's
 * bean, to the listeners set through setOnImageViewListener and setOnReplyListener, and are
 * dropped while no listener is set.
 */
package com.calverio.life.ui.personal.adapter;

import android.content.Context;
import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.calverio.life.R;
import com.calverio.life.bean.UserUnReadMessageBean;
import com.calverio.life.glide.LoadImageViewUtils;
import com.calverio.life.util.StringUtils;
import com.calverio.life.view.CircularImage;
import com.calverio.life.view.MyTextView;

import java.util.ArrayList;
import java.util.List;

/**
 * @Description: 我的评论消息列表
 */
public class CommentMessageAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private final String TAG;
    private final String anonymous_user;
    private final String no_character_signature;
    private final int viewHeight;
    private Context context;
    private List<UserUnReadMessageBean> list;

    OnImageViewListener mOnImageViewListener;
    OnReplyListener mOnReplyListener;

    /**
     * Reads the fallback name and other resources once, so binding does not look them up for every
     * row. At construction list is still null, so the first branch creates the empty list that
     * clear and setData work on.
     */
    public CommentMessageAdapter(Context context) {
        this.context = context;
        TAG = CommentMessageAdapter.class.getSimpleName();
        anonymous_user = context.getResources().getString(R.string.anonymous_user);
        no_character_signature = context.getResources().getString(R.string.no_character_signature);
        viewHeight = context.getResources().getDimensionPixelOffset(R.dimen.mp_height_280px);
        if (list == null) {
            list = new ArrayList<UserUnReadMessageBean>();
        } else {
            list.clear();
        }
    }

    public void clear() {
        list.clear();
        notifyDataSetChanged();
    }

    /**
     * Returns null instead of throwing when position is past the end; a negative position still
     * reaches list.get and throws.
     */
    public UserUnReadMessageBean getItemBean(int position) {
        return list != null && list.size() > position ? list.get(position) : null;
    }

    /**
     * Copies the given elements into the adapter's own list, so later changes to the caller's list
     * do not show until setData runs again; a null argument makes addAll throw.
     */
    public void setData(List<UserUnReadMessageBean> list) {
        if (this.list != null) {
            this.list.clear();
        } else {
            this.list = new ArrayList<UserUnReadMessageBean>();
        }
        this.list.addAll(list);
        notifyDataSetChanged();
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_comment_message_for_customer, parent, false);
        return new Holder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        Holder customerFragmentHolder = (Holder) holder;
        if (list != null && list.size() > position) {
            final UserUnReadMessageBean bean = list.get(position);
            UserUnReadMessageBean.AuthorBean author = bean.author;
            String headImg = author.headImg;
            String userName = author.userName;
            String auth = author.auth;
            String createDate = bean.createDate;
            String content = bean.content;

            // Every badge branch below sets visibility explicitly because holders are recycled and
            // would otherwise keep the badge of an earlier row.
            LoadImageViewUtils.LoadCircleImageView(headImg, R.drawable.ic_head_img_default_man, customerFragmentHolder.imageView);
            // An auth of "2" shows the organization badge, "1" the personal badge, and any other
            // value, null included, hides it.
            if ("2".equals(auth)) {
                customerFragmentHolder.iv_new_v.setVisibility(View.VISIBLE);
                customerFragmentHolder.iv_new_v.setImageResource(R.drawable.ic_new_v_organization);
            } else if ("1".equals(auth)) {
                customerFragmentHolder.iv_new_v.setVisibility(View.VISIBLE);
                customerFragmentHolder.iv_new_v.setImageResource(R.drawable.ic_new_v_peronal);
            } else {
                customerFragmentHolder.iv_new_v.setVisibility(View.GONE);
            }
            // A blank or null name falls back to the anonymous_user string.
            customerFragmentHolder.tv_name.setText(StringUtils.isNotBlank(userName) ? userName : anonymous_user);
            if (StringUtils.isNotBlank(createDate)) {
                // Adds a space after each hyphen, so "a-b-c" shows as "a- b- c".
                createDate = createDate.replace("-", "- ");
            }

            customerFragmentHolder.tv_date.setText(StringUtils.isNotBlank(createDate) ? createDate : "");

            customerFragmentHolder.tv_content.setText(StringUtils.isNotBlank(content) ? content : "");

            // Listeners are set again on each bind so the captured bean always matches the row now
            // shown in this recycled holder.
            customerFragmentHolder.imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mOnImageViewListener != null) {
                        mOnImageViewListener.OnImageViewListener(bean);
                    }
                }
            });
            customerFragmentHolder.tv_reply.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mOnReplyListener != null) {
                        mOnReplyListener.OnReplyListener(bean);
                    }
                }
            });

        }

    }


    @Override
    public long getItemId(int position) {
        return position - 1;
    }

    @Override
    public int getItemCount() {
        // Equals list.size(), with 0 when list is null.
        return list != null && list.size() > 0 ? list.size() : 0;
    }

    class Holder extends RecyclerView.ViewHolder {
        FrameLayout fl_content;
        CircularImage imageView;
        ImageView iv_new_v;
        MyTextView tv_name;
        ImageView iv_more;
        MyTextView tv_content;
        MyTextView tv_date;
        MyTextView tv_reply;


        public Holder(View view) {
            super(view);
            fl_content = (FrameLayout) view.findViewById(R.id.fl_content);
            imageView = (CircularImage) view.findViewById(R.id.iv_head_img);
            iv_new_v = (ImageView) view.findViewById(R.id.iv_v);
            tv_name = (MyTextView) view.findViewById(R.id.tv_name);
            tv_date = (MyTextView) view.findViewById(R.id.tv_date);
            iv_more = (ImageView) view.findViewById(R.id.iv_more);
            tv_reply = (MyTextView) view.findViewById(R.id.tv_reply);
            tv_content = (MyTextView) view.findViewById(R.id.tv_content);

        }
    }

    /**
     * Passing null turns off avatar-tap callbacks, since the click handler checks for null.
     */
    public void setOnImageViewListener(OnImageViewListener mOnImageViewListener) {
        this.mOnImageViewListener = mOnImageViewListener;
    }

    /**
     * 点击事件点击回调
     */
    public interface OnImageViewListener {
        void OnImageViewListener(UserUnReadMessageBean bean);
    }

    /**
     * Passing null turns off reply callbacks the same way.
     */
    public void setOnReplyListener(OnReplyListener mOnReplyListener) {
        this.mOnReplyListener = mOnReplyListener;
    }

    /**
     * 回复事件点击回调
     */
    public interface OnReplyListener {
        void OnReplyListener(UserUnReadMessageBean bean);
    }


}
