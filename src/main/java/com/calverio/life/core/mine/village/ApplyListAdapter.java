/*
 * Binds join-application rows from the adapter's own list; each row shows a round avatar image,
 * the applicant's name, and accept and deny buttons. setData replaces that list with a copy of the
 * caller's items, and removeItem drops one row using item-level notifications. A click on either
 * button passes the row's item, and its position at bind time, to the listener registered for that
 * button. If no listener is registered, the click is ignored.
 */
package com.calverio.life.core.mine.village;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.calverio.life.R;
import com.calverio.life.bean.JoinApplyInfo;
import com.calverio.life.glide.LoadImageViewUtils;
import com.calverio.life.util.StringUtils;

import java.util.ArrayList;
import java.util.List;

public class ApplyListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private final String TAG;
    private Context context;//上下文
    private List<JoinApplyInfo> list;
    public ApplyListAdapter(Context context) {
        this.context = context;
        TAG = ApplyListAdapter.class.getSimpleName();
        // The list field has no initializer, so here it is always null and a new empty list is
        // made; after this, list is never null, and setData keeps it that way.
        if (list == null)
            list = new ArrayList<JoinApplyInfo>();
        else
            list.clear();
    }

    public void clear() {
        list.clear();
        notifyDataSetChanged();
    }

    public JoinApplyInfo getItemBean(int position) {
        if (list != null && list.size() > position)
            return list.get(position);
        return null;
    }

    @Override
    public int getItemCount() {
        return list != null ? list.size() : 0;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        ActivityFragemntHolder holder = (ActivityFragemntHolder) viewHolder;
        // Skips binding for any position past the end of list.
        if (list.size() <= position) return;
        final JoinApplyInfo bean = list.get(position);
        LoadImageViewUtils.LoadCircleImageView(context, StringUtils.getString(bean.getCustomerHead()), R.drawable.personal_default_head, holder.userhead);
        holder.username.setText(StringUtils.getString(bean.getCustomerName()));
        // The click listeners are replaced on every bind, so each one carries the bean and
        // position from the most recent bind of that row.
        holder.btnOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnButtonOkListener != null)
                    mOnButtonOkListener.OnButtonOkListener(bean,position);
            }
        });
        holder.btnNo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnButtonNoListener != null)
                    mOnButtonNoListener.OnButtonNoListener(bean,position);
            }
        });
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(context);
        View view = inflater.inflate(R.layout.item_apply_activity, parent, false);
        return new ActivityFragemntHolder(view);
    }

    public void removeItem(int position){
        list.remove(position);
        notifyItemRemoved(position);//删除指定位置
        // The later rows shift up by one and are rebound, which updates the positions their click
        // listeners captured. Example: removing position 1 of 5 leaves 4 items and rebinds
        // positions 1 to 3; removing position 4 of 5 makes position equal to the new size, so this
        // step is skipped.
        if (position != list.size()) { // 如果移除的是最后一个，忽略
            notifyItemRangeChanged(position, this.list.size() - position);
        }
    }

    public void setData(List<JoinApplyInfo> data) {
        // Copies data into the adapter's own list, so later changes to the caller's list are not
        // shown until setData is called again.
        if (list != null) list.clear();
        else list = new ArrayList<JoinApplyInfo>();
        list.addAll(data);
        notifyDataSetChanged();
    }

    @Override
    public long getItemId(int position) {
        return position - 1;
    }

    class ActivityFragemntHolder extends RecyclerView.ViewHolder {
        ImageView userhead;
        TextView username, btnNo, btnOk;
        ActivityFragemntHolder(View view) {
            super(view);
            userhead = (ImageView) view.findViewById(R.id.iv_userhead);
            username = (TextView) view.findViewById(R.id.tv_username);
            btnNo = (TextView) view.findViewById(R.id.btn_no);
            btnOk = (TextView) view.findViewById(R.id.btn_ok);
        }
    }

    private OnButtonOkListener mOnButtonOkListener;

    public void setOnButtonOkListener(OnButtonOkListener listener) {
        this.mOnButtonOkListener = listener;
    }

    public interface OnButtonOkListener {
        void OnButtonOkListener(JoinApplyInfo data,int position);
    }

    private OnButtonNoListener mOnButtonNoListener;

    public void setOnButtonNoListener(OnButtonNoListener listener) {
        this.mOnButtonNoListener = listener;
    }

    public interface OnButtonNoListener {
        void OnButtonNoListener(JoinApplyInfo data,int position);
    }
}
