/*
 * Shows a paged list of college items for one category whose id and name arrive as intent extras.
 * Pull refresh resets the page index and replaces the list, while load more keeps the index and
 * appends the next page. Both go through getListReq: its refresh flag decides between clearing and
 * appending, and each success increments the page index. A new intent delivered to this activity
 * retitles it and reloads for the new category.
 */
package com.calverio.life.core.myactivity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;

import butterknife.ButterKnife;

import com.calverio.life.R;
import com.calverio.life.base.BaseTitleActivity;
import com.calverio.life.bean.CollegeBean;
import com.calverio.life.network.MainPageTask;
import com.calverio.life.network.callback.ApiCallBack2;
import com.calverio.life.network.utils.ApiResult;
import com.calverio.life.util.Logger;
import com.github.jdsjlzx.interfaces.OnLoadMoreListener;
import com.github.jdsjlzx.interfaces.OnRefreshListener;
import com.github.jdsjlzx.recyclerview.LRecyclerView;
import com.github.jdsjlzx.recyclerview.LRecyclerViewAdapter;
import com.github.jdsjlzx.recyclerview.ProgressStyle;

import java.util.ArrayList;
import java.util.List;

/**
 * 学院分类下的更多列表
 */
public class CollegeMoreActivity extends BaseTitleActivity {
    private LRecyclerView recyclerView;
    private List<CollegeBean.CollegeItem> contentList;//lrecyclerview的数据集合
    private CollegeMoreAdapter adapter;
    private LinearLayoutManager linearLayoutManager;

    private Activity act;
    private String typeId;
    private String typeName;
    /**
     * Next page to request; 0 after a refresh and increased by one after each non-empty page.
     */
    private int index;//分页下标
    /**
     * True for pull refresh and false for load more; the callbacks read it to decide whether to
     * clear the list first.
     */
    private boolean refresh;//刷新
    View top_view;


    private LRecyclerViewAdapter lRecyclerViewAdapter;
    private Boolean isTeacher = false;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        act = this;
        // Extras are read before initData, which uses typeName for the title and starts the first
        // load that sends typeId.
        typeId = getIntent().getStringExtra("typeId");
        typeName = getIntent().getStringExtra("typeName");
        setContentView(R.layout.lrecyclerview);
        ButterKnife.bind(this);
        initView();
        // initView must run first so recyclerView exists when initData calls refresh on it.
        initData();
    }

    /**
     * 获取数据
     */
    private void getListReq() {
        if (contentList == null) {
            contentList = new ArrayList<>();
        }
        // Example: a refresh sends page 0 and moves index to 1, and a following load more sends
        // page 1 and moves it to 2.
        MainPageTask.getCollegeMoreList(index, typeId, new ApiCallBack2<List<CollegeBean.CollegeItem>>() {
            @Override
            public void onFinish() {
                super.onFinish();
                try {
                    // Runs on every outcome to end the refresh or load-more indicator; reqFinish
                    // checks for a recycler already cleared in onDestroy.
                    reqFinish();
                } catch (Exception e) {
                    Logger.e("", Log.getStackTraceString(e));
                }
            }

            @Override
            public void onResultNullOrEmptyList(ApiResult<List<CollegeBean.CollegeItem>> obj) {
                super.onResultNullOrEmptyList(obj);
                // adapter is checked because onDestroy sets it to null while a request may still
                // answer. An empty page during load more changes nothing, and index stays the
                // same.
                if (refresh && adapter != null) {
                    contentList.clear();
                    adapter.setData(contentList);
                }
            }

            @Override
            public void onMsgSuccess(List<CollegeBean.CollegeItem> b) {
                super.onMsgSuccess(b);
                try {
                    //清空列表
                    if (refresh) {
                        contentList.clear();
                        // A refresh turns load more back on, so paging resumes from the new first
                        // page.
                        recyclerView.setLoadMoreEnabled(true);
                    }

                    index++;
                    contentList.addAll(b);
                    adapter.setData(contentList);
                } catch (Exception e) {
                    Logger.e("", Log.getStackTraceString(e));
                }
            }
        });
    }

    private void reqFinish() {
        if (recyclerView != null) {
            recyclerView.refreshComplete(10);
        }
    }


    /**
     * 初始化刷新组件
     */
    private void initLRecyclerViewRefresh(LRecyclerView recyclerView) {
        //设置下拉刷新是否可用
        recyclerView.setPullRefreshEnabled(true);
        //设置是否可以上拉加载，为false的时候表示到底了
        recyclerView.setLoadMoreEnabled(true);
        recyclerView.setLoadingMoreProgressStyle(ProgressStyle.BallSpinFadeLoader);
        recyclerView.setFooterViewColor(R.color.text_color_grey, R.color.text_color_grey, R.color.white);
        //监听刷新
        recyclerView.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                recyclerView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // Resets paging before the request so the list restarts at page 0 and is
                        // replaced.
                        index = 0;
                        refresh = true;
                        getListReq();
                    }
                }, 200);
            }
        });
        recyclerView.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                recyclerView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // Keeps index, so the request asks for the page after the last one loaded
                        // and appends it.
                        refresh = false;
                        getListReq();
                    }
                }, 200);
            }
        });
    }


    /**
     * 初始化recyclerView
     */
    private void initRecycler() {
        LinearLayoutManager manager = new LinearLayoutManager(act);
        recyclerView.setLayoutManager(manager);
        adapter = new CollegeMoreAdapter(act);
        lRecyclerViewAdapter = new LRecyclerViewAdapter(adapter);
        recyclerView.setAdapter(lRecyclerViewAdapter);
    }


    public void initData() {
        setTopTxt(typeName);
        recyclerView.refresh();
    }

    public void initView() {
        recyclerView = (LRecyclerView) findViewById(R.id.recyclerView);
        top_view = findViewById(R.id.top_view);
        initRecycler();
        initLRecyclerViewRefresh(recyclerView);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The adapter is cleared and the references are dropped here; the null checks in the
        // request callbacks guard against answers that arrive after this.
        if (recyclerView != null) {
            recyclerView = null;
        }
        if (adapter != null) {
            adapter.clear();
            adapter = null;
        }
        if (lRecyclerViewAdapter != null) {
            lRecyclerViewAdapter = null;
        }
        if (contentList != null) {
            contentList.clear();
        }

    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent makes getIntent return the new intent, so the new typeId and typeName are read
        // and the list reloads for that category.
        setIntent(intent);
        typeId = getIntent().getStringExtra("typeId");
        typeName = getIntent().getStringExtra("typeName");
        setTopTxt(typeName);
        recyclerView.refresh();
    }
}
