/*
 * Shows a three-column grid of tribe posts filtered by a category tab, loaded page by page from
 * the API. Categories are fetched on lazy load and turned into tabs. Selecting a tab stores its id
 * in category and starts a refresh, which resets the page index to 0 before requesting. Each
 * non-empty response advances index, so pull-to-refresh, tab changes and publish events restart
 * from page 0, while the adapter's load-more callback asks for the next page. The list field is
 * shared by the adapter, item clicks and the delete handler, and the EventBus registration made in
 * initView is undone in onDestroyView.
 */
package com.calverio.life.core.tribe;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.baoyz.widget.PullRefreshLayout;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.calverio.life.R;
import com.calverio.life.base.BaseFragment;
import com.calverio.life.bean.ApiResponse;
import com.calverio.life.bean.MainCategory;
import com.calverio.life.bean.TribeFind;
import com.calverio.life.event.DeletePostEvent;
import com.calverio.life.event.PostPublishSuccessEvent;
import com.calverio.life.itemDecoration.SpaceItemDecoration2;
import com.calverio.life.network.HtxqApiFactory;
import com.calverio.life.network.callback.CallBackAsCode;
import com.calverio.life.util.Logger;
import com.calverio.life.util.SScreen;
import com.calverio.life.util.StringUtils;
import com.calverio.life.util.UIHelper;
import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.greenrobot.eventbus.EventBus;

import retrofit2.Response;

public class TribeFindFragment extends BaseFragment {
    RecyclerView recyclerView;
    PullRefreshLayout refresh;
    TribeFindAdapter adapter;
    /**
     * Category data in tab order; a selected tab's position indexes into it, so it must hold the
     * data before tabs are added.
     */
    List<MainCategory> categories;
    /**
     * Category id sent with every list request; empty until the category list arrives and a tab is
     * selected.
     */
    private String category = "";
    private TabLayout tabLayout;
    /**
     * Page number for the next list request. refreshData resets it to 0, and it grows only after a
     * response that carried items, so an empty or failed page is requested again on the next
     * load-more.
     */
    private int index;
    /**
     * Read once per request in getListReq; true means the response replaces the shown items
     * instead of being appended.
     */
    boolean isRefresh;
    /**
     * Holds the loaded posts in grid order and is handed to the adapter; item clicks and the
     * delete handler read positions from it.
     */
    private List<TribeFind> list;
    private GridLayoutManager gridLayoutManager;
    private Intent intent;

    public static TribeFindFragment newInstance() {
        return new TribeFindFragment();
    }

    @Override
    public int getLayoutResId() {
        return R.layout.tab_pull_recycleview;
    }

