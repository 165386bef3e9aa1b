/*
 * Shows video search results in a three-column grid, fetched one page at a time, and opens a
 * detail screen when an item is tapped. initView finds the views, builds the adapter, wires
 * pull-to-refresh and item clicks, then loads page 0 through refreshData. Pull-to-refresh resets
 * index and sets isRefresh. Load-more clears isRefresh and requests the current index.
 * getListReq's callback replaces or extends contentList and posts a SearchEmptyEvent.
 * onDestroyView nulls the adapter, and the callbacks check for that so responses arriving after
 * the view is gone are ignored.
 */
package com.calverio.life.core.search;

import android.content.Intent;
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
import com.calverio.life.bean.StudyVideoModel;
import com.calverio.life.core.study.video.StudyItemAdapter;
import com.calverio.life.core.study.video.StudyVideoDetailActivity;
import com.calverio.life.event.SearchEmptyEvent;
import com.calverio.life.itemDecoration.SpaceItemDecoration2;
import com.calverio.life.network.HtxqApiFactory;
import com.calverio.life.network.callback.CallBackAsCode;
import com.calverio.life.util.Logger;
import com.calverio.life.util.SScreen;
import com.calverio.life.view.MyLoadMoreView;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

import retrofit2.Response;

public class SearchStudyFragment extends BaseFragment {
    private RecyclerView recyclerView;
    private StudyItemAdapter adapter;
    private PullRefreshLayout refresh;
    private List<StudyVideoModel> contentList;
    private boolean isRefresh;
    /**
     * Next page to request: reset to 0 on refresh and increased only after a non-empty page.
     */
    private int index;
    private String searchStr;

    @Override
    public int getLayoutResId() {
        return R.layout.pull_recyle_layout;
    }

    private void initRecycler() {

        //列表加载view
        adapter = new StudyItemAdapter(activity);
        adapter.setLoadMoreView(new MyLoadMoreView());

        // The bottom padding is 0 here, unlike the sides. Spacing between items comes from
        // SpaceItemDecoration2 below.
        recyclerView.setPadding(SScreen.getInstance().dpToPx(10), SScreen.getInstance().dpToPx(11), SScreen.getInstance().dpToPx(10), 0);
        recyclerView.setClipToPadding(false);
        RecyclerView.LayoutManager mLayoutManager = new GridLayoutManager(activity, 3);
        recyclerView.setLayoutManager(mLayoutManager);
        recyclerView.addItemDecoration(new SpaceItemDecoration2());
        recyclerView.setAdapter(adapter);
        // The adapter calls this when the user scrolls near the end of the grid, which fetches the
        // page at the current index.
        adapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                loadMoreData();
            }
        }, recyclerView);

    }

    private void loadMoreData() {
        isRefresh = false;
        getListReq();
    }

    public static SearchStudyFragment newInstance(String searchStr) {
        Bundle args = new Bundle();
        args.putString("searchStr", searchStr);
        SearchStudyFragment fragment = new SearchStudyFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The search term comes from the Bundle written by newInstance. Building the fragment
        // another way leaves getArguments() null.
        searchStr = getArguments().getString("searchStr");
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    protected void onStateRefresh() {

    }

    private void getListReq() {
        if (contentList == null) {
            contentList = new ArrayList<>();
        }
        // Remembers whether this request was a refresh, so a load-more result that returns after a
        // newer refresh can be told apart.
        final boolean requestIsRefresh = isRefresh;
        HtxqApiFactory.getApi().searchStudyVideo(searchStr, index).enqueue(new CallBackAsCode<ApiResponse<List<StudyVideoModel>>>() {
            @Override
            public void onSuc(Response<ApiResponse<List<StudyVideoModel>>> response) {
                // Drop the result once the view is gone, or if a refresh began after this load-more.
                if (adapter == null || (!requestIsRefresh && isRefresh)) {
                    return;
                }
                List<StudyVideoModel> data = response.body().getData();
                if (null != data && data.size() > 0) {
                    try {
                        // For example, page 0 returns rows and index becomes 1, so the next
                        // load-more asks for page 1.
                        index++;
                        // A refresh replaces all earlier rows. A load-more appends to them.
                        if (isRefresh) {
                            contentList.clear();
                        }
                        contentList.addAll(data);
                        adapter.setNewData(contentList);
                        adapter.loadMoreComplete();
                        EventBus.getDefault().post(new SearchEmptyEvent(false));
                    } catch (Exception e) {
                        // If logging the stack trace throws, the second failure is logged with an
                        // empty tag instead.
                        try {
                            Logger.e(Log.getStackTraceString(e));
                        } catch (Exception e1) {
                            Logger.e("", Log.getStackTraceString(e1));
                        }
                    }
                } else {
                    // An empty refresh means the term has no results. The grid is emptied and
                    // listeners are told to show the empty state.
                    if (isRefresh) {
                        contentList.clear();
                        adapter.notifyDataSetChanged();
                        EventBus.getDefault().post(new SearchEmptyEvent(true));
                    }
                    // Signals that no further pages exist, for both an empty refresh and an empty
                    // load-more.
                    adapter.loadMoreEnd();
                }
            }

            @Override
            public void onFail(String code, String r) {
                // The adapter is null once onDestroyView has run, so a late failure does nothing.
                if (adapter == null) {
                    return;
                }
                // A failed load-more shows the adapter's failure state so the same page can be
                // retried. A failed refresh is reported as empty.
                if (!isRefresh) {
                    adapter.loadMoreFail();
                } else {
                    EventBus.getDefault().post(new SearchEmptyEvent(true));
                }
            }

            @Override
            public void onFinish() {
                // Stops the pull spinner whether the request succeeded or failed.
                if (refresh != null) {
                    refresh.setRefreshing(false);
                }
            }
        });
    }

    private void refreshData() {
        isRefresh = true;
        index = 0;
        getListReq();
    }


    public void initListeners() {
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // A null item makes the click do nothing, so no detail screen opens without data.
                StudyVideoModel mSubjectsBean = (StudyVideoModel) adapter.getItem(position);
                if (mSubjectsBean == null) {
                    return;
                }
                String inVideoId = mSubjectsBean.getId();
                int typeStatus = mSubjectsBean.getType();
                String mSubjectId = mSubjectsBean.getSubjectId();
                Intent intent = new Intent();
                intent.setClass(activity, StudyVideoDetailActivity.class);
                // The detail screen receives the video id, its type and its subject id under these
                // keys.
                intent.putExtra("id", inVideoId);
                intent.putExtra("type", typeStatus);
                intent.putExtra("subjectId", mSubjectId);
                activity.startActivity(intent);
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

    @Override
    public void initView(Bundle savedInstanceState) {
        // Both views must be found before initRecycler and initRefresh, which use them directly.
        recyclerView = (RecyclerView) getViewById(R.id.recyclerView);
        refresh = (PullRefreshLayout) getViewById(R.id.refresh);
        initRecycler();
        initRefresh();
        // Must follow initRecycler, because the click listener is set on the adapter it creates.
        initListeners();
        // Loads page 0 as a refresh, so the first result replaces any rows left in contentList.
        refreshData();
    }

    @Override
    public void onDestroyView() {
        // Clearing these references makes in-flight callbacks see a null adapter and return early.
        super.onDestroyView();
        if (recyclerView != null) {
            recyclerView = null;
        }
        if (adapter != null) {
            adapter = null;
        }

        // The list object is kept but emptied, so a recreated view starts with no rows and
        // getListReq reuses it.
        if (contentList != null) {
            contentList.clear();
        }
    }
}
