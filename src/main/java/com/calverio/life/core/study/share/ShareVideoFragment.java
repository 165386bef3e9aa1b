/*
 * Shows a paged two-column grid of share videos, filtered by category tabs. lazyLoad() requests
 * the category list, which fills the tab bar with an extra leading entry, and loads page 0.
 * Selecting a tab stores that category's id and reloads from the first page. getListReq() reads
 * the shared fields isRefresh, index and category, and its callback replaces or extends the list,
 * moves index forward and hands the list to the adapter. Pull-to-refresh restarts from page 0, and
 * scrolling to the last item while idle fetches the next page.
 */
package com.calverio.life.core.study.share;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.baoyz.widget.PullRefreshLayout;
import com.calverio.life.R;
import com.calverio.life.base.BaseFragment;
import com.calverio.life.bean.ApiResponse;
import com.calverio.life.bean.MainCategory;
import com.calverio.life.bean.StudyVideoModel;
import com.calverio.life.itemDecoration.SpaceItemDecoration2;
import com.calverio.life.network.HtxqApiFactory;
import com.calverio.life.network.callback.CallBackAsCode;
import com.calverio.life.util.Logger;
import com.calverio.life.util.UIHelper;
import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Response;

public class ShareVideoFragment extends BaseFragment {

    RecyclerView recyclerView;
    private GridLayoutManager gridLayoutManager;
    /**
     * Receives the whole accumulated list on each successful load, and is cleared directly when a
     * refresh returns nothing.
     */
    ShareVideoListAdapter adapter;

    private TabLayout tab;
    /**
     * The server's category list with the "全部" entry inserted at index 0, so list indices match
     * tab positions. It stays null until the category request succeeds.
     */
    List<MainCategory> categories;
    /**
     * The id sent with each list request. The empty string matches the leading "全部" entry and is
     * the value in use before any tab is chosen.
     */
    private String category = "";
    /**
     * The next page to request, starting at 0. Only a non-empty response moves it forward.
     */
    private int index;
    /**
     * 刷新标记，true为刷新
     */
    boolean isRefresh;
    PullRefreshLayout refresh;

    /**
     * The last visible adapter position from the most recent scroll-state change, compared with
     * the item count to detect the end of the list.
     */
    private int mLastVisibleItemPosition;

    /**
     * Created on the first list request and reused afterwards. The span lookup reads its current
     * size on every call.
     */
    private List<StudyVideoModel> list;
    private Intent intent;


    public static ShareVideoFragment newInstance() {
        return new ShareVideoFragment();
    }

    @Override
    public int getContentResId() {
        return 0;
    }

    @Override
    public int getLayoutResId() {
        return R.layout.tab_pull_recycleview;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        tab = (TabLayout) getViewById(R.id.toolbar_tab);
        tab.setVisibility(View.VISIBLE);
        initRecyclerView();
        refresh = (PullRefreshLayout) getViewById(R.id.refresh);
        initRefresh();
        tab.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tabLayout) {
                // Tab positions match categories indices because the "全部" entry is inserted before
                // any tab is added. If there are no categories, the previous id stays in place.
                if (categories != null && categories.size() > 0){
                    category = categories.get(tabLayout.getPosition()).getId();
                }
                UIHelper.changeTabsFont(tab);
                // The spinner is shown here because refreshData() does not show it. The request's
                // onFinish hides it again.
                refresh.setRefreshing(true);
                refreshData();
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
    }

