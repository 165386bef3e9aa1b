/*
 * Lists every video of one group in a three-column grid, paging through getMoreVideo with the
 * group id from the launching intent. onCreate reads typeId and typeName, builds the grid, sets
 * the title and starts a refresh. Pull-to-refresh and onNewIntent refresh again, and the adapter's
 * load-more callback appends further pages. All requests share index, isRefresh and contentList.
 * listGeneration tags each request so that replies from before the latest refresh are ignored.
 */
package com.calverio.life.core.study.video;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;

import com.baoyz.widget.PullRefreshLayout;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.calverio.life.R;
import com.calverio.life.base.BaseTitleActivity;
import com.calverio.life.bean.ApiResponse;
import com.calverio.life.bean.StudyVideoModel;
import com.calverio.life.itemDecoration.SpaceItemDecoration2;
import com.calverio.life.network.HtxqApiFactory;
import com.calverio.life.network.callback.CallBackAsCode;
import com.calverio.life.util.Logger;
import com.calverio.life.util.SScreen;
import com.calverio.life.view.MyLoadMoreView;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Response;

public class StudyMoreActivity extends BaseTitleActivity {

    private String typeId;
    private String typeName;
    /**
     * Next page to request. A refresh resets it to 0, and each non-empty reply advances it.
     */
    private int index;
    private Activity act;
    private boolean isRefresh;
    /**
     * Incremented by every refresh. A reply is applied only while its captured generation still
     * matches this value.
     */
    private int listGeneration;
    private List<StudyVideoModel> contentList;
    private LinearLayoutManager linearLayoutManager;
    private StudyItemAdapter adapter;

    public void initData() {
        this.setTopTxt(typeName);
    }

    public void initView() {
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        refresh=(PullRefreshLayout)findViewById(R.id.refresh);
        initRecycler();
        initRefresh();
    }

    private RecyclerView recyclerView;
    private PullRefreshLayout refresh;

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Nulling the adapter makes any reply still in flight return early in onSuc and onFail.
        if (recyclerView != null) {
            recyclerView = null;
        }
        if (adapter != null) {
            adapter = null;
        }
        if (contentList != null) {
            contentList.clear();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        act = this;
        // typeId and typeName must be read before initData sets the title and refreshData sends
        // the first request.
        typeId = getIntent().getStringExtra("typeId");
        typeName = getIntent().getStringExtra("typeName");
        setContentView(R.layout.pull_recyle_layout);
        ButterKnife.bind(this);
        initView();
        initData();
        refreshData();
    }

    private void loadMoreData(){
        isRefresh=false;
        getListReq();
    }

    private void refreshData(){
        isRefresh=true;
        index=0;
        listGeneration++;
        getListReq();
    }

    private void getListReq(){
        if(contentList==null){
            contentList=new ArrayList<>();
        }
        // The generation and the mode are captured per request, while index is read at the moment
        // the call is built.
        final int generation=listGeneration;
        final boolean refreshing=isRefresh;
        Call<ApiResponse<List<StudyVideoModel>>> api=HtxqApiFactory.getApi().getMoreVideo(typeId,index);
        api.enqueue(new CallBackAsCode<ApiResponse<List<StudyVideoModel>>>(){
            @Override
            public void onFinish() {
                // Only a reply from the latest generation stops the spinner, so an older reply
                // cannot end a newer refresh's indicator early.
                if(refresh!=null&&generation==listGeneration){
                    refresh.setRefreshing(false);
                }
            }

            @Override
            public void onFail(String code, String msg) {
                if (adapter == null || generation != listGeneration) {
                    return;
                }
                // A failed refresh keeps the current list. Only load-more failures show the
                // footer's failed state.
                if (!refreshing) {
                    adapter.loadMoreFail();
                }
            }

            @Override
            public void onSuc(Response<ApiResponse<List<StudyVideoModel>>> response) {
                if(adapter==null||generation!=listGeneration){
                    return;
                }
                List<StudyVideoModel> lst=response.body().getData();
                if(lst==null||lst.size()<=0){
                    // An empty first page clears the grid, so a group with no videos stops showing
                    // the previous group's items after onNewIntent.
                    if(refreshing){
                        contentList.clear();
                        adapter.notifyDataSetChanged();
                    }
                    adapter.loadMoreEnd();
                }else{
                    try{
                        // The page index advances before the list changes. After pages 0 and 1
                        // succeed, the next load-more asks for page 2.
                        index++;
                        if(refreshing){
                            contentList.clear();
                        }
                        contentList.addAll(lst);
                        // contentList is handed over by reference each time, so it holds the whole
                        // accumulated grid.
                        adapter.setNewData(contentList);
                        adapter.loadMoreComplete();
                    }catch(Exception e){
                        // The inner try keeps a failure raised while logging from escaping the
                        // callback.
                        try{
                            Logger.e(Log.getStackTraceString(e));
                        }catch(Exception e1){
                            Logger.e("",Log.getStackTraceString(e1));
                        }
                    }
                }
            }
        });
    }

    void initRefresh() {
        refresh.setOnRefreshListener(new PullRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                refreshData();
            }
        });
    }

    private void initRecycler() {
        // Created without isMore, so card sizes follow the adapter's item count rather than the
        // fixed three-column size.
        adapter = new StudyItemAdapter(this);
        adapter.setLoadMoreView(new MyLoadMoreView());
        // The padding keeps 10dp at the sides and 15dp at the top. With clipToPadding off, items
        // can scroll through the padded area.
        recyclerView.setPadding(SScreen.getInstance().dpToPx(10),SScreen.getInstance().dpToPx(15),SScreen.getInstance().dpToPx(10),0);
        recyclerView.setClipToPadding(false);
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 3);
        recyclerView.setLayoutManager(gridLayoutManager);
        recyclerView.addItemDecoration(new SpaceItemDecoration2());
        recyclerView.setAdapter(adapter);
        adapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                loadMoreData();
            }
        }, recyclerView);
    }


    @Override
    protected void onNewIntent(Intent intent){
        super.onNewIntent(intent);
        // setIntent makes later getIntent calls return the new group. The refresh then bumps the
        // generation, so replies still pending for the old group are dropped.
        setIntent(intent);
        typeId = getIntent().getStringExtra("typeId");
        typeName = getIntent().getStringExtra("typeName");
        setTopTxt(typeName);
        refreshData();
    }

}
