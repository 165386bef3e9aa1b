/*
 * Displays a list of text lines as numbered rows, each showing its one-based number followed by
 * the text. setData replaces the adapter's own copy of the lines and redraws, and getItemBean and
 * onBindViewHolder both check the index against that copy before reading it.
 */
package com.calverio.life.core.mine.plants;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.calverio.life.R;
import com.calverio.life.util.StringUtils;
import com.calverio.life.view.GuideView;
import com.calverio.life.view.MyTextView;

import java.util.ArrayList;
import java.util.List;

public class MyStudyCardAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private GuideView inviteGuideView;
    private ArrayList<String> list = null;
    private Context context = null;

    public MyStudyCardAdapter(Context context) {
        this.context = context;
        list = new ArrayList<>();
    }

    public void clear() {
        list.clear();
        notifyDataSetChanged();
    }

    /**
     * Returns the line at the position, or null when the position is at or past the end of the
     * list.
     */
    public String getItemBean(int position) {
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
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (list != null && list.size() > position) {
            Holder myHolder = (Holder) holder;
            String content = list.get(position);
            // Numbering is one-based: position 0 is shown as "1: " and position 4 as "5: ".
            myHolder.tv_position.setText((position + 1) + ": ");
            myHolder.tv_content.setText(StringUtils.getString(content));
        }
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_my_study_card, parent, false);
        return new Holder(view);
    }


    /**
     * Copies the given lines into the adapter's own list after clearing it, so later changes to
     * the caller's list are not seen until the next call. notifyDataSetChanged then rebinds every
     * row.
     */
    public void setData(List<String> list) {
        if (this.list != null) {
            this.list.clear();
        } else {
            this.list = new ArrayList<>();
        }
        this.list.addAll(list);
        notifyDataSetChanged();
    }

    class Holder extends RecyclerView.ViewHolder {
        MyTextView tv_position;
        MyTextView tv_content;


        Holder(View view) {
            super(view);
            tv_position = (MyTextView) view.findViewById(R.id.tv_position);
            tv_content = (MyTextView) view.findViewById(R.id.tv_content);
        }
    }

    @Override
    public long getItemId(int position) {
        return position - 1;
    }


}
