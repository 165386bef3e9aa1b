/*
 * Binds each message row, showing a header text, a claim label for prize messages, the date and
 * the content. It also forwards row taps and delete taps to listeners the activity sets. The
 * position sent with each tap is read when the tap happens, so it stays correct after rows are
 * removed.
 */
package com.calverio.life.core.mine.message;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.calverio.life.R;
import com.calverio.life.bean.UserUnReadMessageBean;
import com.calverio.life.util.StringUtils;

import java.util.List;

public class SystemMessageAdapter extends  BaseQuickAdapter<UserUnReadMessageBean,SystemMessageAdapter.Holder> {
    private onSwipeListener mOnSwipeListener;
    private onMyItemClick onMyItemClick;
    private Context context;
    private List<UserUnReadMessageBean> list;

    public SystemMessageAdapter(Context context) {
        super(R.layout.item_system_message);
        this.context=context;
    }

    /**
     * Empties the adapter's own data list and redraws every row.
     */
    public void clear() {
        getData().clear();
        notifyDataSetChanged();
    }

    public void setOnDelListener(onSwipeListener mOnSwipeListener) {
        this.mOnSwipeListener = mOnSwipeListener;
    }

    public void setOnMyItemClick(onMyItemClick onMyItemClick) {
        this.onMyItemClick = onMyItemClick;
    }

    /**
     * Runs for each row as it is bound, so visibility is set in every branch to undo settings left
     * on a recycled view.
     */
    @Override
    protected void convert(Holder holder, final UserUnReadMessageBean msg) {
        String create_date = msg.getCreateDate();
        int type=msg.getType();
        String content = msg.getContent();
        // Type 11 gets a fixed prize header, and types 11 and 12 show the claim label. Every other
        // type shows the app name with the label hidden.
        if (type==11){
            holder.tv_name.setText("中奖消息");
            holder.get_tv.setVisibility(View.VISIBLE);
        }else {
            holder.tv_name.setText(context.getString(R.string.app_name));
            if (type==12){
                holder.get_tv.setVisibility(View.VISIBLE);
            }else {
                holder.get_tv.setVisibility(View.GONE);
            }
        }
        if (StringUtils.isNotBlank(create_date)){
            // Puts a space after each hyphen. For example, "x-y" becomes "x- y".
            create_date = create_date.replace("-", "- ");
        }
        holder.tv_date.setText(StringUtils.getString(create_date));
        holder.tv_content.setText(StringUtils.getString(content));
        // The listener is replaced on every bind so it always refers to the row's current message.
        // If no listener is set, the tap does nothing.
        holder.btnDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnSwipeListener != null) {
                    mOnSwipeListener.onDel(msg, holder.getLayoutPosition());
                }
            }
        });
        holder.ll_item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onMyItemClick != null) {
                    onMyItemClick.onClick(msg, holder.getLayoutPosition());
                }
            }
        });
    }

    /**
     * Caches the row's views once, so later binds do not look them up again.
     */
    class Holder extends BaseViewHolder  {
        LinearLayout btnDelete;
        LinearLayout ll_item;
        TextView tv_date;
        TextView get_tv;
        TextView tv_name;
        TextView tv_content;

        Holder(View view) {
            super(view);
            get_tv = (TextView) view.findViewById(R.id.get_tv);
            tv_name = (TextView) view.findViewById(R.id.tv_name);
            tv_date = (TextView) view.findViewById(R.id.tv_date);
            tv_content = (TextView) view.findViewById(R.id.tv_content);
            btnDelete = (LinearLayout) view.findViewById(R.id.btnDelete);
            ll_item = (LinearLayout) view.findViewById(R.id.ll_item);

        }
    }
    public interface onMyItemClick {
        void onClick(UserUnReadMessageBean msg, int pos);
    }
    public interface onSwipeListener {
        void onDel(UserUnReadMessageBean msg, int pos);

    }
}
