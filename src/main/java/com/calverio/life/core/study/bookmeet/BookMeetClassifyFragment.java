/*
 * Shows a paged list of book meet items, either for one category or for a search term, chosen by
 * the arguments given to newInstance. lazyLoad triggers the first refresh. Refresh and load more
 * both go through getListReq, which picks the search or category endpoint and hands results to
 * getDataSuccess. getDataSuccess updates the shared list, the next page number and the adapter's
 * load-more state together. isRefresh is set just before each request and read again in the
 * callbacks. An EventBus subscription, held from onCreateView to onDestroyView, lets other screens
 * refresh a matching category or scroll the list to the top.
 */
package com.calverio.life.core.study.bookmeet;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.baoyz.widget.PullRefreshLayout;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.calverio.life.R;
import com.calverio.life.base.BaseFragment;
import com.calverio.life.bean.ApiResponse;
import com.calverio.life.bean.BookMeetBean;
import com.calverio.life.event.BookMeetRefEvent;
import com.calverio.life.network.HtxqApiFactory;
import com.calverio.life.network.callback.CallBackAsCode;
import com.calverio.life.util.Logger;
import com.calverio.life.util.SScreen;
import com.calverio.life.util.StringUtils;
import com.calverio.life.view.MyLoadMoreView;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.greenrobot.eventbus.EventBus;

import retrofit2.Response;

public class BookMeetClassifyFragment extends BaseFragment {
    LinearLayoutManager linearLayoutManager;
    BookMeetClassifyAdapter adapter;
    RecyclerView recyclerView;
    PullRefreshLayout refresh;
    private String categoryId;
    private String searchStr;
    private boolean isSearch = false;
    boolean isRefresh;
    private List<BookMeetBean> list;
    /**
     * Next page to request on load more; set to 1 after a refresh succeeds and raised by one after
     * each non-empty load more.
     */
    private int index;

    private void getDataSuccess(Response<ApiResponse<List<BookMeetBean>>> response) {
        List<BookMeetBean> beans = response.body().getData();
        if (null != beans && beans.size() > 0) {
            try {
                // Trace: a refresh requests page 0 and on success sets index to 1. The next load
                // more requests page 1 and moves index to 2. Empty or failed pages leave index
                // unchanged, so a retry asks for the same page again.
                index = isRefresh ? 1 : index + 1;
                if (isRefresh) {
                    list.clear();
                }
                list.addAll(beans);
                // list itself is passed as the adapter data, so item click positions index
                // straight into list.
                adapter.setNewData(list);
                adapter.loadMoreComplete();
            } catch (Exception e) {
                Logger.e(Log.getStackTraceString(e));
            }
        } else {
            if (isRefresh) {
                list.clear();
                adapter.notifyDataSetChanged();
            }
            adapter.loadMoreEnd();
        }
    }

    private void getListReq() {
        // Created on first use, which is the refresh started from lazyLoad.
        if (list == null) list = new ArrayList<>();
        if(isSearch){
            HtxqApiFactory.getApi()
                    .getBookMeetSearchList(searchStr, isRefresh ? 0 : index)
                    .enqueue(new CallBackAsCode<ApiResponse<List<BookMeetBean>>>() {
                        @Override
                        public void onSuc(Response<ApiResponse<List<BookMeetBean>>> response) {
                            getDataSuccess(response);
                        }

                        @Override
                        public void onFail(String errCode, String msg) {
                            // A failed refresh keeps the rows already shown; only load more
                            // switches the adapter to its failed state.
                            if (!isRefresh) adapter.loadMoreFail();
                        }

                        @Override
                        public void onFinish() {
                            // Pull to refresh is enabled only in search mode, so this branch stops
                            // its spinner after each request, whether it succeeded or failed.
                            if (refresh != null) refresh.setRefreshing(false);
                        }
                    });
        }else {
            HtxqApiFactory.getApi()
                    .getBookMeetClassifyList(categoryId, isRefresh ? 0 : index)
                    .enqueue(new CallBackAsCode<ApiResponse<List<BookMeetBean>>>() {
                        @Override
                        public void onSuc(Response<ApiResponse<List<BookMeetBean>>> response) {
                            getDataSuccess(response);
                        }

                        @Override
                        public void onFail(String errCode, String msg) {
                            if (!isRefresh) adapter.loadMoreFail();
                        }

                        @Override
                        public void onFinish() {
                            // Category mode has pull to refresh disabled. After a refresh it
                            // instead posts an event built with false, which onEventMainThread in
                            // every registered instance, this one included, handles by checking
                            // isRef().
                            if (isRefresh) EventBus.getDefault().post(new BookMeetRefEvent(false));
                        }
                    });
        }
    }

    private void initRecyclerView() {
        recyclerView = getViewById(R.id.recyclerView);
        if(isSearch){
            // Search results get an 11 dp top padding; setClipToPadding(false) lets rows scroll up
            // into that padding.
            recyclerView.setPadding(0, SScreen.getInstance().dpToPx(11), 0, 0);
            recyclerView.setClipToPadding(false);
        }
        linearLayoutManager = new LinearLayoutManager(activity);
        recyclerView.setLayoutManager(linearLayoutManager);

        adapter = new BookMeetClassifyAdapter(activity,isSearch);
        // MyLoadMoreView is the footer that shows the loading, failed and end states set in
        // getDataSuccess and the onFail callbacks.
        adapter.setLoadMoreView(new MyLoadMoreView());
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                BookMeetBean beans = list.get(position);
                Intent intent=new Intent(activity, BookMeetPlayInfoActivity.class);
                intent.putExtra("bookId",beans.getId());
                startActivity(intent);
            }
        });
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

    /**
     * A non-blank searchStr puts the fragment in search mode, and onCreateView then never reads
     * the category argument.
     */
    public static BookMeetClassifyFragment newInstance(String categoryId, String searchStr) {
        Bundle bundle = new Bundle();
        bundle.putString("category", categoryId);
        bundle.putString("searchStr", searchStr);
        BookMeetClassifyFragment fragment = new BookMeetClassifyFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    private void refreshData() {
        isRefresh = true;
        getListReq();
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
    public int getContentResId() {
        return 0;
    }

    @Override
    public int getLayoutResId() {
        return R.layout.pull_recyle_layout;
    }

    @Override
    protected void onStateRefresh() {

    }

    @Override
    public void initView(Bundle savedInstanceState) {
        initRecyclerView();
        refresh = getViewById(R.id.refresh);
        // Only search lists can be pulled to refresh; category lists refresh through lazyLoad and
        // events.
        if(!isSearch){
            refresh.setEnabled(false);
        }
        initRefresh();
    }

    @Override
    protected void lazyLoad() {
        super.lazyLoad();
        // The first load happens when the base class calls lazyLoad, not when the view is created.
        refreshData();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Registered here and unregistered in onDestroyView, so events reach the fragment only
        // while it has a view.
        EventBus.getDefault().register(this);
        // Read before super.onCreateView so isSearch and categoryId are already set when the view
        // is built.
        searchStr = getArguments().getString("searchStr");
        if(StringUtils.isNotBlank(searchStr)){
            isSearch = true;
        }else {
            categoryId = getArguments().getString("category");
        }
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(BookMeetRefEvent event) {
        String id = event.getId();
        if (StringUtils.isNotBlank(id) && id.equals(categoryId)) {
            if (event.isRef()) refreshData();
        }
        if(!event.isRef()) recyclerView.smoothScrollToPosition(0);
    }
}
