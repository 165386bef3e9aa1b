/*
 * Binds a list of college course items to RecyclerView rows. setData and clear replace the
 * contents of the adapter's own list and redraw. onCreateViewHolder inflates item_college_more
 * into a Holder, and onBindViewHolder fills it with the cover, a seat-full badge, title, teacher,
 * start time, city and price. Tapping a row opens ActivityDetailActivity with the item's id as the
 * "actId" extra.
 */
package com.calverio.life.core.myactivity;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.calverio.life.R;
import com.calverio.life.bean.CollegeBean;
import com.calverio.life.glide.LoadImageViewUtils;
import com.calverio.life.util.StringUtils;

import java.util.ArrayList;
import java.util.List;

public class CollegeMoreAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context context;
    /**
     * The adapter's own list of rows: setData clears it and adds the given items, so later changes
     * to the caller's list do not reach the adapter.
     */
    private ArrayList<CollegeBean.CollegeItem> list;
    private int starsImgHeight ;

    public CollegeMoreAdapter(Context context) {
        super();
        this.context = context;
        list = new ArrayList();
    }

    public void clear() {
        list.clear();
        notifyDataSetChanged();
    }

    /**
     * Returns null instead of throwing when position is at or past the end, e.g. position 5 on a
     * 5-item list.
     */
    public CollegeBean.CollegeItem getItemBean(int position) {
        return list == null || list.size() <= position ? null : list.get(position);
    }

    @Override
    public int getItemCount() {
        return list == null ? 0 : list.size();
    }

    @Override
    public long getItemId(int position) {
        // The id is the position minus one, so position 0 gives -1 and position 3 gives 2.
        return position - 1;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        // Skips a bind for a position the list no longer holds, so the row keeps whatever it
        // showed before.
        if (list == null || list.size() <= i) {
            return;
        }
        Holder holder = (Holder) viewHolder;
        final CollegeBean.CollegeItem bean = list.get(i);
        final String coverImage = bean.getCoverImage();
        String title = bean.getTitle();
        String teacher = bean.getTeacher();
        String beginTimestamp = bean.getBeginTimestamp();
        String city = bean.getCity();
        String guidePrice = bean.getGuidePrice();
        bean.getScore();
        boolean isOverfull = bean.isIsOverfull();

        // Loads the cover with corner radius 7, passing default_image_round7 as the fallback
        // drawable.
        LoadImageViewUtils.LoadRoundImageView(context, coverImage, R.drawable.default_image_round7, holder.imageView, 7);
        // Both branches set visibility because a recycled row keeps the badge state of the item it
        // showed before.
        if (isOverfull){
            holder.seat_full_iv.setVisibility(View.VISIBLE);
        }else {
            holder.seat_full_iv.setVisibility(View.GONE);
        }
        holder.tv_title.setText(StringUtils.getString(title));
        // The teacher name follows a fixed label, so an empty name still shows the label.
        holder.tv_teacher.setText("讲师：" + StringUtils.getString(teacher));
        holder.tv_time.setText(StringUtils.getString(beginTimestamp));
        holder.tv_address.setText(StringUtils.getString(city));
        holder.tv_price.setText(StringUtils.getString(guidePrice));


        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The id is read at click time from the bean captured for this bind, so each row
                // opens the item it shows.
                String id = bean.getId();
                Intent intent = new Intent();
                intent.setClass(context, ActivityDetailActivity.class);
                intent.putExtra("actId", id);
                context.startActivity(intent);
            }
        });
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View v = LayoutInflater.from(context).inflate(R.layout.item_college_more, viewGroup, false);
        return new Holder(v);
    }

    /**
     * The list object is kept and only its contents are replaced. The argument must not be null,
     * since addAll would throw.
     */
    public void setData(List<CollegeBean.CollegeItem> list) {
        if (this.list != null) {
            this.list.clear();
        }else {
            this.list = new ArrayList<>();
        }
        this.list.addAll(list);
        notifyDataSetChanged();
    }

    /**
     * Looks up the row's views once per inflated row so each later bind reuses them.
     */
    class Holder extends RecyclerView.ViewHolder {
        ImageView imageView;
        ImageView seat_full_iv;
        TextView tv_title;
        TextView tv_teacher;
        TextView tv_time;
        TextView tv_address;
        TextView tv_price;

        Holder(View v) {
            super(v);
            imageView = (ImageView) v.findViewById(R.id.imageView);
            seat_full_iv = (ImageView) v.findViewById(R.id.seat_full_iv);
            tv_title = (TextView) v.findViewById(R.id.tv_title);
            tv_teacher = (TextView) v.findViewById(R.id.tv_teacher);
            tv_time = (TextView) v.findViewById(R.id.tv_time);
            tv_address = (TextView) v.findViewById(R.id.tv_address);
            tv_price = (TextView) v.findViewById(R.id.tv_price);

        }
    }

}
