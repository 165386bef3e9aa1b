/*
 * Shows a paged list of MyActivityBean entries, fetched through UserTask.getMyActivity, in a
 * pull-to-refresh LRecyclerView. The activity holds the paging state (index, refresh, list) that
 * its package-private helper classes read and write directly. The refresh and load-more listeners
 * post runnables that set that state and call getReq, and MyActivityDataCallBack stores each
 * returned page and advances index. The item and image click listeners read the same list and
 * start other screens through the shared intent field.
 */
package com.calverio.life.ui.personal.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.calverio.life.R;
import com.calverio.life.base.BaseTitleActivity;
import com.calverio.life.bean.MyActivityBean;
import com.calverio.life.net.UserTask;
import com.calverio.life.ui.personal.adapter.MyActivityAdapter;
import com.github.jdsjlzx.recyclerview.LRecyclerView;
import com.github.jdsjlzx.recyclerview.LRecyclerViewAdapter;
import com.github.jdsjlzx.recyclerview.ProgressStyle;

import java.util.ArrayList;
import java.util.List;

public class MyActivityActivity extends BaseTitleActivity{
    LRecyclerView recyclerView;
    Activity act;
    Intent intent;
    MyActivityAdapter adapter;
    /**
     * Created lazily by getReq, so it stays null until the first request;
     * MyActivityItemClickListener checks for that null.
     */
    List<MyActivityBean> list;
    /**
     * Page number sent with the next request; it is reset to 0 on refresh and raised by one after
     * each successful page.
     */
    int index;
    /**
     * True when the next successful page should replace the list rather than be appended to it.
     */
    boolean refresh;
    private LRecyclerViewAdapter lRecyclerViewAdapter;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        act=this;
        setContentView(R.layout.my_activity);
    }

    @Override
    public void initView() {
        super.initView();
        recyclerView = (LRecyclerView) findViewById(R.id.recycler_view);
        LinearLayoutManager layoutManager = new LinearLayoutManager(act);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        adapter = new MyActivityAdapter(act);
        lRecyclerViewAdapter = new LRecyclerViewAdapter(adapter);
        recyclerView.setAdapter(lRecyclerViewAdapter);
        // Listeners are attached before refresh() is called so that the initial load started here
        // reaches MyActivityRefreshListener.
        initLRecyclerViewRefresh(recyclerView);
        recyclerView.refresh();
    }

    private void initLRecyclerViewRefresh(LRecyclerView lRecyclerView) {
        lRecyclerView.setLoadingMoreProgressStyle(ProgressStyle.BallSpinFadeLoader);
        lRecyclerView.setFooterViewColor(R.color.gray, R.color.gray, R.color.whiteColor);
        lRecyclerView.setOnRefreshListener(new MyActivityRefreshListener(this, lRecyclerView));
        lRecyclerView.setOnLoadMoreListener(new MyActivityLoadMoreListener(this,lRecyclerView));
    }
    final void getReq(){
        if(list==null){
            list=new ArrayList<MyActivityBean>();
        }
        UserTask.getMyActivity(index,new MyActivityDataCallBack(this));
    }
    @Override
    public void initListeners() {
        super.initListeners();
        lRecyclerViewAdapter.setOnItemClickListener(new MyActivityItemClickListener(this));
        adapter.setOnImageViewListener(new MyActivityImageViewListener(this));
    }

    @Override
    public void initData() {
        super.initData();
        setTopTxt("我的活动");
    }

    @Override
    public void requestDataFromNet() {
        super.requestDataFromNet();
    }


}
