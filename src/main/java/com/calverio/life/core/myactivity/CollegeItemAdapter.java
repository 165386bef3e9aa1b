/*
 * Binds college items into rows of one of two layouts, chosen for the whole list by the mode
 * passed to setData. Mode 1 uses a two-per-row card with a computed image size; any other mode
 * uses a second layout that is bound the same way without resizing. Each bound row loads its
 * rounded cover image, shows or hides a full-seat marker, fills its text fields and opens the
 * detail screen for that item on tap. setData replaces the whole list and redraws, so callers pass
 * the complete data set each time.
 */
package com.calverio.life.core.myactivity;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.calverio.life.R;
import com.calverio.life.bean.CollegeBean;
import com.calverio.life.glide.LoadImageViewUtils;
import com.calverio.life.util.SScreen;
import com.calverio.life.util.StringUtils;

import java.util.ArrayList;
import java.util.List;

public class CollegeItemAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context context;

    /**
     * setData copies the caller's items into this list, so later changes to the caller's list do
     * not reach the adapter until setData runs again.
     */
    private ArrayList<CollegeBean.CollegeItem> list;
    private int model;//显示模式，为1时一排显示两张

    public CollegeItemAdapter(Context context) {
        this.context = context;
        list = new ArrayList<>();
    }

    /**
     * 清空列表
     */
    public void clear() {
        // Empties the rows and redraws, leaving model unchanged.
        list.clear();
        notifyDataSetChanged();
    }


    public int getItemCount() {
        return list != null ? list.size() : 0;
    }

    public long getItemId(int position) {
        return position - 1;
    }

    public CollegeBean.CollegeItem getItemBean(int position) {
        // Returns null for any position past the end instead of throwing.
        if (null != list && list.size() > position) {
            return list.get(position);
        }
        return null;
    }



    @Override
    public int getItemViewType(int position) {
        // Every row gets the same type because model belongs to the adapter, not to each item.
        if (model == 1) {
            return 1;
        } else {
            return 2;
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == 1) {
            View view = LayoutInflater.from(context).inflate(R.layout.item_college_two, parent, false);
            return new Holder(view);
        } else {
            View view = LayoutInflater.from(context).inflate(R.layout.item_college_three, parent, false);
            return new Holder2(view);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // A position past the end binds nothing, leaving the holder's previous content in place.
        if (null != list && list.size() > position) {
            final CollegeBean.CollegeItem obj = list.get(position);
            String imageUrl = obj.getCoverImage();//封面图片链接
            String title = obj.getTitle();//标题
            String teacher = obj.getTeacher();//讲师
            String time = obj.getBeginTimestamp();//时间
            String address = obj.getCity();//地址
            String price = obj.getGuidePrice();//价格
            boolean isFull = obj.isIsOverfull();//是否满员
            if (holder instanceof Holder) {
                Holder holder1 = (Holder) holder;
                // Card width is half of what remains after taking 40 dp off the screen width; for
                // example, 1080 px wide at density 3 gives (1080 - 120) / 2 = 480 px.
                int ww = (SScreen.getInstance().widthPx - SScreen.getInstance().dpToPx(40)) / 2;//一排显示两张
                // Height is three quarters of the width with the division done first: 480 / 4 * 3
                // = 360 px, and a width of 483 gives 120 * 3 = 360 as well.
                int hh = ww / 4 * 3;
                RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ww, hh);

                // The URL stored in the view tag skips reloading when a recycled row shows the
                // same image again; the tag is updated after each new load.
                if (!imageUrl.equals(holder1.imageView.getTag(R.id.imageView))) {
                    LoadImageViewUtils.LoadRoundImageView(context, imageUrl, R.drawable.default_image_round7, holder1.imageView, 7);
                    holder1.imageView.setTag(R.id.imageView, imageUrl);
                }


                holder1.imageView.setLayoutParams(layoutParams);
                // Visibility is set in both branches because holders are recycled and may still
                // show the marker from a previous item.
                if (isFull) {
                    holder1.seat_full_iv.setVisibility(View.VISIBLE);
                } else {
                    holder1.seat_full_iv.setVisibility(View.GONE);
                }
                holder1.tv_title.setText(StringUtils.getString(title));
                holder1.tv_teacher.setText("讲师：" + StringUtils.getString(teacher));
                holder1.tv_time.setText(StringUtils.getString(time));
                holder1.tv_address.setText(StringUtils.getString(address));
                holder1.tv_price.setText(StringUtils.getString(price));
            } else {
                Holder2 holder2 = (Holder2) holder;
                if (!imageUrl.equals(holder2.imageView.getTag(R.id.imageView))) {
                    LoadImageViewUtils.LoadRoundImageView(context, imageUrl, R.drawable.default_image_round7, holder2.imageView, 7);
                    holder2.imageView.setTag(R.id.imageView, imageUrl);
                }
                if (isFull) {
                    holder2.seat_full_iv.setVisibility(View.VISIBLE);
                } else {
                    holder2.seat_full_iv.setVisibility(View.GONE);
                }

                holder2.tv_title.setText(StringUtils.getString(title));
                holder2.tv_teacher.setText("讲师：" + StringUtils.getString(teacher));
                holder2.tv_time.setText(StringUtils.getString(time));
                holder2.tv_address.setText(StringUtils.getString(address));
                holder2.tv_price.setText(StringUtils.getString(price));
            }
            // A new listener is set on each bind so a tap opens the detail screen with the id of
            // the item now shown, passed as the actId extra.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent();
                    intent.setClass(context, ActivityDetailActivity.class);
                    intent.putExtra("actId", obj.getId());
                    context.startActivity(intent);
                }
            });
        }
    }

    /**
     * Holder for the two-per-row layout; onBindViewHolder resizes its image.
     */
    class Holder extends RecyclerView.ViewHolder {

        ImageView imageView;
        ImageView seat_full_iv;
        TextView tv_title;
        TextView tv_teacher;
        TextView tv_time;
        TextView tv_address;
        TextView tv_price;

        Holder(View itemView) {
            super(itemView);
            imageView = (ImageView) itemView.findViewById(R.id.imageView);
            seat_full_iv = (ImageView) itemView.findViewById(R.id.seat_full_iv);
            tv_title = (TextView) itemView.findViewById(R.id.tv_title);
            tv_teacher = (TextView) itemView.findViewById(R.id.tv_teacher);
            tv_time = (TextView) itemView.findViewById(R.id.tv_time);
            tv_address = (TextView) itemView.findViewById(R.id.tv_address);
            tv_price = (TextView) itemView.findViewById(R.id.tv_price);
        }
    }

    /**
     * Holder for the other layout; it looks up the same view ids as Holder, so both layouts must
     * contain all of them.
     */
    class Holder2 extends RecyclerView.ViewHolder {

        ImageView imageView;
        ImageView seat_full_iv;
        TextView tv_title;
        TextView tv_teacher;
        TextView tv_time;
        TextView tv_address;
        TextView tv_price;

        Holder2(View itemView) {
            super(itemView);
            imageView = (ImageView) itemView.findViewById(R.id.imageView);
            seat_full_iv = (ImageView) itemView.findViewById(R.id.seat_full_iv);
            tv_title = (TextView) itemView.findViewById(R.id.tv_title);
            tv_teacher = (TextView) itemView.findViewById(R.id.tv_teacher);
            tv_time = (TextView) itemView.findViewById(R.id.tv_time);
            tv_address = (TextView) itemView.findViewById(R.id.tv_address);
            tv_price = (TextView) itemView.findViewById(R.id.tv_price);
        }
    }

    /**
     * Replaces the rows with the given items and stores usemodel, which picks the view type of
     * every row on the redraw that follows.
     */
    public void setData(List<CollegeBean.CollegeItem> items, int usemodel) {
        if (null != list) {
            list.clear();
        } else {
            list = new ArrayList<>();
        }

        model = usemodel;
        list.addAll(items);
        notifyDataSetChanged();
    }


}