    @Override
    public int getContentResId() {
        return R.id.content_ll;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        // Pairs with the unregister in onDestroyView, so the subscription lives only as long as
        // this view.
        EventBus.getDefault().register(this);
        tabLayout = getViewById(R.id.toolbar_tab);
        tabLayout.setVisibility(View.VISIBLE);
        initRecyclerView();
        refresh = getViewById(R.id.refresh);
        initRefresh();
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                if (categories != null) {
                    if (categories.size() > 0) {
                        // Tab positions follow category order because getCategory adds one tab per
                        // category in list order.
                        category = categories.get(tab.getPosition()).getId();
                    }
                }
                UIHelper.changeTabsFont(tabLayout);
                //显示刷新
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

    @Override
    protected void lazyLoad() {
        super.lazyLoad();
        // Only the categories are requested here; the post list is first loaded when a tab gets
        // selected.
        getCategory();
    }

    private void getCategory() {
        HtxqApiFactory.getApi().getTribeFindType().enqueue(new CallBackAsCode<ApiResponse<List<MainCategory>>>() {

            @Override
            public void onFinish() {

            }

            @Override
            public void onSuc(Response<ApiResponse<List<MainCategory>>> response) {
                List<MainCategory> cates = response.body().getData();
                if (cates != null) {
                    if (cates.size() > 0) {
                        try {
                            // Assigned before the tabs are added because adding the first tab
                            // selects it, and onTabSelected reads categories to set category.
                            categories = cates;
                            for (int i = 0; i < categories.size(); i++) {
                                tabLayout.addTab(tabLayout.newTab().setText(categories.get(i).getName()));
                            }
                            // With 4 or more categories the tabs scroll and sit centered; with 1
                            // to 3 they share the full width as fixed tabs, e.g. 3 categories give
                            // three equal tabs.
                            if (categories.size() >= 4) {
                                tabLayout.setTabGravity(TabLayout.GRAVITY_CENTER);
                                tabLayout.setTabMode(TabLayout.MODE_SCROLLABLE);
                            } else {
                                tabLayout.setTabGravity(TabLayout.GRAVITY_FILL);
                                tabLayout.setTabMode(TabLayout.MODE_FIXED);
                            }
                            UIHelper.changeTabsFont(tabLayout);
                        } catch (Exception e) {
                            Logger.e(Log.getStackTraceString(e));
                        }
                        // Set after the try block so category matches the first tab even if
                        // building the tabs stopped early.
                        category = categories.get(0).getId();
                        // Adding the first tab selects it, and the tab listener already refreshes.
                        if (tabLayout.getTabCount() == 0) {
                            refreshData();
                        }
                    }
                }
            }

            // A failed category request is ignored: no tabs are added and category keeps its empty
            // value.
            @Override
            public void onFail(String errorCode, String errorMsg) {

            }
        });
    }

    private void initRecyclerView() {
        recyclerView = getViewById(R.id.recyclerView);
        recyclerView.setBackgroundColor(getResources().getColor(R.color.white));
        // 9dp on the sides and 11dp on top; clipToPadding false lets items scroll through the top
        // padding instead of being cut at its edge.
        recyclerView.setPadding(SScreen.getInstance().dpToPx(9), SScreen.getInstance().dpToPx(11), SScreen.getInstance().dpToPx(9), 0);
        recyclerView.setClipToPadding(false);
        gridLayoutManager = new GridLayoutManager(activity, 3);
        recyclerView.addItemDecoration(new SpaceItemDecoration2(2));
        recyclerView.setLayoutManager(gridLayoutManager);
        adapter = new TribeFindAdapter(activity);
        adapter.setHasStableIds(true);
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int i) {
                TribeFind item = list.get(i);
                Intent intent = new Intent(activity, PostInfoActivity.class);
                intent.putExtra("id", item.getId());
                startActivity(intent);
            }
        });


        // Fires when the grid nears its end; loadMoreData then requests the page at the current
        // index and appends it.
        adapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                loadMoreData();
            }
        }, recyclerView);
    }

    private void loadMoreData() {
        // Clearing the flag makes the next response append to the current items.
        isRefresh = false;
        getListReq();
    }

    private void refreshData() {
        isRefresh = true;
        // Restarts at page 0: e.g. after two loaded pages index is 2, and a refresh asks for page
        // 0 again and replaces the list.
        index = 0;
        getListReq();
    }

    private void getListReq() {
        if (list == null) {
            list = new ArrayList<>();
        }
        // Copies the flag at request time, so if another request changes isRefresh before this one
        // answers, this response is still applied the way it was asked for.
        final boolean replace = isRefresh;
        HtxqApiFactory.getApi().getTribeFindList(index, category).enqueue(new CallBackAsCode<ApiResponse<List<TribeFind>>>() {

            @Override
            public void onFinish() {
                // Stops the pull spinner and the loading view once the request ends, whether it
                // succeeded or failed.
                if (refresh != null) {
                    refresh.setRefreshing(false);
                }
                loadManager.hideLoading();
            }

            @Override
            public void onSuc(Response<ApiResponse<List<TribeFind>>> response) {
                List<TribeFind> newList = response.body().getData();
                if (newList != null && newList.size() > 0) {
                    try {
                        // Advances only after a non-empty page, e.g. page 0 with items moves index
                        // to 1 so the next load-more asks for page 1.
                        index = index + 1;
                        if (replace) {
                            list.clear();
                        }
                        list.addAll(newList);
                        adapter.setNewData(list);
                        // Marks the current load-more as done so the adapter can fire the next one
                        // when the user scrolls to the end again.
                        adapter.loadMoreComplete();
                    } catch (Exception e) {
                        Logger.e(Log.getStackTraceString(e));
                    }

                } else {
                    // An empty first page clears the old items so a category without posts shows
                    // an empty grid; loadMoreEnd then stops further load-more requests.
                    if (replace) {
                        list.clear();
                        adapter.notifyDataSetChanged();
                    }
                    adapter.loadMoreEnd();
                }
            }

            @Override
            public void onFail(String errorCode, String errorMsg) {
                // A failed refresh keeps the items already shown; only a failed load-more puts the
                // load-more footer into its failed state.
                if (!replace) {
                    adapter.loadMoreFail();
                }
            }
        });
    }

    void initRefresh() {
        refresh.setOnRefreshListener(new PullRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A pull gesture reloads the current tab's category from page 0.
                refreshData();
            }
        });
    }

    @Override
    protected void onStateRefresh() {

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(PostPublishSuccessEvent postPublishSuccessEvent){
        // A successful publish reloads the current category from page 0.
        refreshData();
    }

    public final int DELETE = 131;
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(DeletePostEvent deletePostEvent) {
        if (list != null) {
            // Walks backwards so removing an element does not shift an unchecked one into the
            // index just handled; every item whose id matches the deleted post is removed.
            for (int i = list.size() - 1; i >= 0; i--) {
                if (list.get(i).getId().equals(StringUtils.getString(deletePostEvent.getPostId()))) {
                    list.remove(i);
                }
            }
            if (adapter != null) {
                // Redraws the whole grid because the removed items can be anywhere and there may
                // be more than one.
                adapter.notifyDataSetChanged();
            }
        }
    }
}
