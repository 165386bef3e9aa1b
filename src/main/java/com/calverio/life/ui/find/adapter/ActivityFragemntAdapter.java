/*
 * Shows a list of activity entries, each with a cover image, title, start time, area, a price
 * block and a status button. setData copies the beans into the adapter's own list, and
 * onBindViewHolder hands each in-range row to contentList to fill the cached views of
 * ActivityFragemntHolder. Price text is built from string resources read once in the constructor.
 * After binding, contentList measures the original price text and resizes a separate line view to
 * lie across it as a strike-through.
 */
package com.calverio.life.ui.find.adapter;

import android.content.Context;
import android.graphics.Typeface;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.RecyclerView.ViewHolder;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.calverio.life.R;
import com.calverio.life.bean.ActivityListBean;
import com.calverio.life.glide.LoadImageViewUtils;
import com.calverio.life.util.Logger;
import com.calverio.life.util.StringUtils;
import com.calverio.life.view.MyTextView;

import java.util.ArrayList;
import java.util.List;

public class ActivityFragemntAdapter extends RecyclerView.Adapter<ViewHolder> {

    //删除线高度
    private final int viewHeight;
    private Context context;
    private List<ActivityListBean> list;

    // 货币符号
    private final String money;
    /**
     * Text placed after the number in each price, with money placed before it, so an amount of 99
     * reads as money + "99" + everyone.
     */
    private final String everyone;
    private final String free;

    //日志标记
    private final String TAG;

    public ActivityFragemntAdapter(Context context) {
        this.context = context;

        // Used only as the log tag for the price measurement that contentList writes out.
        TAG = ActivityFragemntAdapter.class.getSimpleName();

        //获取尺寸
        viewHeight = context.getResources().getDimensionPixelOffset(R.dimen.x14);

        //价格文字
        money = context.getResources().getString(R.string.money);
        everyone = context.getResources().getString(R.string.everyone);
        free = context.getResources().getString(R.string.free);

        //集合列表
        if(list == null) {
            // The field is still null while the constructor runs, so this creates the empty list
            // that clear, onBindViewHolder and getItemCount work on.
            list = new ArrayList();
        } else {
            list.clear();
        }
    }

    /**
     * Empties the list and redraws, so getItemCount then reports 0.
     */
    public void clear() {
        list.clear();
        notifyDataSetChanged();
    }

    /**
     * The adapter keeps its own list object and copies the given beans into it, so it never holds
     * the caller's list itself.
     */
    public void setData(List<ActivityListBean> list) {
        if (this.list != null) {
            this.list.clear();
        } else {
            this.list = new ArrayList<>();
        }
        this.list.addAll(list);
        notifyDataSetChanged();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(context).inflate(R.layout.item_elven, parent, false);
        return new ActivityFragemntHolder(itemView);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // Binds only positions inside the current list. A position left over after a clear leaves
        // the recycled views as they were.
        if(list != null && list.size() > position) {
            contentList(holder, position);
        }
    }

