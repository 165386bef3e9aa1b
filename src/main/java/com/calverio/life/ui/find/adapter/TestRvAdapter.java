/*
 * Serves a fixed set of 15 rows, each with one ImageView into which Glide loads url with a small
 * placeholder and center-crop. It holds no data list, so the row count and image requests do not
 * depend on any input beyond the position.
 */
package com.calverio.life.ui.find.adapter;

import android.content.Context;
import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.calverio.life.R;

public class TestRvAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context context;

    public TestRvAdapter(Context context){
        this.context = context;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_test_rv, parent, false);
        TestRvAdapter.TestViewHolder holder = new TestRvAdapter.TestViewHolder(this, view);
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        final TestRvAdapter.TestViewHolder holder = (TestRvAdapter.TestViewHolder) viewHolder;
        String url = "";
        // position % 3 picks one of three branches, e.g. position 7 gives 1 and takes the second.
        // All three currently issue the same request.
        if(position % 3 == 0){
            Glide.with(context).load(url).placeholder(R.drawable.default_small_icon).centerCrop().into(holder.tv_test);
        }else if(position % 3 == 1){
            Glide.with(context).load(url).placeholder(R.drawable.default_small_icon).centerCrop().into(holder.tv_test);
        }else if(position % 3 == 2){
            Glide.with(context).load(url).placeholder(R.drawable.default_small_icon).centerCrop().into(holder.tv_test);
        }
    }

    @Override
    public long getItemId(int position) {
        // Position shifted down by one, e.g. position 0 yields -1 and position 14 yields 13.
        return position -1;
    }

    @Override
    public int getItemCount() {
        // The count is fixed, so the list always has 15 rows.
        return 15;
    }

    static class TestViewHolder extends RecyclerView.ViewHolder {
        final TestRvAdapter adapter;
        ImageView tv_test;

        TestViewHolder(final TestRvAdapter adapter, View itemView) {
            super(itemView);
            this.adapter = adapter;
            // Despite the tv prefix, this field holds the row's ImageView that the Glide loads
            // target.
            tv_test = ((ImageView) itemView.findViewById(R.id.tv_test));
        }
    }
}
