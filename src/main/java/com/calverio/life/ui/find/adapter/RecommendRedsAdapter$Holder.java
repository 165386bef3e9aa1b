package com.calverio.life.ui.find.adapter;

import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.calverio.life.R;
import com.calverio.life.view.CircularImage;
import com.calverio.life.view.MyTextView;

/**
 * Looks up the row's child views once per inflated layout, so binding does no findViewById. Each
 * cast must match the view type in the layout, or construction throws ClassCastException.
 */
class RecommendRedsAdapter$Holder extends RecyclerView.ViewHolder {
    final RecommendRedsAdapter adapter;
    CircularImage imageView;
    MyTextView tv_name,tv_subscribe,tv_subscribe_num;
    FrameLayout fl_content;
    LinearLayout ll_content;
    private ImageView iv_new_v;

    RecommendRedsAdapter$Holder(RecommendRedsAdapter adapter,  View itemView) {
        super(itemView);
        this.adapter = adapter;

        ll_content = ((LinearLayout)itemView.findViewById(R.id.ll_conetent));
        fl_content = ((FrameLayout)itemView.findViewById(R.id.fl_conetent));
        imageView = (CircularImage) itemView.findViewById(R.id.iv_img);
        iv_new_v = ((ImageView) itemView.findViewById(R.id.iv_new_v));
        tv_name = ((MyTextView)itemView.findViewById(R.id.tv_name));
        tv_subscribe_num = ((MyTextView)itemView.findViewById(R.id.tv_subscribe_num));
        tv_subscribe = ((MyTextView)itemView.findViewById(R.id.tv_subscribe));
    }
}
