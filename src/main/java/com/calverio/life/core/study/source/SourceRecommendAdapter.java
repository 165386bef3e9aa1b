/*
 * Lists titled groups of sources, each showing its title, its count and its own nested
 * three-column grid of the group's beans. The nested recycler view is configured once per item
 * view, marked by its tag, while a new item adapter is built on every bind. Tapping a non-title
 * item opens the detail screen for members. The group's beans go through WeakDataHolder, and the
 * group's position goes as an extra; guests are sent to login.
 */
package com.calverio.life.core.study.source;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.calverio.life.R;
import com.calverio.life.bean.SourceBean;
import com.calverio.life.bean.SourceMainBean;
import com.calverio.life.core.login.LoginActivity;
import com.calverio.life.itemDecoration.SpaceItemDecoration2;
import com.calverio.life.model.UserDao;
import com.calverio.life.util.MyToast;
import com.calverio.life.util.NetUtil;
import com.calverio.life.util.SScreen;
import com.calverio.life.util.UIHelper;
import com.calverio.life.util.WeakDataHolder;

import java.io.Serializable;
import java.util.List;

public class SourceRecommendAdapter extends BaseQuickAdapter<SourceMainBean, BaseViewHolder> {
    Activity context;

    RecyclerView recyclerView;
    boolean isMore;

    List<SourceBean> sourceBean;
    /**
     * Category id passed to the detail screen with every tap.
     */
    private String id;

    public SourceRecommendAdapter(Activity context, String id) {
        super(R.layout.recycleview_title_item);
        this.context = context;
        this.id = id;
    }

    @Override
    protected void convert(BaseViewHolder helper, SourceMainBean item) {

        sourceBean = item.getModel();
        helper.setText(R.id.tv_title, item.getTitle());
        helper.setText(R.id.count_tv, item.getTotal() + "");
        recyclerView = (RecyclerView) helper.getView(R.id.recyclerView);
        // Nested scrolling is turned off so the inner grid scrolls with the outer list.
        recyclerView.setNestedScrollingEnabled(false);
        // The tag marks a recycled view whose layout manager and decoration are already set;
        // without it every rebind would stack another spacing decoration.
        if (recyclerView.getTag() == null) {
            UIHelper.setMargins(recyclerView, SScreen.getInstance().dpToPx(9),0,SScreen.getInstance().dpToPx(9),0);
            GridLayoutManager manager = new GridLayoutManager(context, 3);
            recyclerView.setLayoutManager(manager);
            recyclerView.addItemDecoration(new SpaceItemDecoration2(6));
            recyclerView.setTag("1");
        }
        // A fresh adapter per bind shows only this group's beans.
        SourceItemAdapter adapter = new SourceItemAdapter(context);
        adapter.setHasStableIds(true);
        recyclerView.setAdapter(adapter);

        adapter.setNewData(item.getModel());

        adapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Title entries inside the grid are not opened.
                if(((SourceBean) adapter.getData().get(position)).isTitle()){
                    return;
                }
                if (NetUtil.isFastDoubleClick()) {
                    return;
                }
                if (UserDao.checkUserIsLogin()) {
                    if(UserDao.getVip()){
                        Intent intent = new Intent(context, SourceDetailActivity.class);
                        intent.putExtra("category", id);
                        intent.putExtra("currentindex", position);
                        // index -1 sends no page number, where 3 marks the origin as a
                        // recommendation group, and adapterIndex tells which group the tapped item
                        // belongs to.
                        intent.putExtra("index", -1);
                        intent.putExtra("where", 3);
                        intent.putExtra("adapterIndex", helper.getLayoutPosition());
                        WeakDataHolder.getInstance().saveData("source", (Serializable) adapter.getData());
                        context.startActivity(intent);
                    }else {
                        MyToast.show("您还不是社员，无法查看");
                    }

                } else {

                    context.startActivity(new Intent(context, LoginActivity.class));
                }
            }
        });
    }

    @Override
    public long getItemId(int position) {
        return position - 1;
    }


}
