/*
 * Renders each video group as a titled row holding its own nested grid of videos, plus a "more"
 * label that opens StudyMoreActivity for that group. Each VideoViewHolder builds its inner
 * RecyclerView, GridLayoutManager and StudyItemAdapter once. convert then only resets the span
 * count and swaps in the group's videos, so recycled rows reuse the same inner grid.
 */
package com.calverio.life.core.study.video;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.calverio.life.R;
import com.calverio.life.bean.StudyMainTop;
import com.calverio.life.itemDecoration.SpaceItemDecoration2;
import com.calverio.life.util.SScreen;
import com.calverio.life.util.UIHelper;

public class StudyAdapter extends BaseQuickAdapter<StudyMainTop.StudyVedioListBean, StudyAdapter.VideoViewHolder> {

    Context context;

    public StudyAdapter(Context context) {
        super(R.layout.recycleview_title_item);
        this.context=context;
    }

    @Override
    protected void convert(VideoViewHolder helper, StudyMainTop.StudyVedioListBean item) {
        boolean isMore=item.isMore();
        helper.setText(R.id.tv_title,item.getTitle());
        // The more label is shown only for groups flagged as having more, and its text carries the
        // group's total. setGone(id, true) shows the view and setGone(id, false) hides it.
        if(isMore){
            helper.setText(R.id.tv_more,"查看更多（"+item.getTotal()+"）");
            helper.setGone(R.id.tv_more,true);
        }else{
            helper.setGone(R.id.tv_more,false);
        }

        // Columns follow the group size: one video gets a single full-width column, two get two
        // columns, and three or more get three. For example, a group of 5 lays out as 3 + 2.
        int len=item.getModel().size();
        int spanCount=3;
        if(len==1)spanCount=1;
        if(len==2)spanCount=2;
        helper.gridLayoutManager.setSpanCount(spanCount);
        helper.adapter.setNewData(item.getModel());

        // The listener is set again on every bind and replaces the previous one, so a recycled row
        // always opens the group it now shows.
        helper.getView(R.id.tv_more).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent=new Intent();
                intent.setClass(context, StudyMoreActivity.class);
                intent.putExtra("typeId",item.getId());
                intent.putExtra("typeName",item.getTitle());
                context.startActivity(intent);
            }
        });
    }

    /**
     * As an inner class it can read the adapter's context field when it builds the nested grid and
     * its StudyItemAdapter.
     */
    class VideoViewHolder extends BaseViewHolder{
        RecyclerView recyclerView;
        StudyItemAdapter adapter;
        GridLayoutManager gridLayoutManager;
        public VideoViewHolder(View view) {
            super(view);
            recyclerView=view.findViewById(R.id.recyclerView);
            // Nested scrolling is turned off so the outer list does the scrolling. The 10dp side
            // margins inset the inner grid from the row edges.
            recyclerView.setNestedScrollingEnabled(false);
            UIHelper.setMargins(recyclerView, SScreen.getInstance().dpToPx(10),0,SScreen.getInstance().dpToPx(10),0);
            gridLayoutManager = new GridLayoutManager(context, 1);
            recyclerView.setLayoutManager(gridLayoutManager);
            recyclerView.addItemDecoration(new SpaceItemDecoration2());
            adapter=new StudyItemAdapter(context);
            recyclerView.setAdapter(adapter);
        }
    }
}
