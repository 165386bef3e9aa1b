package com.calverio.life.ui.find.adapter;

import android.content.Context;
import android.support.v7.widget.dk;
import android.support.v7.widget.ej;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.bumptech.glide.f_2;

/**
 * Adapter with no data source: it always reports 15 rows.
 */
public class TestRvAdapter extends dk<ej> {

    private Context context;

    public TestRvAdapter(Context context){
        this.context = context;
    }

    @Override
    public ej onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(2130968842, parent, false);
        TestRvAdapter$TestViewHolder holder = new TestRvAdapter$TestViewHolder(this, view);
        return holder;
    }

    @Override
    public void onBindViewHolder(ej viewHolder, int position) {
        final TestRvAdapter$TestViewHolder holder = (TestRvAdapter$TestViewHolder) viewHolder;
        String url = "";
        // Rows split by position % 3, with 0, 3 and 6 taking the first branch. All three branches
        // make the same call, so every row binds alike.
        if(position % 3 == 0){
            f_2.b(context).a(url).a(2130837671).c().a(holder.tv_test);
        }else if(position % 3 == 1){
            f_2.b(context).a(url).a(2130837671).c().a(holder.tv_test);
        }else if(position % 3 == 2){
            f_2.b(context).a(url).a(2130837671).c().a(holder.tv_test);
        }
    }

    @Override
    public long getItemId(int position) {
        return position -1;
    }

    @Override
    public int getItemCount() {
        return 15;
    }
}
