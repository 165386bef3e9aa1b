package com.calverio.life.ui.personal.adapter;

import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import com.calverio.life.R;
import com.calverio.life.view.CircularImage;
import com.calverio.life.view.MyTextView;

class SubscribeSystemAdapter$Holder extends RecyclerView.ViewHolder {

    CircularImage imageView;
    ImageView iv_new_v;
    MyTextView tv_name;
    MyTextView tv_date;
    MyTextView tv_content;

    final SubscribeSystemAdapter adapter;

    /**
     * Caches the row's views. The layout must hold these ids with matching view types, or the
     * casts throw ClassCastException.
     */
    SubscribeSystemAdapter$Holder(SubscribeSystemAdapter adapter, View view) {
        super(view);
        this.adapter = adapter;
        imageView = (CircularImage) view.findViewById(R.id.iv_avatar);
        iv_new_v = (ImageView) view.findViewById(R.id.iv_vip);
        tv_name = (MyTextView) view.findViewById(R.id.tv_name);
        tv_date = (MyTextView) view.findViewById(R.id.tv_date);
        tv_content = (MyTextView) view.findViewById(R.id.tv_content);
    }
}
