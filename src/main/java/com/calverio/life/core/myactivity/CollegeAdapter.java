/*
 * Feeds a RecyclerView with sections, one CollegeBean each, shown in one of two row layouts.
 * getItemViewType picks layout 1 only when a section's template and total are both 1. In that case
 * onBindViewHolder shows the section's first item as a wide card. Every other non-null section
 * uses layout 2: a title with an optional "more" link above a nested grid, whose own
 * CollegeItemAdapter receives the section's items. setData replaces the list wholesale and clear
 * empties it, each followed by a full refresh.
 */
package com.calverio.life.core.myactivity;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.calverio.life.R;
import com.calverio.life.bean.CollegeBean;
import com.calverio.life.glide.LoadImageViewUtils;
import com.calverio.life.itemDecoration.SpaceItemDecoration2;
import com.calverio.life.util.Logger;
import com.calverio.life.util.SScreen;
import com.calverio.life.util.StringUtils;
import com.calverio.life.util.UIHelper;
import com.github.jdsjlzx.recyclerview.LRecyclerView;
import com.github.jdsjlzx.recyclerview.LRecyclerViewAdapter;

import java.util.ArrayList;
import java.util.List;

public class CollegeAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context context;
    /**
     * Created in the constructor and afterwards only cleared or refilled, so in the shown code it
     * stays non-null.
     */
    private ArrayList<CollegeBean> list;
    private final String money_fuhao;
    private final int base_new15dp;
    private final int base_new12dp;


    public CollegeAdapter(Context context) {
        this.context = context;
        list = new ArrayList<>();
        Resources resources;
        resources = context.getResources();
        money_fuhao = resources.getString(R.string.money_fuhao);
        base_new15dp = UIHelper.dp2px(context, R.dimen.base_new15dp);
        base_new12dp = UIHelper.dp2px(context, R.dimen.base_new12dp);
    }

    public void clear() {
        list.clear();
        notifyDataSetChanged();
    }

    /**
     * Returns null rather than throwing for a position past the end.
     */
    public CollegeBean getItemBean(int position) {
        if (list != null && list.size() > position) {
            return list.get(position);
        }
        return null;
    }

    @Override
    public int getItemCount() {
        return list != null ? list.size() : 0;
    }

    @Override
    public int getItemViewType(int position) {
        // Example: template 1 with total 1 gives type 1; template 1 with total 3, or template 2
        // with any total, gives type 2. Only a null bean keeps the base value 0.
        CollegeBean bean = list.get(position);
        int type = super.getItemViewType(position);
        if (bean != null) {
            type = bean.getTemplate();
            int total = bean.getTotal();
            if (type == 1 && total == 1) {
                type = 1;
            } else {
                type = 2;
            }
        }
        return type;//1、大banner ，2网格显示数量
    }

    @Override
    public long getItemId(int position) {
        return position - 1;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {
        if (list != null && list.size() > position) {
            final CollegeBean bean = list.get(position);
            // The template is read again here because it also sets the nested grid's span count in
            // the TwoHolder branch.
            int template = bean.getTemplate();
            if (holder instanceof OneHolder) {
                OneHolder oneHolder = (OneHolder) holder;
                // The single-card layout shows only the first item of the section's model list.
                final List<CollegeBean.CollegeItem> collegeItems = bean.getModel();
                String bigTitle = bean.getTitle();
                String title = collegeItems.get(0).getTitle();
                String name = collegeItems.get(0).getTeacher();
                String time = collegeItems.get(0).getBeginTimestamp();
                String address = collegeItems.get(0).getCity();
                String price = collegeItems.get(0).getGuidePrice();
                String coverImage = collegeItems.get(0).getCoverImage();
                boolean isOverfull = collegeItems.get(0).isIsOverfull();
                oneHolder.tv_limited.setText(StringUtils.getString(bigTitle));
                oneHolder.tv_title.setText(StringUtils.getString(title));
                oneHolder.tv_name.setText("讲师：" + StringUtils.getString(name));
                oneHolder.tv_time.setText(StringUtils.getString(time));
                oneHolder.tv_address.setText(StringUtils.getString(address));
                oneHolder.tv_price.setText(StringUtils.getString(price));
                if (isOverfull) {
                    oneHolder.seat_full_iv.setVisibility(View.VISIBLE);
                } else {
                    oneHolder.seat_full_iv.setVisibility(View.GONE);
                }
                final int base15dp = context.getResources().getDimensionPixelOffset(R.dimen.base15dp);
                // The card fills the screen width minus a base15dp margin on each side, at a 2:1
                // ratio: a 1080px-wide screen with a 45px margin gives 990 by 495 pixels.
                final int width = SScreen.getInstance().widthPx - base15dp - base15dp;
                final int height = width / 2;
                RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(width, height);
                oneHolder.background_image.setScaleType(ImageView.ScaleType.CENTER_CROP);
                oneHolder.background_image.setLayoutParams(layoutParams);
                // The URL is kept as a tag on the image view, so rebinding a recycled holder to
                // the same cover skips a second load.
                if (!coverImage.equals(oneHolder.background_image.getTag(R.id.imageView))) {
                    LoadImageViewUtils.LoadRoundImageView(context, coverImage, R.drawable.default_image_round7, oneHolder.background_image, 7);
                    oneHolder.background_image.setTag(R.id.imageView, coverImage);
                }
                // The mengc view gets the same size params so it covers the card exactly.
                oneHolder.mengc.setLayoutParams(layoutParams);
                oneHolder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent();
                        intent.setClass(context, ActivityDetailActivity.class);
                        // Opens the detail screen for the first item, passing its id as actId.
                        intent.putExtra("actId", collegeItems.get(0).getId());
                        context.startActivity(intent);
                    }
                });
            } else if (holder instanceof TwoHolder) {
                TwoHolder oneHolder = (TwoHolder) holder;
                String title = bean.getTitle();
                boolean more = bean.isMore();
                oneHolder.tv_limited.setText(StringUtils.getString(title));
                if (more) {
                    // The link shows the section's total in parentheses; tapping it opens
                    // CollegeMoreActivity with the section's holder id and title.
                    oneHolder.more.setText("查看更多（" + bean.getTotal() + "）");
                    oneHolder.more.setVisibility(View.VISIBLE);
                } else {
                    oneHolder.more.setVisibility(View.GONE);
                }
                // Template 1 lays the nested items out in two columns, and any other template uses
                // one. A template-1 section reaches this branch only when its total isn't 1, for
                // example a total of 4 shown as a 2-column grid.
                int spanCount = 1;
                if (template == 1) {
                    spanCount = 2;
                }
                oneHolder.more.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent();
                        intent.setClass(context, CollegeMoreActivity.class);
                        intent.putExtra("typeId", bean.getHolderId());
                        intent.putExtra("typeName", bean.getTitle());
                        context.startActivity(intent);
                    }
                });
                // The span count is set before the items, so the nested grid lays out the new data
                // with the right column count.
                oneHolder.gridLayoutManager.setSpanCount(spanCount);
                oneHolder.adapter.setData(bean.getModel(), template);
            }
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View inflate;
        // viewType 1 and 2 match the values returned by getItemViewType.
        if (viewType == 1) {
            inflate = LayoutInflater.from(context).inflate(R.layout.item_one_college, parent, false);
            return new CollegeAdapter.OneHolder(inflate);
        } else if (viewType == 2) {
            inflate = LayoutInflater.from(context).inflate(R.layout.item_study_recommend, parent, false);
            return new CollegeAdapter.TwoHolder(inflate);
        }
        return null;
    }

    /**
     * Replaces all sections with the given list and refreshes every row.
     */
    public void setData(List<CollegeBean> data) {
        if (list != null) {
            list.clear();
        } else {
            list = new ArrayList<>();
        }
        list.addAll(data);
        notifyDataSetChanged();
    }

    //        1、大banner ，2网格显示数量
    class OneHolder extends RecyclerView.ViewHolder {

        TextView tv_title;
        TextView tv_limited;
        TextView tv_name;
        TextView tv_address;
        TextView tv_time;
        TextView tv_price;
        View mengc;
        ImageView background_image;
        ImageView seat_full_iv;

        /**
         * Looks each view up once, so binding only sets text, visibility and images.
         */
        OneHolder(@NonNull View itemView) {
            super(itemView);
            tv_title = itemView.findViewById(R.id.tv_title);
            tv_limited = itemView.findViewById(R.id.tv_limited);
            tv_name = itemView.findViewById(R.id.tv_name);
            tv_address = itemView.findViewById(R.id.address);
            tv_time = itemView.findViewById(R.id.time);
            tv_price = itemView.findViewById(R.id.price);
            background_image = itemView.findViewById(R.id.background_image);
            seat_full_iv = itemView.findViewById(R.id.seat_full_iv);
            mengc = itemView.findViewById(R.id.mengc);
        }
    }

    //        1、大banner ，2网格显示数量
    class TwoHolder extends RecyclerView.ViewHolder {
        CollegeItemAdapter adapter;
        LRecyclerViewAdapter lRecyclerViewAdapter;
        LRecyclerView recyclerView;
        TextView tv_limited;
        TextView more;
        GridLayoutManager gridLayoutManager;

        TwoHolder(@NonNull View itemView) {
            super(itemView);
            recyclerView = itemView.findViewById(R.id.recyclerView);
            tv_limited = itemView.findViewById(R.id.tv_limited);//关联的标签
            more = itemView.findViewById(R.id.more);
            // Each holder gets its own nested adapter wrapped for LRecyclerView, so recycled
            // holders keep it and only its data changes on bind.
            adapter = new CollegeItemAdapter(context);
            lRecyclerViewAdapter = new LRecyclerViewAdapter(adapter);
            // Starts at one column; onBindViewHolder sets the real span count for each section.
            gridLayoutManager = new GridLayoutManager(context, 1);
            recyclerView.setLayoutManager(gridLayoutManager);
            recyclerView.addItemDecoration(new SpaceItemDecoration2());
            recyclerView.setAdapter(lRecyclerViewAdapter);
            // Pull-to-refresh and load-more are switched off, so the nested list shows only the
            // items the outer bind passes in.
            recyclerView.setPullRefreshEnabled(false);
            recyclerView.setLoadMoreEnabled(false);
            Logger.e("allalalalalalalala");
        }
    }

}
