/*
 * Shows system messages in a RecyclerView. Each row inflates item_system_message and displays the
 * app name, the message's createDate with a space added after each hyphen, and the first
 * comma-separated part of its content. The adapter keeps its own list, which setData fills and
 * clear empties; each call redraws every row. The adapter does not act on taps itself: the delete
 * icon goes to the onSwipeListener and the row goes to the OnItemContentListener, each with the
 * bean bound to that row, and a tap does nothing while its listener is unset.
 */
package com.calverio.life.ui.personal.adapter;

import android.content.Context;
import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.calverio.life.R;
import com.calverio.life.bean.UserUnReadMessageBean;
import com.calverio.life.util.StringUtils;
import com.calverio.life.view.MyTextView;

import java.util.ArrayList;
import java.util.List;

public class SystemMessageAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private final String TAG;
    private final String anonymous_user;
    private final String no_character_signature;
    private final int viewHeight;
    private Context context;
    /**
     * The adapter owns this list. setData copies entries into it rather than keeping the caller's
     * list, so later edits to the caller's list are not shown until setData runs again.
     */
    private List<UserUnReadMessageBean> list;

    public SystemMessageAdapter(Context context) {
        this.context = context;
        TAG = com.calverio.life.ui.personal.adapter.CommentMessageAdapter.class.getSimpleName();
        anonymous_user = context.getResources().getString(R.string.anonymous_user);
        no_character_signature = context.getResources().getString(R.string.no_character_signature);
        viewHeight = context.getResources().getDimensionPixelOffset(R.dimen.mp_height_280px);
        // list has no value yet at this point, so construction always leaves an empty list and
        // getItemCount returns 0 until setData is called.
        if (list == null) {
            list = new ArrayList<>();
        } else {
            list.clear();
        }
    }

    /**
     * Empties the list in place and redraws, which shows an empty screen while keeping the same
     * list instance.
     */
    public void clear() {
        list.clear();
        notifyDataSetChanged();
    }

    /**
     * Returns null instead of throwing when the position is past the end; for example, position 3
     * with 3 items gives null. The position must not be negative, because list.get would be
     * reached.
     */
    public UserUnReadMessageBean getItemBean(int postion) {
        return list != null && list.size() > postion ? list.get(postion) : null;
    }

    /**
     * Replaces the contents with the given items and redraws every row. The argument must not be
     * null, because addAll would throw.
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
        View view = LayoutInflater.from(context).inflate(R.layout.item_system_message, parent, false);
        return new Holder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder2, int position) {
        final Holder holder = (Holder) holder2;
        // Skips binding when the position is past the list, so the row keeps its old contents
        // instead of throwing.
        if (list != null && list.size() > position) {
            final UserUnReadMessageBean bean = list.get(position);
            String date = bean.createDate;
            String ctype = bean.content;
            holder.tv_name.setText(context.getString(R.string.app_name));
            // A space is added after each hyphen, so "x-y" becomes "x- y". A blank or null date
            // shows as empty text.
            date = StringUtils.isNotBlank(date) ? date.replace("-", "- ") : "";
            holder.tv_date.setText(StringUtils.isNotBlank(date) ? date : "");
            // Only the text before the first comma is shown, so "hello,more" displays "hello".
            holder.tv_content.setText(StringUtils.isNotBlank(ctype) ? ctype.split(",")[0] : "");
            // The listeners are set again on every bind, so a recycled holder hands out the bean
            // now at this position and not one bound earlier.
            holder.btnDelete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mOnSwipeListener != null) {
                        mOnSwipeListener.onDel(bean);
                    }
                }
            });
            holder.ll_item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mOnItemContentListener != null) {
                        mOnItemContentListener.OnItemContentListener(holder.ll_item, bean);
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
        return list != null && list.size() > 0 ? list.size() : 0;
    }

    public void setOnDelListener(onSwipeListener onDelListener) {
        this.mOnSwipeListener = onDelListener;
    }

    /**
     * Stays null until setOnDelListener is called. The delete click handler checks for null before
     * using it.
     */
    onSwipeListener mOnSwipeListener;

    public void setOnItemContentListener(OnItemContentListener mOnItemContentListener) {
        this.mOnItemContentListener = mOnItemContentListener;
    }

    /**
     * Stays null until setOnItemContentListener is called. The row click handler checks for null
     * before using it.
     */
    OnItemContentListener mOnItemContentListener;

    /**
     * Looks up the row's views once for each inflated layout. The casts require
     * item_system_message to contain these ids with these view types.
     */
    class Holder extends RecyclerView.ViewHolder {
        MyTextView tv_name;
        MyTextView tv_date;
        ImageView btnDelete;
        MyTextView tv_content;
        LinearLayout ll_item;

        Holder(View view) {
            super(view);
            tv_name = (MyTextView) view.findViewById(R.id.tv_name);
            tv_date = (MyTextView) view.findViewById(R.id.tv_date);
            tv_content = (MyTextView) view.findViewById(R.id.tv_content);
            btnDelete = (ImageView) view.findViewById(R.id.btnDelete);
            ll_item = (LinearLayout) view.findViewById(R.id.ll_item);
        }
    }

    /**
     * Receives the row's ll_item view together with the bound bean when the row is tapped.
     */
    public interface OnItemContentListener {

        public void OnItemContentListener(View view, UserUnReadMessageBean bean);

    }

    /**
     * 删除响应接口
     */
    public interface onSwipeListener {
        /**
         * Receives the bean whose delete icon was tapped. The adapter does not remove the item
         * itself, so the listener has to update the data, for example through setData.
         */
        void onDel(UserUnReadMessageBean bean);
    }
}
