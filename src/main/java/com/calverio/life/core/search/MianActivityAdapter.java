/*
 * Binds MainActivityBean items to item_main_activity rows in a RecyclerView. The adapter keeps its
 * own ArrayList: setData copies the caller's items into it and clear empties it, and each is
 * followed by a full redraw. Each row shows title, teacher, start time, city, price and a
 * full-seat marker, and the cover image is sized from the screen width.
 */
package com.calverio.life.core.search;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.calverio.life.R;
import com.calverio.life.bean.MainActivityBean;
import com.calverio.life.glide.LoadImageViewUtils;
import com.calverio.life.util.SScreen;
import com.calverio.life.util.StringUtils;

import java.util.ArrayList;
import java.util.List;

public class MianActivityAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context context;
    /**
     * Created in the constructor and afterwards only cleared or refilled, so in this class it is
     * not null after construction.
     */
    private ArrayList<MainActivityBean> list;

    public MianActivityAdapter(Context context) {
        this.context = context;
        list = new ArrayList<>();
    }

    public void clear(){
        list.clear();
        notifyDataSetChanged();
    }

    /**
     * Returns the bean at position, or null when position is not below the list size.
     */
    public MainActivityBean getItemBean(int position){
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
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The bounds check matches getItemBean, and the cast holds because onCreateViewHolder only
        // creates Holder.
        if (list != null && list.size() > position) {
            Holder h = (Holder) holder;
            MainActivityBean bean = list.get(position);
            String title = bean.getTitle();
            String teacher = bean.getTeacher();
            String beginTimestamp = bean.getBeginTimestamp();
            String city = bean.getCity();
            String guidePrice = bean.getGuidePrice();
            String coverImage = bean.getCoverImage();
            boolean isOverfull = bean.isIsOverfull();
            h.tv_title.setText(StringUtils.getString(title));
            h.tv_name.setText("讲师：" + StringUtils.getString(teacher));
            h.tv_time.setText(StringUtils.getString(beginTimestamp));
            h.tv_address.setText(StringUtils.getString(city));
            h.tv_price.setText(StringUtils.getString(guidePrice));
            if (isOverfull) {
                h.seat_full_iv.setVisibility(View.VISIBLE);
            } else {
                h.seat_full_iv.setVisibility(View.GONE);
            }
            //设置图片宽｜高
            int base15dp = context.getResources().getDimensionPixelOffset(R.dimen.base15dp);
            int width = SScreen.getInstance().widthPx - base15dp - base15dp;
            int height = width / 2;
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(width, height);
            h.background_image.setLayoutParams(params);
            LoadImageViewUtils.LoadImageView(context,coverImage,R.mipmap.default_study,h.background_image);
            h.mengc.setLayoutParams(params);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_main_activity,parent,false);
        return new Holder(view);
    }

    /**
     * Caches the row's views; the ids address, time and price feed tv_address, tv_time and
     * tv_price.
     */
    class Holder extends RecyclerView.ViewHolder {
        TextView tv_title;
        TextView tv_name;
        TextView tv_address;
        TextView tv_time;
        TextView tv_price;
        ImageView background_image;
        ImageView seat_full_iv;
        View mengc;

        Holder(View itemView) {
            super(itemView);
            tv_title = (TextView) itemView.findViewById(R.id.tv_title);
            tv_name = (TextView) itemView.findViewById(R.id.tv_name);
            tv_address = (TextView) itemView.findViewById(R.id.address);
            tv_time = (TextView) itemView.findViewById(R.id.time);
            tv_price = (TextView) itemView.findViewById(R.id.price);
            background_image = (ImageView) itemView.findViewById(R.id.background_image);
            seat_full_iv = (ImageView) itemView.findViewById(R.id.seat_full_iv);
            mengc = itemView.findViewById(R.id.mengc);
        }
    }
    /**
     * Copies the given items instead of keeping the reference, so the caller can keep changing its
     * own list without affecting the rows.
     */
    public void setData(List<MainActivityBean> list) {
        if (this.list != null) {
            this.list.clear();
        } else {
            this.list = new ArrayList<>();
        }
        this.list.addAll(list);
        notifyDataSetChanged();
    }

    @Override
    public long getItemId(int position) {
        return position - 1;
    }
}
