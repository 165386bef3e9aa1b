/*
 * Shows a horizontal strip of header images, one per ShufflingImgBean, loaded with Glide into a
 * single ImageView per row. setData swaps in the caller's list and redraws. getPosition lets
 * callers fetch the bean behind a position, and returns null when that position is past the end.
 */
package com.calverio.life.ui.find.adapter;

import android.content.Context;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.RecyclerView.ViewHolder;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.bumptech.glide.Glide;
import com.calverio.life.R;
import com.calverio.life.bean.ShufflingImgBean;
import com.zennovio.lib.DensityUtils;

import java.util.ArrayList;
import java.util.List;

public class ActivityHeaderAdapter extends RecyclerView.Adapter<ViewHolder> {
    private Context context;
    private List<ShufflingImgBean> list;

    public ActivityHeaderAdapter(Context context) {
        this.context = context;
        // The field is null at this point, so this always starts the adapter with an empty list.
        if (list == null) {
            list = new ArrayList<>();
        } else {
            list.clear();
        }
    }

    public void clear() {
        list.clear();
        notifyDataSetChanged();
    }

    /**
     * Stores the caller's list itself, with no copy, so later changes the caller makes to that
     * list show up on the next redraw.
     */
    public void setData(List<ShufflingImgBean> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    /**
     * Returns null rather than throwing when the position is at or past the list's size.
     */
    public ShufflingImgBean getPosition(int position) {
        return list != null && list.size() > position ? list.get(position) : null;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(context).inflate(R.layout.item_header_activity, parent, false);
        return new ActivityHeaderHolder(itemView);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        ActivityHeaderHolder viewHolder = (ActivityHeaderHolder) holder;
        // Skips binding for positions past the end of the list.
        if(list.size() > position) {

            // The first image gets a 13 dp left margin and every later one gets 10 dp. Both
            // branches set the margin because a recycled holder may carry the other value.
            if (position == 0) {
                int margins = DensityUtils.dp2px(context, 13f);
                // Copies the current width and height of the image view into new LinearLayout
                // parameters, then changes only the left margin.
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(viewHolder.imageView.getLayoutParams());
                layoutParams.setMargins(margins, 0, 0, 0);
                viewHolder.imageView.setLayoutParams(layoutParams);
            } else {
                int margins = DensityUtils.dp2px(context, 10f);
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(viewHolder.imageView.getLayoutParams());
                layoutParams.setMargins(margins, 0, 0, 0);
                viewHolder.imageView.setLayoutParams(layoutParams);
            }

            // Shows the banner placeholder until the image URL loads, then center-crops the image
            // into the view.
            Glide.with(context).load(list.get(position).imageUrl)
                    .placeholder(R.drawable.icon_banner)
                    .centerCrop()
                    .into(viewHolder.imageView);
        }
    }

    @Override
    public int getItemCount() {
        return list != null ? list.size() : 0;
    }

    class ActivityHeaderHolder extends ViewHolder {
        ImageView imageView;

        public ActivityHeaderHolder(View itemView) {
            super(itemView);
            imageView = (ImageView) itemView.findViewById(R.id.imgv_pic);
        }
    }
}
