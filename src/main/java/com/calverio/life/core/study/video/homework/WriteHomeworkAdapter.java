/*
 * Adapter for a horizontal strip of at most three picked image paths. A trailing "add" tile is
 * shown while there is room, and a caller-supplied TextView shows "(n/3)". Appends and removals
 * rebind the whole list and refresh that label. Taps are reported through OnItemListener with the
 * live adapter position, and the activity tells a photo apart from the add tile by comparing that
 * position with getItemsize.
 */
package com.calverio.life.core.study.video.homework;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.calverio.life.R;
import com.calverio.life.glide.LoadImageViewUtils;
import com.calverio.life.util.Logger;

import java.util.ArrayList;
import java.util.List;

public class WriteHomeworkAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context context;
    private ArrayList<String> list;
    private TextView textView;


    public WriteHomeworkAdapter(Context context, boolean isSetting, TextView textView) {
        this.context = context;
        list = new ArrayList<>();
        this.textView = textView;
        textView.setText("（" + list.size() + "/3）");
    }


    public void clear() {
        list.clear();
        notifyDataSetChanged();
    }

    public ArrayList<String> getAllItem() {
        return list;
    }

    public String getItemBean(int position) {
        if (list != null && list.size() > position) {
            return list.get(position);
        }
        return null;
    }


    /**
     * Shows one extra add cell while there are fewer than three photos and none at three. For
     * example, 2 photos give 3 cells with the add tile last, and 3 photos give 3 cells with no add
     * tile.
     */
    @Override
    public int getItemCount() {
        if (list == null) {
            return 1;
        } else if (list.size() < 3) {
            return list.size() + 1;
        } else {
            return 3;
        }
    }

    public int getItemsize() {
        if (list != null)
            return list.size();
        return 0;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        final Holder myholder = (Holder) holder;
        if (position < list.size()) {
            String url = "file://" + list.get(position);
            // An unmeasured ImageView reports zero size, so the rounded load is posted to run
            // after layout, when the width and height are known.
            if (myholder.imageView.getWidth() > 0 && myholder.imageView.getHeight() > 0) {
                LoadImageViewUtils.LoadRoundImageView(
                        context, url,
                        R.drawable.personal_default_head, myholder.imageView, 2);
            } else {
                Logger.e("///////////////////////////我被执行了");
                myholder.imageView.post(new Runnable() {
                    @Override
                    public void run() {
                        LoadImageViewUtils.LoadRoundImageView(
                                context, url,
                                R.drawable.personal_default_head, myholder.imageView, 2);
                    }
                });
            }
            myholder.iv_delete.setVisibility(View.VISIBLE);
            // The listener keeps the position from bind time. This stays correct because remove
            // calls notifyDataSetChanged, which rebinds every row with fresh positions.
            myholder.iv_delete.setOnClickListener(new DeleteItemListener(position));
        } else {
            myholder.imageView.setImageResource(R.drawable.fragment_publish_add);
            myholder.iv_delete.setVisibility(View.GONE);
        }
        myholder.imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnitemListener != null) {
                    // The position is read at click time, so it matches the current data even if
                    // the row was bound earlier.
                    mOnitemListener.OnItemListener(myholder.getAdapterPosition(), myholder.imageView);
                }
            }
        });

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(
                R.layout.item_write_homework, parent, false);
        return new Holder(view);
    }

    class Holder extends RecyclerView.ViewHolder {
        ImageView imageView;
        ImageView iv_delete;

        Holder(View view) {
            super(view);
            imageView = view.findViewById(R.id.imageView);
            iv_delete = view.findViewById(R.id.iv_delete);
        }
    }

    class DeleteItemListener implements View.OnClickListener {
        private int position;

        public DeleteItemListener(int position) {
            this.position = position;
        }

        @Override
        public void onClick(View v) {
            // 删除条目
            if (position >= 0) {
                remove(position);
            }
        }
    }


    /**
     * Appends without a cap or duplicate check. getItemCount draws at most three cells, so any
     * extra paths are not shown but are still returned by getAllItem.
     */
    public void setData(List<String> data) {
        if (list == null) {
            list = new ArrayList<String>();
        }
        list.addAll(data);
        notifyDataSetChanged();
        textView.setText("（" + list.size() + "/3）");
    }

    public void remove(int position) {
        list.remove(position);
        notifyDataSetChanged();
        textView.setText("（" + list.size() + "/3）");
    }

    private OnItemListener mOnitemListener;

    public void setOnItemListener(OnItemListener onItemListener) {
        this.mOnitemListener = onItemListener;
    }

    public interface OnItemListener {
        void OnItemListener(int position, View view);
    }
}
