/*
 * Shows paged day-find search results in a pull-to-refresh list and opens a detail screen when a
 * row is tapped. A main-thread SearchRefEvent stores the query and, if it is not blank, reloads
 * from page 0. Pulling the list also reloads, and scrolling to the end fetches the next page. Both
 * paths go through getListReq and share index, isRefresh and dayFindBeanList; the response
 * callback replaces or extends the list depending on isRefresh. EventBus registration starts in
 * onCreateView and is undone in onDestroyView and onDestroy.
 */
package com.calverio.life.core.search;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.baoyz.widget.PullRefreshLayout;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.calverio.life.R;
import com.calverio.life.base.BaseFragment;
import com.calverio.life.bean.ApiResponse;
import com.calverio.life.bean.DayFindBean;
import com.calverio.life.core.find.dayfind.DayFindDetailActivity;
import com.calverio.life.core.find.dayfind.DayFindSearchAdapter;
import com.calverio.life.event.SearchRefEvent;
import com.calverio.life.network.HtxqApiFactory;
import com.calverio.life.network.callback.CallBackAsCode;
import com.calverio.life.util.Logger;
import com.calverio.life.util.StringUtils;
import com.calverio.life.view.MyLoadMoreView;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.greenrobot.eventbus.EventBus;

import retrofit2.Call;
import retrofit2.Response;

public class SearchDayFindFragment extends BaseFragment {
    DayFindSearchAdapter dayFindAdapter;
    private RecyclerView recyclerView;
    private PullRefreshLayout refresh;
    List<DayFindBean> dayFindBeanList;
    /**
     * Page number sent with each request. It is reset to 0 on refresh and advanced only after a
     * non-empty page arrives, so a failed or empty load asks for the same page next time.
     */
    private int index;
    /**
     * Set just before each request. The callback reads it to choose between replacing and
     * appending, so it reflects the latest request started.
     */
    private boolean isRefresh;
    /**
     * Last query from a SearchRefEvent. It stays null until the first event, and pull-to-refresh
     * and load-more reuse it.
     */
    private String searchStr;
    /**
     * Message inside the adapter's empty view. It is hidden at setup and shown only when a refresh
     * returns nothing or fails.
     */
    TextView tv_empty;

    public static SearchDayFindFragment newInstance() {
        Bundle args = new Bundle();
        SearchDayFindFragment fragment = new SearchDayFindFragment();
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
        // Subscribes to SearchRefEvent each time the view is created; the matching unregister
        // calls are in onDestroyView and onDestroy.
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
        // With the adapter nulled, a response that arrives after the view is gone returns early in
        // onSuc or onFail.
        if (dayFindAdapter != null) {
            dayFindAdapter = null;
        }
        // The list object is kept but emptied, so a later getListReq reuses it.
        if (dayFindBeanList != null) {
            dayFindBeanList.clear();
        }
    }

    private void refreshData() {
        // Rows are replaced only when the response arrives, so the old results stay on screen
        // until then.
        isRefresh = true;
        index = 0;
        getListReq();
    }

    private void loadMoreData() {
        // Leaves index alone, so the request asks for the page after the last one that loaded.
        isRefresh = false;
        getListReq();
    }

    private void initRecycler() {
        dayFindAdapter = new DayFindSearchAdapter(activity);
        dayFindAdapter.setLoadMoreView(new MyLoadMoreView());
        // The view is inflated without a parent so the adapter can own it. Its text starts hidden,
        // so no message shows before any search has run.
        View emptyView = LayoutInflater.from(activity).inflate(R.layout.search_empty_view, null, false);
        tv_empty = emptyView.findViewById(R.id.tv_empty);
        tv_empty.setVisibility(View.GONE);
        dayFindAdapter.setEmptyView(emptyView);
        // Binding load-more to recyclerView relies on initView having looked it up before calling
        // initRecycler.
        dayFindAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {

            @Override
            public void onLoadMoreRequested() {
                loadMoreData();
            }
        }, recyclerView);

        LinearLayoutManager layoutManager = new LinearLayoutManager(activity);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(dayFindAdapter);
    }


    public void initListeners() {
        dayFindAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                List<DayFindBean> dayFindList = adapter.getData();
                // The position indexes the adapter's data directly. The whole bean goes to the
                // detail screen as an extra.
                DayFindBean dayFindBean = dayFindList.get(position);
                Intent intent = new Intent(activity, DayFindDetailActivity.class);
                intent.putExtra("dayFindBean", dayFindBean);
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
        // The query is stored even when blank. A blank event does not reload, but it changes what
        // the next pull or load-more sends.
        searchStr = event.getSearchStr();
        if (StringUtils.isNotBlank(searchStr)) {
            refreshData();
        }
    }

    private void getListReq() {
        // The list is created on the first request and reused after that.
        if (dayFindBeanList == null) {
            dayFindBeanList = new ArrayList<>();
        }

        Call<ApiResponse<List<DayFindBean>>> call = HtxqApiFactory.getApi().getDayFindSearch(searchStr, index);
        call.enqueue(new CallBackAsCode<ApiResponse<List<DayFindBean>>>() {

            @Override
            public void onSuc(Response<ApiResponse<List<DayFindBean>>> response) {
                // Drops the response once onDestroyView has cleared the adapter.
                if (dayFindAdapter == null) {
                    return;
                }
                List<DayFindBean> dayFindList = response.body().getData();
                // A null or empty page ends paging. A non-empty page is added to the list.
                if (dayFindList != null && dayFindList.size() > 0) {
                    try {
                        // Example: a refresh sends index 0, a non-empty reply raises index to 1,
                        // and the next load-more asks for page 1.
                        index++;
                        if (isRefresh) {
                            // On refresh, the old rows are dropped just before the new page is
                            // added, so the swap happens in one step.
                            dayFindBeanList.clear();
                        }
                        dayFindBeanList.addAll(dayFindList);
                        dayFindAdapter.setNewData(dayFindBeanList);
                        dayFindAdapter.loadMoreComplete();
                    } catch (Exception e) {
                        try {
                            Logger.e(Log.getStackTraceString(e));
                        } catch (Exception e1) {
                            Logger.e("", Log.getStackTraceString(e1));
                        }
                    }
                } else {
                    // An empty first page clears the rows and shows the empty message. An empty
                    // later page keeps the rows and only ends load-more.
                    if (isRefresh) {
                        dayFindBeanList.clear();
                        dayFindAdapter.notifyDataSetChanged();
                        tv_empty.setVisibility(View.VISIBLE);
                    }
                    dayFindAdapter.loadMoreEnd();
                }
            }

            @Override
            public void onFail(String errCode, String message) {
                if (dayFindAdapter == null) {
                    return;
                }
                // A failed load-more marks the footer as failed and keeps index, so the retry asks
                // for the same page. A failed refresh keeps the old rows and shows the empty text.
                if (!isRefresh) {
                    dayFindAdapter.loadMoreFail();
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
