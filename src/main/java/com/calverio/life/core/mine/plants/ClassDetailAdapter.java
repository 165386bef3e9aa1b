/*
 * Binds study-plan lessons to rows of a RecyclerView with one view type. setData replaces the
 * whole list and redraws, clear empties it, and getItemBean gives click handlers a bounds-checked
 * lookup. The constructor reads the limited-free label and the currency symbol from resources once
 * for reuse by every bind.
 */
package com.calverio.life.core.mine.plants;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.calverio.life.R;
import com.calverio.life.app.AppConfig;
import com.calverio.life.bean.SomeTimesFreeSubjectsBean;
import com.calverio.life.glide.LoadImageViewUtils;
import com.calverio.life.util.DataUtils;
import com.calverio.life.util.StringUtils;
import com.calverio.life.view.MyTextView;

import java.util.ArrayList;
import java.util.List;

public class ClassDetailAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private ArrayList<SomeTimesFreeSubjectsBean> list;
    private String free_limited, money_fuhao;

    private Context context;
    public ClassDetailAdapter(Context context) {
        this.context = context;
        list = new ArrayList<>();

        free_limited = context.getResources().getString(R.string.free_limited);
        money_fuhao = context.getResources().getString(R.string.money_fuhao);
    }

    /**
     * Used when the owning screen is destroyed.
     */
    public void clear(){
        list.clear();
        notifyDataSetChanged();
    }

    public SomeTimesFreeSubjectsBean getItemBean(int position){
        // Returns null instead of throwing when the position is at or past the end, so callers
        // check for null.
        if(null != list && list.size() > position){
            return list.get(position);
        }
        return null;
    }

    @Override
    public int getItemCount() {
        return null != list ? list.size() : 0;
    }

    @Override
    public long getItemId(int position) {
        return position - 1;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Skips positions the current list no longer covers.
        if(null == list || list.size() <= position)return;
        Holder itemHolder = (Holder)holder;

        // The first and last spacer views show only on the first and last rows; both are set on
        // every bind because rows are recycled.
        itemHolder.view_first.setVisibility(position == 0 ? View.VISIBLE : View.GONE);
        itemHolder.view_last.setVisibility(position == list.size() - 1 ? View.VISIBLE : View.GONE);

        SomeTimesFreeSubjectsBean bean = list.get(position);

        String imgUrl = bean.imgUrl;
        Boolean isComplete = bean.isComplete;
        String title = bean.title;
        String content = bean.content;
        Boolean someTimesFree = bean.someTimesFree;
        double price = bean.price;
        Long readCount = bean.readCount;


        LoadImageViewUtils.LoadImageView(context, imgUrl, R.mipmap.default_limited_free, itemHolder.imageView);
        itemHolder.tv_title.setText(StringUtils.getString(title));
        itemHolder.tv_desc.setText(StringUtils.getString(content));

        // The Boolean fields may be null, and null is treated as false.
        if(null != isComplete && isComplete){
            itemHolder.iv_complete.setVisibility(View.VISIBLE);
        }else{
            itemHolder.iv_complete.setVisibility(View.GONE);
        }
        // A limited-free item shows the label instead of a price; otherwise the currency symbol is
        // prefixed to the bean's formatted price.
        if(null != someTimesFree && someTimesFree){
            itemHolder.tv_price.setText(free_limited);
        }else{
            itemHolder.tv_price.setText(money_fuhao + bean.getPrice(price));
        }
        itemHolder.tv_count.setText(DataUtils.get(readCount));

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(context).inflate(R.layout.item_class_detail, parent, false);
        return new Holder(v);
    }

    /**
     * Keeps the same list object and replaces its contents; the argument must not be null, since
     * addAll throws on null.
     */
    public void setData(List<SomeTimesFreeSubjectsBean> list){
        if (this.list != null) {
            this.list.clear();
        }else{
            this.list = new ArrayList<>();
        }
        this.list.addAll(list);
        notifyDataSetChanged();
    }


    class Holder extends RecyclerView.ViewHolder {
        View view_first, view_last;
        ImageView imageView;
        MyTextView tv_title;
        ImageView iv_complete;
        MyTextView tv_desc;
        MyTextView tv_count;
        MyTextView tv_price;


        Holder(View itemView) {
            super(itemView);
            view_first = itemView.findViewById(R.id.view_first);
            imageView = (ImageView) itemView.findViewById(R.id.imageView);
            iv_complete = (ImageView) itemView.findViewById(R.id.iv_complete);
            tv_title = (MyTextView) itemView.findViewById(R.id.tv_title);
            // The title face is set once per holder, so binding only changes its text.
            tv_title.setTypeface(AppConfig.FACE_FZLTH);
            tv_desc = (MyTextView) itemView.findViewById(R.id.tv_desc);

            tv_price = (MyTextView) itemView.findViewById(R.id.tv_price);
            tv_count = (MyTextView) itemView.findViewById(R.id.tv_count);
            view_last = itemView.findViewById(R.id.view_last);
        }

    }

}
