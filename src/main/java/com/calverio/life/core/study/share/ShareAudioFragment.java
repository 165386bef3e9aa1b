/*
 * Shows a pull-to-refresh, paged list of shared audio items that category tabs filter. On first
 * load, lazyLoad sends the category request, whose reply becomes tabs, and the first list page
 * together. Selecting a tab or pulling down resets to page 0, and scrolling to the end asks for
 * the next page. getListReq is the one path for list requests: it records the page and mode at
 * send time, and its reply either replaces or appends to the list field and advances index.
 * listReqSeq drops replies to requests that a newer one has replaced, so a fast tab switch cannot
 * mix rows from two categories.
 */
package com.calverio.life.core.study.share;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.baoyz.widget.PullRefreshLayout;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.calverio.life.R;
import com.calverio.life.base.BaseFragment;
import com.calverio.life.bean.ApiResponse;
import com.calverio.life.bean.MainCategory;
import com.calverio.life.bean.StudyVideoModel;
import com.calverio.life.network.HtxqApiFactory;
import com.calverio.life.network.callback.CallBackAsCode;
import com.calverio.life.util.Logger;
import com.calverio.life.util.UIHelper;
import com.calverio.life.view.MyLoadMoreView;
import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Response;

public class ShareAudioFragment extends BaseFragment {

    RecyclerView recyclerView;

    PullRefreshLayout refresh;

    ShareAudioListAdapter adapter;
    private LinearLayoutManager linearLayoutManager;
    private int mLastVisibleItemPosition;

    /**
     * Set by refreshData and loadMoreData; getListReq copies it at send time so a failed reply
     * knows whether it came from a refresh.
     */
    boolean isRefresh;

    private List<StudyVideoModel> list;

    /**
     * Page number sent with the next request. A refresh resets it to 0, and a reply with rows sets
     * it to one past the page that reply answered.
     */
    private int index = 0;

    /** Number of list requests sent. Only the reply to the latest one is applied. */
    private int listReqSeq = 0;

    private Intent intent;

    private TabLayout tab;

    /**
     * Category id sent with list requests; empty for the entry getCategory puts at tab position 0.
     */
    private String category = "";

    /**
     * One entry per tab in tab order, including the entry prepended at position 0; null until the
     * category reply arrives.
     */
    List<MainCategory> categories;

