package com.calverio.life.ui.find.adapter;

import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import com.calverio.life.R;

/**
 * Holds the one image view of the inflated row; the cast requires an ImageView there.
 */
class TestRvAdapter$TestViewHolder extends RecyclerView.ViewHolder {
    final TestRvAdapter adapter;
    ImageView tv_test;

    TestRvAdapter$TestViewHolder(final TestRvAdapter adapter, View itemView) {
        super(itemView);
        this.adapter = adapter;
        tv_test = ((ImageView) itemView.findViewById(R.id.tv_test));
    }
}
