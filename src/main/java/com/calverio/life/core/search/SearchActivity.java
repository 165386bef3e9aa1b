/*
 * Runs an in-app search screen whose categories depend on the "from" intent extra. Pressing search
 * either swaps a result fragment into content_fl (for "部落" and "研究社") or, for the "发现" categories,
 * inflates a pull-to-refresh RecyclerView and fetches pages of results from the network.
 * refreshData and loadMoreData set the shared index page counter and the isRefresh flag, then call
 * getSearchData. getSearchData bumps requestSeq and dispatches on nowResoultTitle to one of three
 * fetchers. Each fetcher keeps its own adapter and backing list, and drops any response whose
 * captured sequence number is no longer current.
 */
package com.calverio.life.core.search;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.app.ActivityOptionsCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.baoyz.widget.PullRefreshLayout;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.calverio.life.R;
import com.calverio.life.base.BaseActivity;
import com.calverio.life.bean.ApiResponse;
import com.calverio.life.bean.DayFindBean;
import com.calverio.life.bean.PlantsListBean;
import com.calverio.life.bean.WallPaper;
import com.calverio.life.core.find.dayfind.DayFindDetailActivity;
import com.calverio.life.core.find.dayfind.DayFindSearchAdapter;
import com.calverio.life.core.find.plants.PlantsDetailActivity;
import com.calverio.life.core.find.plants.PlantsListAdapter;
import com.calverio.life.core.find.wallpaper.WallPaperAdapter;
import com.calverio.life.core.find.wallpaper.WallPaperDetailActivity;
import com.calverio.life.core.study.bookmeet.BookMeetClassifyFragment;
import com.calverio.life.core.study.source.SourceFragment;
import com.calverio.life.event.SearchEmptyEvent;
import com.calverio.life.itemDecoration.GridSpacingItemDecoration;
import com.calverio.life.network.HtxqApiFactory;
import com.calverio.life.network.MainPageTask;
import com.calverio.life.network.callback.CallBackAsCode;
import com.calverio.life.util.KeyboardUtils;
import com.calverio.life.util.Logger;
import com.calverio.life.util.MyToast;
import com.calverio.life.util.StringUtils;
import com.calverio.life.view.MyLoadMoreView;
import com.calverio.life.view.SearchPopupWindow;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.greenrobot.eventbus.EventBus;

import retrofit2.Response;

/**
 * Search screen built on BaseActivity; getLayoutId supplies the layout and initViews does all view
 * wiring once the layout is set.
 */
public class SearchActivity extends BaseActivity{

    /**
     * Position in strings of the selected category; it is handed to SearchPopupWindow so the popup
     * opens on the current choice.
     */
    private int type_index = 0;
    TextView cancel_tv;
    TextView search_name_tv;
    /**
     * Trimmed query captured when the search action fires; every fetcher and fragment factory
     * reads this value, not the live EditText text.
     */
    private String searchStr;
    private Context context;
    /**
     * Category whose RecyclerView is currently inflated into ll_recycle, and the key getSearchData
     * switches on; it stays null until the first list search.
     */
    private String nowResoultTitle;
    TextView type_tv;
    EditText edittext;
    ImageView delete_iv;
    ImageView jiantou;
    LinearLayout ll_recycle;
    FrameLayout frameLayout;
    TextView tv_empty;
    View line_view;
    View contentView;
    /**
     * Entry-point label from the launching intent; it picks the category set here and the search
     * branch in the editor listener.
     */
    String from;
    RelativeLayout topview;

    /**
     * Category labels offered in the popup; type_tv always shows one of these, and its text is
     * what the search branch compares against.
     */
    String[] strings;
    View emptyView;
    DayFindSearchAdapter dayFindAdapter;
    PlantsListAdapter plantsAdapter;
    WallPaperAdapter wallPaperAdapter;
    /**
     * Page number sent with the next list request; refreshData resets it to 0 and each non-empty
     * page adds one.
     */
    private int index;
    /**
     * Counts list search requests. A response is applied only if no later request has been made.
     */
    private int requestSeq;
    /**
     * Backing lists that accumulate pages across load-more calls; they are created lazily and
     * cleared only on a refresh that returns data or returns nothing.
     */
    List<DayFindBean> dayFindBeanList;
    List<PlantsListBean> plantsListBeanList;
    List<WallPaper> wallPaperList;
    RecyclerView recyclerView;
    PullRefreshLayout refresh;
    /**
     * True for a fresh first-page search, false for load-more; it decides whether results replace
     * or append, and how failures are shown.
     */
    boolean isRefresh;//是否刷新
    /**
     * Set only for the fragment-based sources; the "发现" source never uses it.
     */
    FragmentManager fm;