    private void contentList(ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder only ever creates ActivityFragemntHolder.
        ActivityFragemntHolder viewHolder = (ActivityFragemntHolder) holder;
        ActivityListBean bean = list.get(position);

        String coverImg = bean.coverImg;
        String title = bean.title;
        String startTimestamp = bean.startTimestamp;
        String area =bean.area;
        int originPrice = bean.originPrice;
        int discountPrice = bean.discountPrice;
        int status = bean.status;
        String statusName = bean.statusName;

        // Status 2 or 4 gives the button the blue filled oval, and any other status gives the gray
        // oval. The branch is set on every bind because holders are reused.
        if (status == 4 || status == 2){
            viewHolder.btn_apply.setBackgroundResource(R.drawable.shape_oval_stroke_white_solid_blue);
        } else {
            viewHolder.btn_apply.setBackgroundResource(R.drawable.shape_oval_gray);
        }

        // Puts a space after each hyphen, so "x-y" becomes "x- y". A null timestamp is skipped
        // here and shown as empty below.
        if (startTimestamp != null)
            startTimestamp = startTimestamp.replace("-", "- ");
        LoadImageViewUtils.LoadImageView(context, coverImg, R.drawable.icon_cover_default, viewHolder.imageView);
        viewHolder.tv_desc.setText(StringUtils.isNotBlank(title)?title:"");
        viewHolder.tv_date.setText(StringUtils.isNotBlank(startTimestamp)?startTimestamp:"");
        viewHolder.tv_address.setText(StringUtils.isNotBlank(area)?area:"");
        // INVISIBLE rather than GONE keeps the price block's space in the row when the original
        // price is 0 or below.
        viewHolder.rl_price.setVisibility(originPrice > 0 ? View.VISIBLE : View.INVISIBLE);
        viewHolder.tv_price.setText(money + originPrice + everyone);
        // A discount price of 0 or less shows the free text in place of an amount.
        viewHolder.tv_discount_price.setText(discountPrice > 0 ? money + discountPrice + everyone : free);
        viewHolder.btn_apply.setText(StringUtils.isNotBlank(statusName)?statusName:"");

        // UNSPECIFIED specs let the text view report its natural size for its new text, whatever
        // room the parent gives it.
        int w = View.MeasureSpec.makeMeasureSpec(0,
                View.MeasureSpec.UNSPECIFIED);
        int h = View.MeasureSpec.makeMeasureSpec(0,
                View.MeasureSpec.UNSPECIFIED);
        // 计算 TextView
        viewHolder.tv_price.measure(w, h);
        // Read after setText above, so the size fits this row's price and not the text from a
        // recycled row.
        int height =viewHolder.tv_price.getMeasuredHeight();
        int width =viewHolder.tv_price.getMeasuredWidth();
        Logger.d(TAG, position + "::::width" + width + ":height::" + height);

        // The line is as wide as the price text and viewHeight tall, and its top margin is half
        // the text height. With text measured at 120 by 40 px, it is 120 px wide and starts 20 px
        // down, across the middle of the text.
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(width, viewHeight);
        layoutParams.setMargins(0, height / 2, 0, 0);
        viewHolder.view_delete.setLayoutParams(layoutParams);
    }

    @Override
    public int getItemCount() {
        return list != null ? list.size() : 0;
    }

    @Override
    public long getItemId(int position) {
        return position - 1;
    }

    class ActivityFragemntHolder extends ViewHolder {

        ImageView imageView;
        MyTextView tv_desc;
        MyTextView tv_date;
        MyTextView tv_address;
        RelativeLayout rl_price;
        MyTextView tv_price;
        View view_delete;
        MyTextView tv_discount_price;
        MyTextView btn_apply;

        /**
         * Looks up each row view once per holder, so later binds reuse these references. The
         * description text is set bold here once.
         */
        public ActivityFragemntHolder(View itemView) {
            super(itemView);

            imageView = (ImageView) itemView.findViewById(R.id.imgv_pic);
            tv_desc = (MyTextView) itemView.findViewById(R.id.tv_desc);
            tv_date = (MyTextView) itemView.findViewById(R.id.tv_date);
            tv_address = (MyTextView) itemView.findViewById(R.id.tv_address);
            rl_price = (RelativeLayout) itemView.findViewById(R.id.rl_price);
            tv_price = (MyTextView) itemView.findViewById(R.id.tv_price);
            view_delete = itemView.findViewById(R.id.delete_line);
            tv_discount_price = (MyTextView) itemView.findViewById(R.id.tv_discount_price);
            btn_apply = (MyTextView) itemView.findViewById(R.id.btn_apply);

            //设置加粗
            Typeface typeface = Typeface.defaultFromStyle(Typeface.BOLD);
            tv_desc.setTypeface(typeface);
        }
    }
}
