/*
 * Binds ranking rows for the list. Each row shows a medal for ranks 1 to 3 or the rank number
 * otherwise, the group icon as a circle, the name, score and level, and a mark for enterprise
 * groups. The activity pushes rows through setData, which copies them into the adapter's own list,
 * and empties the list with clear. getItemBean maps a tapped position back to its row.
 */
package com.calverio.life.core.mine.village;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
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

public class BureauListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private OnImageViewListener mOnImageViewListener;

    public interface OnImageViewListener {
        void OnImageViewListener(RelateUserBean relateUserBean);
    }

    private Context context;
    /**
     * The adapter's own copy of the rows; setData and clear replace or empty it and redraw every
     * row.
     */
    private ArrayList<BureauRankBean> list;

    public BureauListAdapter(Context context) {
        this.context = context;
        this.list = new ArrayList<>();
    }

    /**
     * Clears before copying, so each call replaces the rows instead of appending. The caller's
     * list can then change without affecting what is shown until the next call.
     */
    public void setData(List<BureauRankBean> data) {
        if (list != null) {
            list.clear();
        } else {
            list = new ArrayList<>();
        }
        list.addAll(data);

        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int i) {
        View v = LayoutInflater.from(context).inflate(R.layout.item_bureau_list, parent, false);
        return new Holder(v);
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder Vholder, final int position) {
        // A position past the list leaves the row unbound.
        if (list == null || list.size() <= position) {
            return;
        }
        final Holder o = (Holder) Vholder;
        final BureauRankBean bean = list.get(position);

        int rank = bean.rank;
        String groupIcon = bean.groupIcon;
        String groupName = bean.groupName;
        String groupScore = bean.groupScore;
        String branchLevel = bean.branchLevel;
        boolean enterprise = bean.isEnterprise;
        if (rank < 4) {
            o.iv_num.setVisibility(View.VISIBLE);
            o.tv_num.setVisibility(View.GONE);
            if (rank == 1) {
                o.iv_num.setImageResource(R.mipmap.rank_first);
            } else if (rank == 2) {
                o.iv_num.setImageResource(R.mipmap.rank_second);
            } else if (rank == 3) {
                o.iv_num.setImageResource(R.mipmap.rank_thrid);
            }
        } else {
            o.iv_num.setVisibility(View.GONE);
            o.tv_num.setVisibility(View.VISIBLE);
            o.tv_num.setText(String.valueOf(rank));
        }
        LoadImageViewUtils.LoadCircleImageView(context, groupIcon, 0, o.iv_header);
        o.tv_name.setText(StringUtils.getString(groupName));
        o.tv_score.setText(StringUtils.getString(groupScore));
        // Example: a branchLevel of 3 shows LV3.
        o.tv_level.setText("LV" + StringUtils.getString(branchLevel));
        if (enterprise) {
            Drawable drawable = context.getResources().getDrawable(R.mipmap.qi_icon);
            // setCompoundDrawables draws with the drawable's own bounds, so they are set to its
            // minimum size first.
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            o.tv_name.setCompoundDrawables(null, null, drawable, null);
        } else {
            // Cleared for other rows because holders are reused and may still carry the mark from
            // an enterprise row.
            o.tv_name.setCompoundDrawables(null, null, null, null);
        }

    }

    @Override
    public int getItemCount() {
        return list != null ? list.size() : 0;
    }

    public void clear() {
        list.clear();
        notifyDataSetChanged();
    }

    /**
     * Returns null for positions past the list, which the activity treats as no row.
     */
    public BureauRankBean getItemBean(int position) {
        if (list != null && list.size() > position) {
            return list.get(position);
        } else {
            return null;
        }
    }

    public void setOnImageViewListener(OnImageViewListener onImageViewListener) {
        mOnImageViewListener = onImageViewListener;
    }

    /**
     * Looks up the row's views once per inflated layout, so binding does not search for them
     * again.
     */
    class Holder extends RecyclerView.ViewHolder {
        private TextView tv_num;
        ImageView iv_num, iv_header;
        MyFzlthTextView tv_name, tv_level, tv_score;

        Holder(View itemView) {
            super(itemView);
            iv_num = (ImageView) itemView.findViewById(R.id.iv_num);
            tv_num = (TextView) itemView.findViewById(R.id.tv_num);
            iv_header = (ImageView) itemView.findViewById(R.id.iv_header);
            tv_name = (MyFzlthTextView) itemView.findViewById(R.id.tv_name);
            tv_score = (MyFzlthTextView) itemView.findViewById(R.id.tv_score);
            tv_level = (MyFzlthTextView) itemView.findViewById(R.id.tv_level);
        }
    }
}