    @Override
    public int getLayoutId() {
        return R.layout.activity_search;
    }

    @Override
    public void initViews(Bundle savedInstanceState) {

        // Registration is paired with the unregister in onDestroy so SearchEmptyEvent posts reach
        // onEventMainThread while the screen exists.
        EventBus.getDefault().register(this);

        context = this;
        // Read before any listener is attached, because the editor action branches on this value.
        from = getIntent().getStringExtra("from");
        isCloseKeyBord = true;
        topview = (RelativeLayout) findViewById(R.id.topview);
        // Marks topview as the title bar for the immersion helper so it sits correctly under the
        // transparent status bar.
        mImmersionBar.titleBar(topview)
                .transparentStatusBar().
                init();

        cancel_tv = (TextView) findViewById(R.id.cancel_tv);
        search_name_tv = (TextView) findViewById(R.id.search_name_tv);
        type_tv = (TextView) findViewById(R.id.type_tv);
        edittext = (EditText) findViewById(R.id.edittext);
        delete_iv = (ImageView) findViewById(R.id.delete_iv);
        jiantou = (ImageView) findViewById(R.id.jiantou);
        ll_recycle = (LinearLayout) findViewById(R.id.ll_recycle);
        frameLayout = (FrameLayout) findViewById(R.id.content_fl);
        tv_empty = (TextView) findViewById(R.id.tv_empty);
        line_view = findViewById(R.id.line_view);

        // Each source gets its own category set. Only the two fragment-based sources obtain a
        // FragmentManager, and "部落" also hides the result title and shows a divider line.
        if (StringUtils.isNotBlank(from)){
            if(from.equals("发现")){
                strings= new String[]{"每日发现", "认识植物", "壁纸"};
            }else if (from.equals("研究社")){
                strings= new String[]{"研究社", "分享会", "素材库", "读书会"};
                fm = getSupportFragmentManager();
            }else if (from.equals("部落")){
                search_name_tv.setVisibility(View.GONE);
                line_view.setVisibility(View.VISIBLE);
                strings= new String[]{"帖子", "用户", "素材库"};
                fm = getSupportFragmentManager();
            }
        }

        emptyView = getLayoutInflater().inflate(R.layout.common_empty_view, null);
        ((TextView) emptyView.findViewById(R.id.tv_error_desc)).setText("暂无搜索内容");

        // The first category is the default selection, matching type_index 0.
        type_tv.setText(strings[0]);
        edittext.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Accepts either the keyboard's search action or a hardware Enter key; any other
                // action returns false so the system handles it.
                if (actionId == EditorInfo.IME_ACTION_SEARCH || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)){//回车键
                    // A hardware Enter delivers both a down and an up event. Only ACTION_UP (or an
                    // IME action with no event) runs the search, so one press searches once.
                    if (event == null || event.getAction() == KeyEvent.ACTION_UP){
                        searchStr = edittext.getText().toString().trim();
                        if (StringUtils.isEmpty(searchStr)) {
                            MyToast.show("请输入搜索内容！");
                        } else {
                            // For fragment-based sources, each search replaces the fragment in
                            // content_fl with a new instance built from the query. Unlike the list
                            // path, this one has no paging state of its own.
                            if (from.equals("部落")){
                                String type = type_tv.getText().toString();
                                if (type.equals("帖子")) {
                                    fm.beginTransaction().replace(R.id.content_fl, SearchTribeFindFragment.newInstance(searchStr)).commit();
                                    search_name_tv.setText("帖子");
                                }else if (type.equals("素材库")) {
                                    fm.beginTransaction().replace(R.id.content_fl, SourceFragment.newInstance(searchStr)).commit();
                                    search_name_tv.setText("素材库");
                                }else {
                                    fm.beginTransaction().replace(R.id.content_fl, SearchFollowFragment.newInstance(searchStr)).commit();
                                    search_name_tv.setText("用户");
                                }
                                frameLayout.setVisibility(View.VISIBLE);
                            }else if (from.equals("研究社")) {
                                String type = type_tv.getText().toString();
                                if (type.equals("研究社")) {
                                    fm.beginTransaction().replace(R.id.content_fl, SearchStudyFragment.newInstance(searchStr)).commit();
                                    search_name_tv.setText("研究社");
                                } else if (type.equals("分享会")) {
                                    fm.beginTransaction().replace(R.id.content_fl, SearchShareFragment.newInstance(searchStr)).commit();
                                    search_name_tv.setText("分享会");
                                } else if (type.equals("素材库")){
                                    fm.beginTransaction().replace(R.id.content_fl, SourceFragment.newInstance(searchStr)).commit();
                                    search_name_tv.setText("素材库");
                                } else if (type.equals("读书会")){
                                    fm.beginTransaction().replace(R.id.content_fl, BookMeetClassifyFragment.newInstance("", searchStr)).commit();
                                    search_name_tv.setText("读书会");
                                }
                                frameLayout.setVisibility(View.VISIBLE);
                            }else {
                                // The RecyclerView is rebuilt only when the category changed since
                                // the last list search. Each category gets a fresh RecyclerView,
                                // so its layout manager, padding and item decoration are applied
                                // once per view. That rebuild also makes recyclerView.getAdapter()
                                // differ from any cached adapter, which forces the fetchers to
                                // recreate it.
                                if (!StringUtils.getString(nowResoultTitle).equals(type_tv.getText().toString())){
                                    ll_recycle.removeAllViews();
                                    contentView = getLayoutInflater().inflate(R.layout.pull_recyle_layout, null);
                                    recyclerView = (RecyclerView) contentView.findViewById(R.id.recyclerView);
                                    refresh = (PullRefreshLayout) contentView.findViewById(R.id.refresh);
                                    ll_recycle.addView(contentView);
                                    initRefresh();
                                }
                                // nowResoultTitle must be set before refreshData, because
                                // getSearchData switches on it to choose the fetcher.
                                nowResoultTitle = type_tv.getText().toString();
                                refreshData();
                            }
                            // Hides the keyboard for both empty-query toasts and real searches.
                            hideSoftInput();
                        }
                        return true;
                    }
                    // Consumes the ACTION_DOWN half of an Enter press as well, so it is not passed
                    // on to other handlers.
                    return true;
                }
                return false;
            }
        });
        edittext.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {}

            @Override
            public void afterTextChanged(Editable s) {
                // The clear button appears only while the field holds non-blank text; whitespace
                // alone hides it.
                if (StringUtils.isNotBlank(s.toString())) {
                    delete_iv.setVisibility(View.VISIBLE);
                } else {
                    delete_iv.setVisibility(View.GONE);
                }
            }
        });
        cancel_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        type_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A new popup is built on each tap with the current index and labels. The arrow
                // icon flips while it is open and flips back in the dismiss listener.
                SearchPopupWindow searchPopupWindow = new SearchPopupWindow(SearchActivity.this, type_index, strings);
                searchPopupWindow.showPopupWindow(v);
                jiantou.setImageResource(R.drawable.sanjiao_z);
                searchPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                    @Override
                    public void onDismiss() {
                        jiantou.setImageResource(R.drawable.sanjiao_d);
                    }
                });
            }
        });
        delete_iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing the text also triggers afterTextChanged, which hides the clear button;
                // focus and the keyboard then return to the field.
                edittext.setText("");
                showSoftInputFromWindow(edittext);
            }
        });
    }


    /**
     * Common entry for the first page and for load-more. Incrementing requestSeq before dispatch
     * makes any response still in flight from an earlier call stale.
     */
    private void getSearchData(){
        requestSeq++;
        // Only the three "发现" categories have cases; any other title makes no request, although
        // requestSeq has already advanced.
        switch (nowResoultTitle){
            case "每日发现":
                getDayFindSearchData();
                break;
            case "认识植物":
                getPlantsSearchData();
                break;
            case "壁纸":
                getWallPaperSearchData();
                break;
        }
    }


    /**
     * Fetches one page of daily-discovery results into a vertical list. The adapter is built
     * lazily on first use for the current RecyclerView.
     */
    private void getDayFindSearchData(){
        if (dayFindBeanList == null)
            dayFindBeanList = new ArrayList<>();
        // Recreated when missing or when a new RecyclerView has been inflated for this category.
        // In that case the old adapter is detached, and the new one must be attached together with
        // its listeners.
        if (dayFindAdapter == null || recyclerView.getAdapter() != dayFindAdapter){
            dayFindAdapter = new DayFindSearchAdapter(this);
            dayFindAdapter.setLoadMoreView(new MyLoadMoreView());
            dayFindAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                    DayFindBean dayFindBean = (DayFindBean) adapter.getData().get(position);
                    Intent intent = new Intent(context, DayFindDetailActivity.class);
                    intent.putExtra("dayFindBean", dayFindBean);
                    startActivity(intent);
                }
            });
            // The adapter library calls this when the list nears its end; loadMoreData requests
            // page index with isRefresh false, so results append.
            dayFindAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
                @Override
                public void onLoadMoreRequested() {
                    loadMoreData();
                }
            }, recyclerView);
            LinearLayoutManager gridLayoutManager = new LinearLayoutManager(this);
            recyclerView.setLayoutManager(gridLayoutManager);
            recyclerView.setAdapter(dayFindAdapter);
        }
        // Captures this request's sequence number. For example, a refresh (seq 5) issued while a
        // load-more (seq 4) is pending leaves the seq-4 callbacks returning early, so old results
        // never mix into the new list.
        final int seq = requestSeq;
        HtxqApiFactory.getApi().getDayFindSearch(searchStr, index).enqueue(
                new CallBackAsCode<ApiResponse<List<DayFindBean>>>() {

                    @Override
                    public void onSuc(Response<ApiResponse<List<DayFindBean>>> response) {
                        // Stale responses are ignored entirely, including the page-counter
                        // increment.
                        if (seq != requestSeq) return;
                        List<DayFindBean> dayFindBeans = response.body().getData();
                        // An empty page ends paging. On a refresh it also clears the old results
                        // and shows the empty text, so a new query with no hits does not leave the
                        // previous list visible.
                        if (dayFindBeans == null || dayFindBeans.size() <=0){
                            if (isRefresh){
                                dayFindBeanList.clear();
                                dayFindAdapter.notifyDataSetChanged();
                                tv_empty.setVisibility(View.VISIBLE);
                            }
                            dayFindAdapter.loadMoreEnd();
                        }else {
                            try {
                                // The counter advances only on a non-empty page. With index reset
                                // to 0, a hit returns page 0 and sets index to 1, so the next
                                // load-more asks for page 1.
                                index++;
                                if (isRefresh){
                                    dayFindBeanList.clear();
                                }
                                dayFindBeanList.addAll(dayFindBeans);
                                // The accumulated list is passed back each time, so the adapter
                                // always displays every page loaded so far.
                                dayFindAdapter.setNewData(dayFindBeanList);
                                dayFindAdapter.loadMoreComplete();
                                ll_recycle.setVisibility(View.VISIBLE);
                                tv_empty.setVisibility(View.GONE);
                            }catch (Exception e){
                                Logger.e(Log.getStackTraceString(e));
                            }
                        }
                    }

                    @Override
                    public void onFail(String code, String msg) {
                        if (seq != requestSeq) return;
                        // A failed load-more lets the adapter show its retry footer; a failed
                        // first page shows the empty text instead.
                        if (!isRefresh){
                            dayFindAdapter.loadMoreFail();
                        }else {
                            tv_empty.setVisibility(View.VISIBLE);
                        }
                    }

                    @Override
                    public void onFinish() {
                        if (refresh != null)
                            refresh.setRefreshing(false);
                        search_name_tv.setText(nowResoultTitle);
                    }
                });
    }

    /**
     * Fetches plant results into a two-column grid, following the same paging, staleness and empty
     * rules as the daily-discovery fetcher.
     */
    private void getPlantsSearchData(){
        if (plantsListBeanList == null)
            plantsListBeanList = new ArrayList<>();
        if (plantsAdapter == null || recyclerView.getAdapter() != plantsAdapter){
            // Side padding plus the grid decoration set the gaps between images. Both are applied
            // only when a new adapter is built, which happens once per inflated RecyclerView.
            int spacing = getResources().getDimensionPixelOffset(R.dimen.dp_2);//图片直接的间距
            recyclerView.setPadding(spacing, 0, spacing, 0);
            plantsAdapter = new PlantsListAdapter(context);
            plantsAdapter.setLoadMoreView(new MyLoadMoreView());
            GridLayoutManager gridLayoutManager = new GridLayoutManager(context, 2);
            recyclerView.setLayoutManager(gridLayoutManager);
            recyclerView.addItemDecoration(new GridSpacingItemDecoration(2,
                    getResources().getDimensionPixelOffset(R.dimen.dp_13), getResources().getDimensionPixelOffset(R.dimen.dp_15), true));
            recyclerView.setAdapter(plantsAdapter);
            plantsAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                    List list = adapter.getData();
                    Intent intent = new Intent(context, PlantsDetailActivity.class);
                    // Passes the tapped position, the next page number and the whole loaded list,
                    // so the detail screen opens on the same item with the same data.
                    intent.putExtra("currentindex", position);
                    intent.putExtra("index", index);
                    intent.putExtra("Serializable", (Serializable) list);
                    startActivity(intent);
                }
            });
            plantsAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
                @Override
                public void onLoadMoreRequested() {
                    loadMoreData();
                }
            }, recyclerView);
        }
        final int seq = requestSeq;
        HtxqApiFactory.getApi().getPlantsSearchList(searchStr, index).enqueue(
                new CallBackAsCode<ApiResponse<List<PlantsListBean>>>() {

                    @Override
                    public void onSuc(Response<ApiResponse<List<PlantsListBean>>> response) {
                        if (seq != requestSeq) return;
                        List<PlantsListBean> plantsListBeans = response.body().getData();
                        if (plantsListBeans == null || plantsListBeans.size() <=0){
                            if (isRefresh){
                                plantsListBeanList.clear();
                                plantsAdapter.notifyDataSetChanged();
                                tv_empty.setVisibility(View.VISIBLE);
                            }
                            // With no more plant pages, the adapter shows its end-of-list footer
                            // and stops calling loadMoreData.
                            plantsAdapter.loadMoreEnd();
                        }else {
                            try {
                                index++;
                                if (isRefresh){
                                    plantsListBeanList.clear();
                                }
                                plantsListBeanList.addAll(plantsListBeans);
                                plantsAdapter.setNewData(plantsListBeanList);
                                plantsAdapter.loadMoreComplete();
                                ll_recycle.setVisibility(View.VISIBLE);
                                tv_empty.setVisibility(View.GONE);
                            }catch (Exception e){
                                Logger.e(Log.getStackTraceString(e));
                            }
                        }
                    }

                    @Override
                    public void onFail(String code, String msg) {
                        if (seq != requestSeq) return;
                        if (!isRefresh){
                            plantsAdapter.loadMoreFail();
                        }else {
                            tv_empty.setVisibility(View.VISIBLE);
                        }
                    }

                    @Override
                    public void onFinish() {
                        if (refresh != null)
                            refresh.setRefreshing(false);
                        search_name_tv.setText(nowResoultTitle);
                    }
                });
    }

    /**
     * Fetches wallpaper results into a three-column grid through MainPageTask instead of the API
     * factory directly. Paging and staleness handling match the other two fetchers.
     */
    private void getWallPaperSearchData(){
        if (wallPaperList == null)
            wallPaperList = new ArrayList<>();
        if (wallPaperAdapter == null || recyclerView.getAdapter() != wallPaperAdapter){
            int spacing = getResources().getDimensionPixelOffset(R.dimen.dp_4);//图片直接的间距
            recyclerView.setPadding(spacing, 0, spacing, 0);
            wallPaperAdapter = new WallPaperAdapter(this);
            wallPaperAdapter.setLoadMoreView(new MyLoadMoreView());
            GridLayoutManager layoutManager = new GridLayoutManager(this, 3);
            recyclerView.setLayoutManager(layoutManager);
            recyclerView.addItemDecoration(new GridSpacingItemDecoration(3,
                    getResources().getDimensionPixelOffset(R.dimen.dp_7), getResources().getDimensionPixelOffset(R.dimen.dp_15), true));
            recyclerView.setAdapter(wallPaperAdapter);
            wallPaperAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                    List list = adapter.getData();
                    // The detail screen scales up from the centre of the tapped cell, starting
                    // from zero size.
                    ActivityOptionsCompat options = ActivityOptionsCompat.makeScaleUpAnimation(view,
                            view.getWidth() / 2, view.getHeight() / 2, 0, 0);
                    Intent intent = new Intent(SearchActivity.this.context, WallPaperDetailActivity.class);
                    intent.putExtra("currentindex", position);
                    intent.putExtra("index", index);
                    // The query travels under "type" along with the position, page counter and
                    // loaded list.
                    intent.putExtra("type", searchStr);
                    intent.putExtra("Serializable", (Serializable) list);
                    ContextCompat.startActivity(context, intent, options.toBundle());
                }
            });
            wallPaperAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
                @Override
                public void onLoadMoreRequested() {
                    loadMoreData();
                }
            }, recyclerView);
        }
        final int seq = requestSeq;
        // The callback's override order differs from the other fetchers, but the behaviour is the
        // same: failures and successes are both checked against seq.
        MainPageTask.getWallPaperList(searchStr, index, new CallBackAsCode<ApiResponse<List<WallPaper>>>() {
            @Override
            public void onFail(String code, String msg) {
                if (seq != requestSeq) return;
                if (!isRefresh){
                    wallPaperAdapter.loadMoreFail();
                }else {
                    tv_empty.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onFinish() {
                if (refresh != null)
                    refresh.setRefreshing(false);
                search_name_tv.setText(nowResoultTitle);
            }

            @Override
            public void onSuc(Response<ApiResponse<List<WallPaper>>> response) {
                if (seq != requestSeq) return;
                List<WallPaper> wallPapers = response.body().getData();
                if (wallPapers == null || wallPapers.size() <=0){
                    if (isRefresh){
                        wallPaperList.clear();
                        wallPaperAdapter.notifyDataSetChanged();
                        tv_empty.setVisibility(View.VISIBLE);
                    }
                    wallPaperAdapter.loadMoreEnd();
                }else {
                    try {
                        // Advances the wallpaper page the same way, so the counter stays in step
                        // with how many non-empty pages have been appended.
                        index++;
                        if (isRefresh){
                            wallPaperList.clear();
                        }
                        wallPaperList.addAll(wallPapers);
                        wallPaperAdapter.setNewData(wallPaperList);
                        wallPaperAdapter.loadMoreComplete();
                        ll_recycle.setVisibility(View.VISIBLE);
                        tv_empty.setVisibility(View.GONE);
                    }catch (Exception e){
                        Logger.e(Log.getStackTraceString(e));
                    }
                }
            }
        });
    }

    /**
     * Keeps index as it is, so the request asks for the page after the last non-empty one and the
     * result is appended.
     */
    private void loadMoreData(){
        isRefresh = false;
        getSearchData();
    }

    /**
     * Resets to the first page and flags replace mode. This path serves both a new search and a
     * pull-to-refresh.
     */
    private void refreshData(){
        isRefresh = true;
        index = 0;
        getSearchData();
    }
    /**
     * Must run after refresh is taken from the newly inflated layout, since each rebuild creates a
     * new PullRefreshLayout that needs its own listener.
     */
    void initRefresh(){
        /*refresh 刷新界面状态 START*/
        refresh.setOnRefreshListener(new PullRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                refreshData();
            }
        });
        /*refresh 刷新界面状态 END*/
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Matches the register in initViews; without it, the bus would keep delivering events to
        // this finished activity.
        EventBus.getDefault().unregister(this);
    }

    /**
     * Lets other components post on the bus whether their results are empty; it only toggles the
     * empty text, on the main thread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(SearchEmptyEvent event) {
        if (event.isIsnull()){
            tv_empty.setVisibility(View.VISIBLE);
        }else {
            tv_empty.setVisibility(View.GONE);
        }
    }

    /**
     * Records the chosen category and updates type_tv, which the search action reads to pick the
     * fragment or list. It does not search by itself.
     */
    public void setType(int index){
        type_index = index;
        type_tv.setText(strings[type_index]);
        edittext.requestFocus();
        // Puts the cursor after the existing text, so the user can edit the query before searching
        // again in the new category.
        edittext.setSelection(edittext.getText().length());
        KeyboardUtils.openKeyBoard(this);
    }

    /**
     * 让输入框获取焦点并弹出软键盘
     */
    public void showSoftInputFromWindow(EditText editText) {
        // Focusable flags are set before requesting focus, so the request succeeds even if the
        // field was made non-focusable; the input manager is then asked to show the keyboard for
        // it.
        editText.setFocusable(true);
        editText.setFocusableInTouchMode(true);
        editText.requestFocus();

        InputMethodManager inputMethodManager = (InputMethodManager) editText.getContext()
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        inputMethodManager.showSoftInput(editText, 0);
    }
}
