/*
 * Shows a paged list of user evaluations for the evaluateId passed in the launching Intent.
 * Pull-to-refresh reloads from page zero, and the adapter's load-more footer fetches the next
 * page. Both paths set isRefresh and then call getReq. getReq captures that flag and the current
 * refreshGen before enqueueing, so each callback knows which kind of request it answers and drops
 * itself once a newer refresh has started. The page counter index advances only when a non-empty
 * page arrives, and list is the one backing list handed to the adapter.
 */
package com.calverio.life.core.myactivity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.baoyz.widget.PullRefreshLayout;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.calverio.life.R;
import com.calverio.life.base.BaseTitleActivity;
import com.calverio.life.bean.ActApply;
import com.calverio.life.bean.ApiResponse;
import com.calverio.life.core.station.MyStationActivity;
import com.calverio.life.event.MainRefEvent;
import com.calverio.life.itemDecoration.GridSpacingItemDecoration;
import com.calverio.life.network.HtxqApiFactory;
import com.calverio.life.network.callback.CallBackAsCode;
import com.calverio.life.util.Logger;
import com.calverio.life.view.MyLoadMoreView;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

import retrofit2.Response;

public class UserAppraiseActivity extends BaseTitleActivity {

    /**
     * Holds this activity so the header-click listener can build its Intent from it.
     */
    private Activity act;
    private ActUserAppraiseAdapter adapter;
    private RecyclerView recyclerView;
    /**
     * Created lazily in getReq. The same instance goes to setNewData on every page, so it builds
     * up all loaded pages until a refresh clears it.
     */
    private List<ActApply> list;
    private PullRefreshLayout refresh;
    private Intent intent;
    private String evaluateId;
    /**
     * Page number sent with each request. refreshData resets it to 0, and only a non-empty page
     * increments it: a refresh asks for page 0, gets rows, index becomes 1, and the next load-more
     * asks for page 1.
     */
    private int index;

    /**
     * Set just before each request. Each request's callbacks use the value captured when it was
     * sent.
     */
    boolean isRefresh;

    /**
     * Advanced on every refresh, so responses to requests sent before it are ignored.
     */
    private int refreshGen;

    private void getReq() {
        if (null == list) {
            list = new ArrayList<>();
        }
        // These copies fix how this response is handled, even if a later call to loadMoreData or
        // refreshData changes isRefresh or refreshGen before it arrives.
        final boolean refreshReq = isRefresh;
        final int gen = refreshGen;
        HtxqApiFactory.getApi().getEvaluateList(evaluateId, index)
                .enqueue(new CallBackAsCode<ApiResponse<List<ActApply>>>() {
                    @Override
                    public void onFinish() {
                        if (gen != refreshGen) {
                            return;
                        }
                        // Only refresh requests post MainRefEvent(false) on the default EventBus;
                        // load-more completions do not.
                        if (refreshReq) {
                            EventBus.getDefault().post(new MainRefEvent(false));
                        }
                        // Null-checked because refresh is looked up in initView after
                        // initRecyclerView has already installed the load-more listener.
                        if (null != refresh) {
                            refresh.setRefreshing(false);
                        }
                    }

                    @Override
                    public void onSuc(Response<ApiResponse<List<ActApply>>> response) {
                        if (gen != refreshGen) {
                            return;
                        }
                        List<ActApply> datas = response.body().getData();

                        // A non-empty page moves the counter on and is merged into list; an empty
                        // or null page means there is nothing further to load.
                        if (null != datas && datas.size() > 0) {
                            try {
                                index++;
                                if (refreshReq) {
                                    // A refresh replaces the rows instead of appending, so rows
                                    // from earlier pages do not stay below the new page 0.
                                    list.clear();
                                }
                                list.addAll(datas);
                                adapter.setNewData(list);
                                adapter.loadMoreComplete();
                            } catch (Exception e) {
                                Logger.e(Log.getStackTraceString(e));
                            }
                        } else {
                            // An empty refresh response empties the visible list. In both cases
                            // loadMoreEnd stops the footer from asking for more pages.
                            if (refreshReq) {
                                list.clear();
                                adapter.notifyDataSetChanged();
                            }
                            adapter.loadMoreEnd();
                        }
                    }

                    @Override
                    public void onFail(String errorCode, String message) {
                        if (gen != refreshGen) {
                            return;
                        }
                        // Refresh failures leave the current rows as they are, and onFinish stops
                        // the spinner. Only a failed load-more marks the footer as failed.
                        if (!refreshReq) {
                            adapter.loadMoreFail();
                        }
                    }
                });
    }

    private void initRecyclerView() {
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        adapter = new ActUserAppraiseAdapter(this);
        adapter.setLoadMoreView(new MyLoadMoreView());
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.addItemDecoration(new GridSpacingItemDecoration(2,
                getResources().getDimensionPixelOffset(R.dimen.dp_13), getResources().getDimensionPixelOffset(R.dimen.dp_15), true));
        recyclerView.setAdapter(adapter);
        // Registered against recyclerView so the adapter can tell when the footer is reached and
        // call loadMoreData.
        adapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                loadMoreData();
            }
        }, recyclerView);

    }

    private void loadMoreData() {
        isRefresh = false;
        getReq();
    }

    private void refreshData() {
        isRefresh = true;
        // Bumping the generation before sending makes every callback still in flight return early,
        // including pending load-more pages for the old list.
        refreshGen++;
        index = 0;
        getReq();
    }

    public void initListeners() {
        adapter.setOnHeaderImageViewListener(new ActUserAppraiseAdapter.OnHeaderImageViewListener() {

            @Override
            public void onHeaderImageViewListener(ActApply data) {
                // Opens the tapped row's customer as the "userId" extra.
                intent = new Intent(act, MyStationActivity.class);
                intent.putExtra("userId", data.getCustomerId());
                startActivity(intent);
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


    public void initView() {
        initRecyclerView();
        refresh = (PullRefreshLayout) findViewById(R.id.refresh);
        initRefresh();
        // The first load runs as a refresh, so it asks for page 0 and clears nothing visible.
        refreshData();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        act = this;
        // Read before initView, because the first request sent from initView uses evaluateId.
        evaluateId = getIntent().getStringExtra("evaluateId");
        setContentView(R.layout.pull_recyle_layout);
        setTopTxt("用户评价");
        initView();
        // Runs after initView because the adapter it attaches to is created in initRecyclerView.
        initListeners();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