    private void getCategory(){
        HtxqApiFactory.getApi()
                .getShareVideoType()
                .enqueue(new CallBackAsCode<ApiResponse<List<MainCategory>>>() {
                    @Override
                    public void onSuc(@NonNull Response<ApiResponse<List<MainCategory>>> response) {
                        List<MainCategory> data = response.body().getData();
                        if (data != null && data.size() > 0){
                            try {
                                // categories is assigned before the tabs are added because
                                // TabLayout selects the first tab added to an empty bar. That
                                // fires onTabSelected, which reads this list to pick the empty id.
                                categories = data;
                                categories.add(0,new MainCategory("","全部"));
                                for (int i = 0; i < categories.size(); i++) {
                                    tab.addTab(tab.newTab().setText(categories.get(i).getTitle()));
                                }
                                // Three or more tabs scroll and are centred, while fewer stretch
                                // to fill the width. With the added entry, two server categories
                                // already give three tabs.
                                if (categories.size() >= 3){
                                    tab.setTabGravity(TabLayout.GRAVITY_CENTER);
                                    tab.setTabMode(TabLayout.MODE_SCROLLABLE);
                                } else {
                                    tab.setTabGravity(TabLayout.GRAVITY_FILL);
                                    tab.setTabMode(TabLayout.MODE_FIXED);
                                }
                                UIHelper.changeTabsFont(tab);
                            } catch (Exception e){
                                Logger.e(Log.getStackTraceString(e));
                            }
                        }
                    }

                    @Override
                    public void onFail(String errorCode, String errorMsg) {

                    }

                    @Override
                    public void onFinish() {

                    }
                });
    }
    private void getListReq(){
        if (list == null){
            list = new ArrayList<>();
        }
        // isRefresh and index are copied now because later calls can change these fields before
        // the callback runs. page is the page this response belongs to.
        final boolean refreshing = isRefresh;
        final int page = index;
        HtxqApiFactory.getApi()
                .getShareVideoList(page, category)
                .enqueue(new CallBackAsCode<ApiResponse<List<StudyVideoModel>>>() {
                    @Override
                    public void onSuc(@NonNull Response<ApiResponse<List<StudyVideoModel>>> response) {
                        List<StudyVideoModel> data = response.body().getData();
                        if (data != null && data.size() > 0){
                            try {
                                // For example, requesting page 2 and getting 10 items sets index
                                // to 3.
                                index = page + 1;
                                // A refresh replaces the content, and a load-more appends to it.
                                if (refreshing){
                                    list.clear();
                                }
                                list.addAll(data);
                                // an unpaired last item spans both columns
                                gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                                    @Override
                                    public int getSpanSize(int i) {
                                        int size = list.size();
                                        // Example: with 5 items, position 4 is even and is the
                                        // last, so it spans 2 columns. With 4 items, position 3 is
                                        // odd, so every item spans 1. The lookup is replaced on
                                        // each load but always reads list.size() live.
                                        return ((i % 2 == 0) && (i + 1 == size)) ? 2 : 1;
                                    }
                                });
                                adapter.setData(list);
                            } catch (Exception e){
                                Logger.e(Log.getStackTraceString(e));
                            }
                        } else {
                            // An empty refresh empties the grid. An empty load-more leaves list
                            // and index unchanged, so the next scroll to the end requests the same
                            // page again.
                            if (refreshing){
                                adapter.clear();
                            }
                        }
                    }

                    @Override
                    public void onFail(String errorCode, String errorMsg) {

                    }

                    @Override
                    public void onFinish() {
                        if (null!=refresh){
                            // Stops the spinner started by a tab change or a pull.
                            refresh.setRefreshing(false);
                        }
                    }
                });
    }
    private void loadMoreData() {
        isRefresh = false;
        getListReq();
    }

    private void refreshData() {
        isRefresh = true;
        // Restarts at page 0. The list itself is cleared only when the response arrives, so the
        // old items stay visible until then.
        index = 0;
        getListReq();
    }

    private void initRecyclerView(){
        recyclerView = (RecyclerView) getViewById(R.id.recyclerView);
        // Adds dp_10 of horizontal padding on each side of the grid.
        int padding = getResources().getDimensionPixelOffset(R.dimen.dp_10);
        recyclerView.setPadding(padding,0,padding,0);
        // Two columns, matching the span sizes of 1 and 2 returned by the lookup set in
        // getListReq().
        gridLayoutManager = new GridLayoutManager(activity, 2);
        recyclerView.addItemDecoration(new SpaceItemDecoration2());
        recyclerView.setLayoutManager(gridLayoutManager);
        adapter = new ShareVideoListAdapter(activity);
        // Stable ids let RecyclerView match items across setData() calls. This holds only if
        // ShareVideoListAdapter returns a fixed id for each item.
        adapter.setHasStableIds(true);
        recyclerView.setAdapter(adapter);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
                if (layoutManager instanceof GridLayoutManager) {
                    mLastVisibleItemPosition = ((GridLayoutManager) layoutManager).findLastVisibleItemPosition();
                }
                if (adapter != null) {
                    // Loads the next page when scrolling stops on the last item. With an empty
                    // adapter, findLastVisibleItemPosition returns -1, so -1 + 1 equals a count of
                    // 0 and a load is triggered too.
                    if (newState == RecyclerView.SCROLL_STATE_IDLE && mLastVisibleItemPosition + 1 == adapter.getItemCount()) {
                        loadMoreData();
                    }
                }
            }
        });
    }
    void initRefresh() {
        // A pull reloads the current category from page 0.
        refresh.setOnRefreshListener(new PullRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                refreshData();
            }
        });
    }

    @Override
    protected void onStateRefresh() {

    }

    @Override
    protected void lazyLoad() {
        super.lazyLoad();
        // Categories and page 0 are requested together, with category as it currently stands,
        // which is empty the first time.
        getCategory();
        refreshData();
    }
}
