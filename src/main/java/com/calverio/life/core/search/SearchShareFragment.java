/*
 * Shows search results for shared items in a three-column grid and fetches them one page at a
 * time. initView builds the grid and pull-to-refresh, then loads the first page through
 * refreshData. A pull also calls refreshData, which sets isRefresh and resets index to 0. The
 * adapter's load-more callback calls loadMoreData instead, which clears isRefresh. Both paths end
 * in getShareList, whose callback replaces or extends list, advances index after a non-empty page,
 * and posts a SearchEmptyEvent saying whether there are results.
 */
package com.calverio.life.core.search;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.baoyz.widget.PullRefreshLayout;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.calverio.life.R;
import com.calverio.life.base.BaseFragment;
import com.calverio.life.bean.ApiResponse;
import com.calverio.life.bean.SelectBean;
import com.calverio.life.core.study.recommend.SelectItemAdapter;
import com.calverio.life.event.SearchEmptyEvent;
import com.calverio.life.network.HtxqApiFactory;
import com.calverio.life.network.callback.CallBackAsCode;
import com.calverio.life.util.Logger;
import com.calverio.life.util.SScreen;
import com.calverio.life.view.MyLoadMoreView;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

import retrofit2.Response;

public class SearchShareFragment extends BaseFragment {
    PullRefreshLayout refresh;
    RecyclerView recyclerView;
    SelectItemAdapter selectItemAdapter;
    List<SelectBean> list;
    private String searchStr;
    /**
     * True while the newest request is a refresh. The callbacks read it when they run, not when
     * the request was sent.
     */
    boolean isRefresh;
    /**
     * Next page number to request. refreshData resets it to 0 and each non-empty page adds one, so
     * pages 0, 1, 2 are fetched in turn.
     */
    private int index;

    @Override
    public int getLayoutResId() {
        return R.layout.pull_recyle_layout;
    }

    private void initRecyclerView() {
        recyclerView = (RecyclerView) getViewById(R.id.recyclerView);
        recyclerView.setClipToPadding(false);
        selectItemAdapter = new SelectItemAdapter(activity);
        selectItemAdapter.setLoadMoreView(new MyLoadMoreView());
        // The top padding is 11dp against 10dp elsewhere. With clipping turned off above, items
        // scroll through this padding instead of being cut at its edge.
        recyclerView.setPadding(SScreen.getInstance().dpToPx(10), SScreen.getInstance().dpToPx(11), SScreen.getInstance().dpToPx(10), SScreen.getInstance().dpToPx(10));
        RecyclerView.LayoutManager mLayoutManager = new GridLayoutManager(activity, 3);
        recyclerView.setLayoutManager(mLayoutManager);
        recyclerView.setAdapter(selectItemAdapter);
        // Passing recyclerView lets the adapter call this listener when the user nears the end.
        // Each call fetches the page at the current index.
        selectItemAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                loadMoreData();
            }
        }, recyclerView);
    }

    private void loadMoreData() {
        isRefresh = false;
        getShareList();
    }

    public static SearchShareFragment newInstance(String searchStr) {
        Bundle args = new Bundle();
        args.putString("searchStr", searchStr);
        SearchShareFragment fragment = new SearchShareFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Reads the term stored by newInstance. getArguments() is null when the fragment is built
        // without it, so create it through newInstance.
        searchStr = getArguments().getString("searchStr");
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    protected void onStateRefresh() {

    }

    /**
     * 获取分享列表
     */
    private void getShareList() {
        if (list == null) {
            list = new ArrayList<>();
        }
        // Captures the mode at send time, so onSuc can tell a stale load-more page from the
        // current refresh.
        final boolean requestIsRefresh = isRefresh;
        HtxqApiFactory.getApi().getShareSearchList(searchStr, index).enqueue(new CallBackAsCode<ApiResponse<List<SelectBean>>>() {
            @Override
            public void onSuc(Response<ApiResponse<List<SelectBean>>> response) {
                // Drop a load-more page if a refresh began after it.
                if (!requestIsRefresh && isRefresh) {
                    return;
                }
                List<SelectBean> data = response.body().getData();
                if (null != data && data.size() > 0) {
                    try {
                        // Index advances only on a non-empty page, so an empty or failed page
                        // keeps its number for the next attempt.
                        index++;
                        // A refresh drops the old rows first. For example, after pages 0 and 1, a
                        // refresh fetches page 0 and shows only its rows.
                        if (isRefresh) {
                            list.clear();
                        }
                        list.addAll(data);
                        selectItemAdapter.setNewData(list);
                        selectItemAdapter.loadMoreComplete();
                        EventBus.getDefault().post(new SearchEmptyEvent(false));
                    } catch (Exception e) {
                        Logger.e(Log.getStackTraceString(e));
                    }
                } else {
                    // On a refresh, an empty page means no results, so the grid is emptied and the
                    // empty state is announced. On load-more it only marks the end.
                    if (isRefresh) {
                        list.clear();
                        selectItemAdapter.notifyDataSetChanged();
                        EventBus.getDefault().post(new SearchEmptyEvent(true));
                    }
                    selectItemAdapter.loadMoreEnd();
                }
            }

            @Override
            public void onFail(String code, String desc) {
                // A failed load-more lets the adapter offer a retry at the same index. A failed
                // refresh is reported as an empty result.
                if (!isRefresh) {
                    selectItemAdapter.loadMoreFail();
                } else {
                    EventBus.getDefault().post(new SearchEmptyEvent(true));
                }
            }

            @Override
            public void onFinish() {
                // Runs after success or failure and stops the pull spinner. The null check covers
                // a response that arrives before initView has set refresh.
                if (refresh != null) {
                    refresh.setRefreshing(false);
                }
            }
        });
    }

    private void refreshData() {
        isRefresh = true;
        index = 0;
        getShareList();
    }

    void initRefresh() {
        refresh.setOnRefreshListener(new PullRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                refreshData();
            }
        });
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        initRecyclerView();
        refresh = (PullRefreshLayout) getViewById(R.id.refresh);
        initRefresh();
        refreshData();
    }
}
