/*
 * Feeds a ListView-style widget with exchange entries, one row per ImageList item showing its icon
 * and its name in the FACE_FANGZHENG typeface. The constructor copies the entries and a points
 * count, and getView reuses convertView through the ViewHolder stored in its tag while deciding
 * per position which decorations to show.
 */
package com.calverio.life.ui.personal.adapter;

import android.graphics.Typeface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.calverio.life.R;
import com.calverio.life.app.AppConfig;
import com.calverio.life.app.AppContext;
import com.calverio.life.bean.ImageList;

import java.util.ArrayList;
import java.util.List;

/**
 * @Description:兑换列表适配器
 */
public class ExchangeAdapter extends BaseAdapter {

    private List<ImageList> imageLists;

    private int countDesc;
    private Typeface face =  AppConfig.FACE_FANGZHENG;

    /**
     * Takes a snapshot of the given list, so later changes to the caller's list are not seen; a
     * null list makes addAll throw.
     */
    public ExchangeAdapter(List<ImageList> imageLists, int countDesc) {
        if (this.imageLists == null) {
            this.imageLists = new ArrayList<ImageList>();
        } else {
            this.imageLists.clear();
        }
        this.countDesc = countDesc;
        this.imageLists.addAll(imageLists);
    }


    @Override
    public int getCount() {
        return imageLists == null ? 0 : imageLists.size();
    }

    @Override
    public ImageList getItem(int i) {
        return imageLists.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        ViewHolder holder;
        if (view == null) {
            // Inflated with the application context and no parent, so layout attributes of the row
            // root that need a parent are not applied.
            view = View.inflate(AppContext.getInstance(), R.layout.item_exchange_for_customer, null);
            holder = new ViewHolder(view);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        // The short divider appears under every row except the last: with three items, positions 0
        // and 1 show it and position 2 hides it.
        if (i < imageLists.size() - 1) {
            holder.tv_line_short.setVisibility(View.VISIBLE);
        } else {
            holder.tv_line_short.setVisibility(View.GONE);
        }
        // Only the first row carries the header with the current points, so countDesc 120 displays
        // "现有积分:120".
        if (i == 0) {
            holder.tv_show_count.setVisibility(View.VISIBLE);
            holder.tv_show_count.setText("现有积分:" + countDesc);
        } else {
            holder.tv_show_count.setVisibility(View.GONE);
        }

        holder.tv_title_content.setTypeface(face);
        ImageList bean = imageLists.get(i);

        holder.iv_pic.setImageResource(bean.getIcon());
        holder.tv_title_content.setText(bean.name);

        return view;
    }

    public static class ViewHolder {
        private View rootView;
        public ImageView iv_pic;
        public TextView tv_title_content;
        public TextView tv_show_count;
        public ImageView tv_line_short;

        public ViewHolder(View rootView) {
            this.rootView = rootView;
            this.iv_pic = (ImageView) rootView.findViewById(R.id.iv_pic);
            this.tv_title_content = (TextView) rootView.findViewById(R.id.tv_title_content);
            this.tv_show_count = (TextView) rootView.findViewById(R.id.tv_show_count);
            this.tv_line_short = (ImageView) rootView.findViewById(R.id.tv_line_short);
        }

    }
}