    public static ShareAudioFragment newInstance() {
        return new ShareAudioFragment();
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
    protected void onStateRefresh() {

    }

    @Override
    protected void lazyLoad() {
        super.lazyLoad();
        // Both requests go out at once, so the first list page, for the empty category, does not
        // wait for the tabs.
        getCategory();
        refreshData();
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        tab = getViewById(R.id.toolbar_tab);
        tab.setVisibility(View.VISIBLE);
        initRecyclerView();
        refresh = getViewById(R.id.refresh);
        initRefresh();

        tab.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Before the categories arrive, the current category is kept and the refresh
                // repeats the last filter.
                if(categories!=null && categories.size()>0){
                    category = categories.get(tab.getPosition()).getId();
                }
                UIHelper.changeTabsFont(ShareAudioFragment.this.tab);
                // The spinner is turned on here because this refresh does not come from a pull
                // gesture.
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

    /**
     * Builds one tab per category from the reply; a failed or empty reply leaves the tab bar
     * without tabs.
     */
    private void getCategory(){
        HtxqApiFactory.getApi().getShareAudioType().enqueue(new CallBackAsCode<ApiResponse<List<MainCategory>>>() {
            @Override
            public void onSuc(Response<ApiResponse<List<MainCategory>>> response) {
                List<MainCategory> data = response.body().getData();
                if(data!=null && data.size()>0){
                    try {
                        categories = data;
                        // The prepended entry has an empty id, so tab position 0 sends an empty
                        // category.
                        MainCategory category = new MainCategory("","全部");
                        categories.add(0,category);
                        for(int i=0;i<categories.size();i++){
                            tab.addTab(tab.newTab().setText(categories.get(i).getTitle()));
                        }
                        // The count includes the prepended entry: two categories from the server
                        // make three tabs, which are scrollable and centered, while one category
                        // makes two fixed tabs that fill the width.
                        if(categories.size()>=3){
                            tab.setTabGravity(TabLayout.GRAVITY_CENTER);
                            tab.setTabMode(TabLayout.MODE_SCROLLABLE);
                        }else{
                            tab.setTabGravity(TabLayout.GRAVITY_FILL);
                            tab.setTabMode(TabLayout.MODE_FIXED);
                        }
                        UIHelper.changeTabsFont(tab);
                    }catch (Exception e){
                        Logger.e(Log.getStackTraceString(e));
                    }
                }
            }

            @Override
            public void onFail(String errorMsg, String code) {

            }

            @Override
            public void onFinish() {

            }
        });
    }


    private void getListReq() {
        if(list ==null){
            list = new ArrayList<>();
        }
        // Uses the page, category and isRefresh current at send time.
        final int seq = ++listReqSeq;
        final int page = index;
        final boolean refreshReq = isRefresh;
        HtxqApiFactory.getApi().getShareAudioList(index,category).enqueue(new CallBackAsCode<ApiResponse<List<StudyVideoModel>>>() {

            @Override
            public void onSuc(Response<ApiResponse<List<StudyVideoModel>>> response) {
                // A newer request was sent after this one, so these rows belong to another page or
                // category and are dropped.
                if(seq != listReqSeq){
                    return;
                }
                List<StudyVideoModel> data = response.body().getData();
                if(data!=null && data.size()>0){
                    try {
                        // Example: the reply for page 2 sets index to 3, which the next load-more
                        // sends.
                        index = page + 1;
                        // A first page replaces the rows, while a later page appends to them.
                        if(page == 0){
                            list.clear();
                        }
                        list.addAll(data);
                        adapter.setNewData(list);
                        adapter.loadMoreComplete();
                    }catch (Exception e){
                        Logger.e(Log.getStackTraceString(e));
                    }
                }else{
                    // An empty first page clears the rows so an empty category shows no old items;
                    // an empty later page only ends load-more.
                    if(page == 0){
                        list.clear();
                        adapter.notifyDataSetChanged();
                    }
                    adapter.loadMoreEnd();
                }
            }

            @Override
            public void onFail(String errorMsg, String code) {
                // A failed refresh keeps the current rows and shows no load-more error; only a
                // failure of the newest load-more request is shown.
                if(seq == listReqSeq && !refreshReq){
                    adapter.loadMoreFail();
                }
            }

            @Override
            public void onFinish() {
                // This is not gated by the sequence check, so a stale reply's finish also stops
                // the spinner.
                if(refresh!=null){
                    refresh.setRefreshing(false);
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

    private void refreshData() {
        // Page 0 makes the reply replace the list instead of appending to it.
        isRefresh = true;
        index = 0;
        getListReq();
    }

    /**
     * Keeps index, which the last reply with rows has already moved past the page it loaded.
     */
    private void loadMoreData() {
        isRefresh = false;
        getListReq();
    }

    private void initRecyclerView() {
        recyclerView = getViewById(R.id.recyclerView);
        int dimens= getResources().getDimensionPixelOffset(R.dimen.dp_10);
        recyclerView.setPadding(dimens,0,dimens,0);
        linearLayoutManager = new LinearLayoutManager(activity);
        recyclerView.setLayoutManager(linearLayoutManager);
        adapter = new ShareAudioListAdapter(activity);
        adapter.setLoadMoreView(new MyLoadMoreView());
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Opens the player for the tapped row, passing the row's id under the liveId key.
                StudyVideoModel model = ((List<StudyVideoModel>) adapter.getData()).get(position);
                intent = new Intent(activity, SYZXPlayActivity.class);
                intent.putExtra("liveId", model.getId());
                activity.startActivity(intent);
            }
        });
        adapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                loadMoreData();
            }
        }, recyclerView);
    }

}
