/*
 * Renders a ranked list of village members. Each row shows a rank badge or number, an avatar, an
 * identity icon, a nickname and a score. setData replaces the whole backing list and redraws,
 * clear empties it, and getItemBean gives bounds-checked access by position. Every row uses the
 * same item layout and Holder type.
 */
package com.calverio.life.core.mine.village;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.calverio.life.R;
import com.calverio.life.bean.BureauRankBean;
import com.calverio.life.bean.RelateUserBean;
import com.calverio.life.glide.LoadImageViewUtils;
import com.calverio.life.util.StringUtils;
import com.calverio.life.view.MyFzlthTextView;

import java.util.ArrayList;
import java.util.List;

public class MyBureauListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context context;
    private ArrayList<BureauRankBean> list;
    private OnImageViewListener mOnImageViewListener;

    public MyBureauListAdapter(Context context) {
        this.context = context;
        list = new ArrayList<>();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_my_bureau_list, parent, false);
        return new MyBureauListAdapter.Holder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        // A position at or past the end of the list is ignored instead of throwing.
        if (list == null || list.size() <= position) return;
        final Holder h = (Holder) holder;
        BureauRankBean bean = list.get(position);
        int rank = bean.rank;
        String customerHead = bean.customerHead;
        String customerNick = bean.customerNick;
        String customerScore = bean.customerScore;
        String identity = StringUtils.getString(bean.customerIdentity);

        // A rank below 4 uses the image view and hides the number; only 1, 2 and 3 pick a specific
        // image. Rank 5, for example, hides the image and shows the text 5.
        if (rank < 4) {
            h.iv_num.setVisibility(View.VISIBLE);
            h.tv_num.setVisibility(View.GONE);
            if (rank == 1) {
                h.iv_num.setImageResource(R.mipmap.rank_first);
            } else if (rank == 2) {
                h.iv_num.setImageResource(R.mipmap.rank_second);
            } else if (rank == 3) {
                h.iv_num.setImageResource(R.mipmap.rank_thrid);
            }
        } else {
            h.iv_num.setVisibility(View.GONE);
            h.tv_num.setVisibility(View.VISIBLE);
            h.tv_num.setText(String.valueOf(rank));
        }
        // Loads the avatar as a circle, with the default head drawable passed as the fallback
        // resource.
        LoadImageViewUtils.LoadCircleImageView(context, customerHead, R.drawable.personal_default_head, h.iv_header);

        // 大V
        h.iv_v.setVisibility(View.GONE);
        // 按村落身份显示身份图标
        if (identity.equals("0")) {
            h.identity_iv.setImageResource(R.mipmap.cunzhang);
        } else if (identity.equals("2")) {
            h.identity_iv.setImageResource(R.mipmap.ptcm);
        } else if (identity.equals("3")) {
            h.identity_iv.setImageResource(R.mipmap.qcdxw);
        } else if (identity.equals("4")) {
            h.identity_iv.setImageResource(R.mipmap.cljcr);
        } else {
            h.identity_iv.setImageResource(R.mipmap.wyym);
        }
        h.tv_name.setText(StringUtils.getString(customerNick));
        h.tv_score.setText(StringUtils.getString(customerScore));
    }

    /**
     * Holds one row's views. rl_top is made visible once when the holder is created, so every row
     * shows it.
     */
    class Holder extends RecyclerView.ViewHolder {
        ImageView iv_num, iv_header, iv_v;
        private TextView tv_num;
        ImageView identity_iv;
        MyFzlthTextView tv_name, tv_score;
        LinearLayout rl_top;

        public Holder(View itemView) {
            super(itemView);
            rl_top = (LinearLayout) itemView.findViewById(R.id.rl_top);
            rl_top.setVisibility(View.VISIBLE);
            iv_num = (ImageView) itemView.findViewById(R.id.iv_num);
            tv_num = (TextView) itemView.findViewById(R.id.tv_num);
            iv_header = itemView.findViewById(R.id.iv_header);
            iv_v = (ImageView) itemView.findViewById(R.id.iv_v);
            identity_iv = (ImageView) itemView.findViewById(R.id.identity_iv);
            tv_name = (MyFzlthTextView) itemView.findViewById(R.id.tv_name);
            tv_score = (MyFzlthTextView) itemView.findViewById(R.id.tv_score);
        }
    }

    @Override
    public int getItemCount() {
        return this.list != null ? this.list.size() : 0;
    }

    /**
     * Clears and refills the same list, creating it only if it is null, then redraws every row.
     * Elements are copied into this adapter's own list, so later adds or removes on the caller's
     * list don't show here.
     */
    public void setData(List<BureauRankBean> msg) {
        if (list != null) {
            list.clear();
        } else {
            list = new ArrayList<>();
        }
        list.addAll(msg);
        notifyDataSetChanged();
    }

    /**
     * Unlike setData, this assumes list is non-null; the constructor always creates it.
     */
    public void clear() {
        list.clear();
        notifyDataSetChanged();
    }

    /**
     * Returns null instead of throwing for a position at or past the end.
     */
    public BureauRankBean getItemBean(int position) {
        if (list == null || list.size() <= position) return null;
        return list.get(position);
    }

    /**
     * Callback type taking a RelateUserBean. This adapter only stores it, through
     * setOnImageViewListener.
     */
    public interface OnImageViewListener {
        void OnImageViewListener(RelateUserBean userBean);
    }

    public void setOnImageViewListener(OnImageViewListener mOnImageViewListener) {
        this.mOnImageViewListener = mOnImageViewListener;
    }

}
