/*
 * Shows plant search results as a two-column grid with pull-to-refresh and paged loading. Tapping
 * a cell opens a detail screen with the whole loaded list. A main-thread SearchRefEvent stores the
 * query and reloads from page 0 if it is not blank; a pull also reloads, and reaching the end of
 * the grid fetches the next page. The getListReq callback uses the shared isRefresh flag to
 * replace or extend plantsListBeanList, and advances index only on a non-empty page. EventBus
 * registration starts in onCreateView and is undone in onDestroyView and onDestroy.
 */
package com.calverio.life.core.search;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.baoyz.widget.PullRefreshLayout;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.calverio.life.R;
import com.calverio.life.base.BaseFragment;
import com.calverio.life.bean.ApiResponse;
import com.calverio.life.bean.PlantsListBean;
import com.calverio.life.core.find.plants.PlantsDetailActivity;
import com.calverio.life.core.find.plants.PlantsListAdapter;
import com.calverio.life.event.SearchRefEvent;
import com.calverio.life.itemDecoration.GridSpacingItemDecoration;
import com.calverio.life.network.HtxqApiFactory;
import com.calverio.life.network.callback.CallBackAsCode;
import com.calverio.life.util.Logger;
import com.calverio.life.util.StringUtils;
import com.calverio.life.view.MyLoadMoreView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.greenrobot.eventbus.EventBus;

import retrofit2.Call;
import retrofit2.Response;

public class SearchPlantsFragment extends BaseFragment {
    PlantsListAdapter plantsAdapter;
    List<PlantsListBean> plantsListBeanList;
    private RecyclerView recyclerView;
    private PullRefreshLayout refresh;
    /**
     * Next page to request. It goes back to 0 on refresh and rises by one after each non-empty
     * page.
     */
    private int index;
    /**
     * Set just before each request. The callback reads it to choose between replacing and
     * appending the rows.
     */
    private boolean isRefresh;
    /**
     * Last query from a SearchRefEvent. It stays null until the first event, and pulls and
     * load-more reuse it.
     */
    private String searchStr;
    /**
     * Message in the adapter's empty view. It is hidden at setup and shown only after an empty or
     * failed refresh.
     */
    TextView tv_empty;

