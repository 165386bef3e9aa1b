/*
 * Feeds a RecyclerView with picked image paths for an appraisal, plus one trailing cell that shows
 * an add-picture icon until maxCount images are present. The list of paths is the shared state.
 * setData appends to it, and the delete icon and remove take items out. Each change calls
 * notifyDataSetChanged and rewrites the optional counter TextView. Clicks on any cell's image go
 * to an OnItemListener with the cell's current position, so the listener can tell an image cell
 * from the add cell by comparing that position with getItemsize.
 */
package com.calverio.life.core.myactivity;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.calverio.life.R;
import com.calverio.life.glide.LoadImageViewUtils;
import com.calverio.life.util.Logger;
import com.calverio.life.util.UIHelper;

import java.util.ArrayList;
import java.util.List;

public class AppraisePicAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private ArrayList<String> list;
    private OnItemListener mOnitemListener;
    private Context context;
    /**
     * Upper bound on the cells shown. Once the list reaches it, the add cell disappears.
     */
    private int maxCount;

    private TextView textView;

    public AppraisePicAdapter(Context context, boolean isOrder, TextView textView, int maxCount) {
        this.context = context;
        list = new ArrayList<>();
        this.maxCount=maxCount;
        this.textView=textView;
        if(textView!=null){
            // The counter shows the count over a fixed 3; here it reads 0/3 because the list was
            // just created.
            textView.setText(list.size()+"/3");
        }
    }

    public void clear() {
        list.clear();
        notifyDataSetChanged();

    }

    public ArrayList<String> getAllItem() {
        return list;
    }

    /**
     * Returns null for positions at or past the list size, which includes the add cell's position.
     */
    public String getItemBean(int position) {
        if (list != null && list.size() > position) {
            return list.get(position);
        } else {
            return null;
        }

    }

    @Override
    public int getItemCount() {
        if (list != null) {
            // With maxCount 3: two paths give 3 cells (two images plus the add cell), and three
            // give 3 cells with no add cell. More than three are still capped at 3, so the extra
            // paths are not shown.
            return list.size() < maxCount ? list.size()+1 : maxCount;
        }
        return 1;//没有数据时只显示添加按钮
    }

    public int getItemsize() {
        if (list != null) {
            return list.size();
        } else {
            return 0;
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, final int type) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_appraise_pic, viewGroup, false);
        return new Holder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, final int position) {
            final Holder holder = (Holder) viewHolder;
            // Every cell except the first gets a dp_15 left margin, which spaces the row of
            // thumbnails.
            if (position != 0) {
                UIHelper.setMargins(holder.relativeLayout, context.getResources().getDimensionPixelOffset(R.dimen.dp_15), 0, 0, 0);
            } else {
                UIHelper.setMargins(holder.relativeLayout, 0, 0, 0, 0);
            }
            if (position < list.size()) {
                final String url = "file://" + list.get(position);
                // An unmeasured ImageView has zero size, so loading is deferred with post until
                // after layout, when the rounded image can be sized.
                if (holder.imageView.getWidth() > 0 && holder.imageView.getHeight() > 0) {
                    LoadImageViewUtils.LoadRoundImageView(context, url, R.drawable.default_image_fang, holder.imageView,2);
                } else {
                    Logger.e("///////////////////////////我被执行了");
                    holder.imageView.post(new Runnable() {
                        @Override
                        public void run() {
                            LoadImageViewUtils.LoadRoundImageView(context, url, R.drawable.default_image_fang, holder.imageView,2);
                        }
                    });
                }
                holder.iv_delete.setVisibility(View.VISIBLE);
                // The listener keeps the position from bind time. This stays correct because every
                // removal calls notifyDataSetChanged, which rebinds all cells with their new
                // positions.
                holder.iv_delete.setOnClickListener(new DeleteItemListener(position));
            } else {
                holder.imageView.setImageResource(R.drawable.addpic);
                holder.iv_delete.setVisibility(View.GONE);
            }

            holder.imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view)
                {
                    if (mOnitemListener != null) {
                        // The position is read at click time rather than taken from the bound
                        // position, so it reflects any rebinding since the cell was bound.
                        mOnitemListener.OnItemListener(holder.getAdapterPosition(), holder.imageView);
                    }
                }
            });
        }




    public void remove(int position){
        // list.remove(int) throws if the position is out of range.
        list.remove(position);
        notifyDataSetChanged();
        if(textView!=null){
            textView.setText(list.size()+"/3");
        }
    }
    class Holder extends RecyclerView.ViewHolder {
        ImageView imageView, iv_delete;
        RelativeLayout relativeLayout;

        Holder(View view) {
            super(view);
            imageView = (ImageView) view.findViewById(R.id.imageView);
            iv_delete=(ImageView)view.findViewById(R.id.iv_delete);
            relativeLayout = (RelativeLayout) view.findViewById(R.id.rela);
        }
    }
    class DeleteItemListener implements View.OnClickListener {
        private int position;
        public DeleteItemListener(int position){
            this.position=position;
        }
        @Override
        public void onClick(View v) {
            if(position>=0){
                remove(position);
            }
        }
    }


    public void setData(List<String> orderlist) {
        if (list == null) {
            list = new ArrayList<>();
        }
        // Appends to any existing paths rather than replacing them; call clear first to replace.
        list.addAll(orderlist);
        notifyDataSetChanged();
        if(textView!=null){
            textView.setText(list.size()+"/3");
        }
    }


    public void setOnItemListener(OnItemListener mOnitemListener) {
        this.mOnitemListener = mOnitemListener;
    }


    public interface OnItemListener{
        void OnItemListener(int position, View ivfirst);
    }
}
