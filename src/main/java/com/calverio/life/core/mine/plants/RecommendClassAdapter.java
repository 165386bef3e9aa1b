/*
 * Binds StudyPlanBean items to cards with a Chinese caption, an English caption and a rounded
 * image, and gives each card side margins that mirror by position parity. setData replaces the
 * list and clear empties it, each followed by a full notifyDataSetChanged. getItemBean maps a
 * clicked position back to its bean. Margin sizes are resolved once in the constructor and reused
 * on every bind.
 */
package com.calverio.life.core.mine.plants;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.calverio.life.R;
import com.calverio.life.app.AppConfig;
import com.calverio.life.bean.StudyPlanBean;
import com.calverio.life.glide.LoadImageViewUtils;
import com.calverio.life.util.StringUtils;
import com.calverio.life.util.UIHelper;
import com.calverio.life.view.MyTextView;
import com.calverio.life.view.RoundImgView;

import java.util.ArrayList;
import java.util.List;

public class RecommendClassAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private ArrayList<StudyPlanBean> list;
    private Context context;
    private String TAG = RecommendClassAdapter.class.getSimpleName();
    private final int base_new15dp;
    private final int base_new8dp;

    public RecommendClassAdapter(Context context) {
        this.context = context;
        base_new8dp = UIHelper.dp2px(context, R.dimen.base_new8dp);
        base_new15dp = UIHelper.dp2px(context, R.dimen.base14dp);
        list = new ArrayList<>();
    }

    public void clear() {
        list.clear();
        notifyDataSetChanged();
    }

    public StudyPlanBean getItemBean(int position) {
        // Positions at or past the end give null rather than throwing, so callers must check for
        // null.
        if (list != null && list.size() > position) {
            return list.get(position);
        }
        return null;
    }

    @Override
    public int getItemCount() {
        if (list != null) {
            return list.size();
        }
        return 0;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder absHolder, int position) {
        if (list != null && list.size() > position) {
            Holder holder = (Holder) absHolder;
            StudyPlanBean itemBean = list.get(position);
            String captionChs = itemBean.captionChs;
            String captionEng = itemBean.captionEng;
            String imageUrl = itemBean.imageUrl;
            holder.tv_name.setText(StringUtils.getString(captionChs));
            holder.tv_english.setText(StringUtils.getString(captionEng));
            holder.imageView.setType(RoundImgView.TYPE_ROUND);
            holder.imageView.setBorderRadius(2);
            LoadImageViewUtils.LoadImageView(context, imageUrl, 0, holder.imageView);
            // Params are rebuilt and margins set on every bind because a recycled holder still
            // carries the margins of the position it showed before.
            RelativeLayout.LayoutParams relativeLayout_Params = new RelativeLayout.LayoutParams(holder.relativeLayout.getLayoutParams());
            // Even positions put the wide margin on the left, odd ones on the right. Example: if
            // base_new8dp is 24 px, each card gets 12 px on its inner side and 24 px below, so an
            // even card and the odd card after it are 24 px apart when side by side.
            if (position % 2 == 0) {
                relativeLayout_Params.setMargins(base_new15dp, 0, base_new8dp / 2, base_new8dp);
            } else {
                relativeLayout_Params.setMargins(base_new8dp / 2, 0, base_new15dp, base_new8dp);
            }
            holder.relativeLayout.setLayoutParams(relativeLayout_Params);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(context)
                .inflate(R.layout.item_recomment_class, viewGroup, false);
        return new Holder(view);
    }

    /**
     * Items are copied into the adapter's own list, so later edits to the caller's list show only
     * after another setData.
     */
    public void setData(List<StudyPlanBean> items) {
        if (list != null) {
            list.clear();
        } else {
            list = new ArrayList<>();
        }
        list.addAll(items);
        notifyDataSetChanged();
    }

    @Override
    public long getItemId(int position) {
        return position - 1;
    }

    class Holder extends RecyclerView.ViewHolder {
        RoundImgView imageView;
        TextView tv_name;
        MyTextView tv_english;
        RelativeLayout relativeLayout;

        Holder(View itemView) {
            super(itemView);
            relativeLayout = itemView.findViewById(R.id.relativeLayout);
            imageView = itemView.findViewById(R.id.imageView);
            tv_name = itemView.findViewById(R.id.tv_name);
            tv_english = itemView.findViewById(R.id.tv_english);
            // The typeface is set once per holder, since it does not depend on the item.
            tv_name.setTypeface(AppConfig.FACE_FZLTH);
        }
    }
}