    public static SearchPlantsFragment newInstance() {
        Bundle args = new Bundle();
        SearchPlantsFragment fragment = new SearchPlantsFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public int getLayoutResId() {
        return R.layout.pull_recyle_layout;
    }

    @Override
    public void initView(Bundle saveInstanceState) {
        recyclerView = getViewById(R.id.recyclerView);
        refresh = getViewById(R.id.refresh);
        initRecycler();
        initRefresh();
        initListeners();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Subscribes each time the view is created; the unregister calls are in onDestroyView and
        // onDestroy.
        EventBus.getDefault().register(this);
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    protected void onStateRefresh() {

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
        if (recyclerView != null) {
            recyclerView = null;
        }
        if (plantsAdapter != null) {
            // A null adapter makes a late response return early in onSuc and onFail.
            plantsAdapter = null;
        }
        if (plantsListBeanList != null) {
            // The list object is kept and only emptied, so the next getListReq reuses it.
            plantsListBeanList.clear();
        }
    }

    private void refreshData() {
        // Old cells stay visible until the new first page arrives and replaces them.
        isRefresh = true;
        index = 0;
        getListReq();
    }

    private void loadMoreData() {
        // Keeps index, so the request continues after the last page that loaded.
        isRefresh = false;
        getListReq();
    }

    private void initRecycler() {
        // Horizontal padding of dp_2 on both sides of the grid, and none at the top or bottom.
        int padding = getResources().getDimensionPixelOffset(R.dimen.dp_2);
        recyclerView.setPadding(padding, 0, padding, 0);
        plantsAdapter = new PlantsListAdapter(activity);
        plantsAdapter.setLoadMoreView(new MyLoadMoreView());
        View emptyView = LayoutInflater.from(activity).inflate(R.layout.search_empty_view, null, false);
        tv_empty = emptyView.findViewById(R.id.tv_empty);
        tv_empty.setVisibility(View.GONE);
        plantsAdapter.setEmptyView(emptyView);
        // Two spans. The decoration is also built with 2 so its spacing lines up with the columns.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(activity, 2);
        recyclerView.setLayoutManager(gridLayoutManager);
        recyclerView.addItemDecoration(new GridSpacingItemDecoration(2, getResources().getDimensionPixelOffset(R.dimen.dp_13), getResources().getDimensionPixelOffset(R.dimen.dp_15), true));
        recyclerView.setAdapter(plantsAdapter);
        // Registered after setAdapter; it needs recyclerView, which initView looked up first.
        plantsAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {

            @Override
            public void onLoadMoreRequested() {
                loadMoreData();
            }
        }, recyclerView);
    }


    public void initListeners() {
        plantsAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The cast compiles for any List but succeeds at runtime only if the adapter's
                // list is Serializable.
                List<PlantsListBean> plantsList = adapter.getData();
                Intent intent = new Intent(activity, PlantsDetailActivity.class);
                intent.putExtra("currentindex", position);
                // index is the next page to request, not the page the tapped cell came from. After
                // two pages have loaded, it is 2.
                intent.putExtra("index", index);
                intent.putExtra("Serializable", (Serializable) plantsList);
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

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(SearchRefEvent event) {
        // The query is stored even when blank. A blank event does not reload, but later pulls and
        // load-more send it.
        searchStr = event.getSearchStr();
        if (StringUtils.isNotBlank(searchStr)) {
            refreshData();
        }
    }

    private void getListReq() {
        // The list is created on the first request and reused after that.
        if (plantsListBeanList == null) {
            plantsListBeanList = new ArrayList<>();
        }

        Call<ApiResponse<List<PlantsListBean>>> call = HtxqApiFactory.getApi().getPlantsSearchList(searchStr, index);
        call.enqueue(new CallBackAsCode<ApiResponse<List<PlantsListBean>>>() {

            @Override
            public void onSuc(Response<ApiResponse<List<PlantsListBean>>> response) {
                // Drops the response once onDestroyView has cleared the adapter.
                if (plantsAdapter == null) {
                    return;
                }
                // The local PlantsListBeanList holds the new page. The field plantsListBeanList,
                // which differs only in its first letter's case, holds all loaded rows.
                List<PlantsListBean> PlantsListBeanList = response.body().getData();
                if (PlantsListBeanList != null && PlantsListBeanList.size() > 0) {
                    try {
                        // Example: a refresh sends 0, a non-empty reply makes index 1, and the
                        // next load-more asks for page 1.
                        index++;
                        if (isRefresh) {
                            plantsListBeanList.clear();
                        }
                        plantsListBeanList.addAll(PlantsListBeanList);
                        plantsAdapter.setNewData(plantsListBeanList);
                        plantsAdapter.loadMoreComplete();
                    } catch (Exception e) {
                        // Errors while updating the grid are only logged. By then index has
                        // already advanced.
                        try {
                            Logger.e(Log.getStackTraceString(e));
                        } catch (Exception e1) {
                            Logger.e("", Log.getStackTraceString(e1));
                        }
                    }
                } else {
                    // An empty first page clears the grid and shows the empty message. An empty
                    // later page only ends load-more.
                    if (isRefresh) {
                        plantsListBeanList.clear();
                        plantsAdapter.notifyDataSetChanged();
                        tv_empty.setVisibility(View.VISIBLE);
                    }
                    plantsAdapter.loadMoreEnd();
                }
            }

            @Override
            public void onFail(String errCode, String message) {
                if (plantsAdapter == null) {
                    return;
                }
                // A failed load-more marks the footer as failed and keeps index. A failed refresh
                // keeps the old cells and shows the empty text.
                if (!isRefresh) {
                    plantsAdapter.loadMoreFail();
                } else {
                    tv_empty.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onFinish() {
                // Stops the pull spinner. This callback serves both refresh and load-more
                // requests.
                if (refresh != null) {
                    refresh.setRefreshing(false);
                }
            }
        });
    }
}
