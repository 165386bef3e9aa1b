/*
 * Renders the choice page's sections: each row is a titled block with an optional more label and a
 * nested two-column grid of that section's items. Each row holder owns one ShareChoiceItemAdapter
 * and one GridLayoutManager, which convert reuses on every bind, replacing the span rule and the
 * grid's data with the new section's. The section's type decides the grid layout: type 1 pairs
 * items two to a row, and any other type gives every item a full row.
 */
package com.calverio.life.core.study.share;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.calverio.life.R;
import com.calverio.life.bean.StudyMainTop;
import com.calverio.life.itemDecoration.SpaceItemDecoration2;
import com.calverio.life.util.StringUtils;

public class ShareChoicAdapter extends BaseQuickAdapter<StudyMainTop.StudyVedioListBean, ShareChoicAdapter.holder> {

    Context context;


    public ShareChoicAdapter(Context context) {
        super(R.layout.item_share_js);
        this.context = context;
    }


    @Override
    protected void convert(holder helper, StudyMainTop.StudyVedioListBean item) {
        // Captured by the span rule, so the grid lays out by this section's type.
        int type = item.getType();
        String topTitle  = item.getTitle();
        boolean flag  = item.isMore();
        helper.tv_limited.setText(StringUtils.getString(topTitle));
        // When isMore is set, the label shows the section total in parentheses; otherwise the
        // label is hidden.
        if(flag){
            helper.more.setText("查看更多（"+item.getTotal()+"）");
            helper.more.setVisibility(View.VISIBLE);
        }else{
            helper.more.setVisibility(View.GONE);
        }

        helper.more.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });

        // Replaced on every bind, because the holder and its grid are reused for different
        // sections.
        helper.gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {

            @Override
            public int getSpanSize(int position) {
                // Example with 5 items: 1-based counts 1 to 4 take one column each and form two
                // full rows, and count 5 is odd and last, so it spans both columns. With 4 items,
                // every item takes one column.
                if(type==1){
                    int count = item.getModel().size();
                    int realCount = position+1;
                    if(realCount%2!=0){//不是2的不满
                        if(realCount==count){//不是2的不满最后一条满
                            return 2;
                        }else{
                            return 1;
                        }
                    }else{
                        return 1;
                    }
                }else{
                    return 2;
                }
            }
        });
        // Hands the section's items and type to this holder's own grid adapter.
        helper.adapter.setData(item.getModel(),type);

    }


    /**
     * Builds the nested grid once per holder, using the outer adapter's context, so binds only
     * swap data and the span rule.
     */
    class holder extends BaseViewHolder {
        ShareChoiceItemAdapter adapter;
        GridLayoutManager gridLayoutManager;
        RecyclerView recyclerView;
        TextView tv_limited;
        TextView more;

        public holder(View view) {
            super(view);
            recyclerView = itemView.findViewById(R.id.recyclerView);
            recyclerView.setFocusable(false);
            tv_limited = itemView.findViewById(R.id.tv_limited);
            more = itemView.findViewById(R.id.more);
            adapter = new ShareChoiceItemAdapter(context);
            gridLayoutManager = new GridLayoutManager(context, 2);//第二个参数为网格的列数
            recyclerView.setLayoutManager(gridLayoutManager);
            recyclerView.addItemDecoration(new SpaceItemDecoration2());
            recyclerView.setAdapter(adapter);
        }
    }


}
