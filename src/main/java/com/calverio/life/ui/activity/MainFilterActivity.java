/*
 * Shows a paged, filtered list of MainItemModel entries in one of three views, and opens a detail
 * screen when an item is tapped. Intent flags equal to 3 select a search mode that uses the
 * pull-to-refresh grid. Otherwise the saved "mainIsList" preference picks either old_list_view
 * with MainItemAdapter or xListView with MainItemChangeAdapter, and a title-bar button flips
 * between those two. Every refresh and load-more gesture goes to getMainList, which asks
 * MainPageTask for pages of 10 and feeds the adapter of the current mode. listAll keeps a copy of
 * every loaded item so that a toggle can rebuild the other adapter without reloading.
 */
package com.calverio.life.ui.activity;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.GridView;

import com.calverio.life.R;
import com.calverio.life.adapter.MainItemAdapter;
import com.calverio.life.adapter.MainItemChangeAdapter;
import com.calverio.life.adapter.MainItemGridviewAdapter;
import com.calverio.life.base.BaseTitleActivity;
import com.calverio.life.bean.AuthorEntity;
import com.calverio.life.bean.MainItemModel;
import com.calverio.life.net.MainPageTask;
import com.calverio.life.net.callback.ApiCallBack2;
import com.calverio.life.net.utils.ApiResult;
import com.calverio.life.ui.empty.EmptyLayout;
import com.calverio.life.ui.home.activity.HomeEditeDetailActivity;
import com.calverio.life.util.DateUtil;
import com.calverio.life.util.Logger;
import com.calverio.life.util.PopupUtil;
import com.calverio.life.util.SharePreUtil;
import com.calverio.life.view.xlist.XListView;
import com.calverio.life.view.xlist.XListView.IXListViewListener;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshGridView;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class MainFilterActivity extends BaseTitleActivity implements
        IXListViewListener {
    /**
     * Mirror of every item loaded since the last refresh. It is cleared together with the adapter
     * on a refresh and appended after each non-empty page, so the view toggle can hand it to a
     * fresh adapter.
     */
    List<MainItemModel> listAll;
    /**
     * Raw flags of the launching Intent; a value of exactly 3 marks search mode (see isSearch).
     */
    private int flags;
    /**
     * Cached copy of the "mainIsList" preference. True shows old_list_view with MainItemAdapter,
     * and false shows xListView with MainItemChangeAdapter; the toggle updates both this field and
     * the preference.
     */
    boolean isFourList1;

    /*主要显示视图*/
    XListView xListView;//主要列表
    XListView old_list_view;//原九宫格
    MainItemAdapter mainItemAdapter;

    MainItemGridviewAdapter mainGridAdapter;
    /**
     * Pull-to-refresh grid, made visible only in search mode. emptyLayout is attached as its empty
     * view, so the no-data and error texts set in getMainList appear only here.
     */
    PullToRefreshGridView gridView;
    private GridView gv;
    EmptyLayout emptyLayout;

    String cateId = "";//分类id
    String searchcode="";
    String isVideo = "";//是否是视频

    /**
     * Zero-based page number sent with the next request. It is reset to 0 on a refresh and raised
     * by one after each successful response.
     */
    int index;//加载页数
    private Intent intent;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main_item_list);

    }

    @Override
    public void initView() {
        super.initView();
        listAll = new ArrayList<MainItemModel>();
        xListView = (XListView) findViewById(R.id.xlistview);
        old_list_view = (XListView) findViewById(R.id.new_list_view);
        xListView.setPullLoadEnable(true);
        old_list_view.setPullLoadEnable(true);

        /** 九宫格 **/
        gridView = (PullToRefreshGridView) findViewById(R.id.mainitem_gridview);
        //添加空布局
        emptyLayout = (EmptyLayout) View.inflate(this, R.layout.emptylayout, null);
        gridView.setEmptyView(emptyLayout);
        gv = gridView.getRefreshableView();
        // A transparent selector removes the default highlight drawn behind a pressed grid cell.
        gv.setSelector(new ColorDrawable(Color.TRANSPARENT));
        /** 九宫格 **/
        flags = getIntent().getFlags();

        // The saved layout choice is read here, and the toggle reads it again on each click.
        isFourList1 = SharePreUtil.getBoolean("mainIsList");

        // Search mode has no list/grid toggle, so the change button is hidden.
        if (isSearch()) {
            setIbchangeGone();
            return;
        }
        setIbchangeVisible();
    }

    final boolean isFourList() {
        return isFourList1;
    }

    final boolean isSearch() {
        return 3 == flags;
    }

    /**
     * Shows the one view for the current mode, gives it an adapter with no data and starts the
     * first load. The two list modes call getMainList(true) directly. The search grid is instead
     * set refreshing one second later, which fires the pull-down listener registered in
     * initListeners and so requests page 0.
     */
    private void isMainState() {

        if (isSearch()) {/*判断是否进行搜索*/
            xListView.setVisibility(View.GONE);
            old_list_view.setVisibility(View.GONE);
            gridView.setVisibility(View.VISIBLE);
            mainGridAdapter = new MainItemGridviewAdapter(this, null);
            gridView.setAdapter(mainGridAdapter);
            // BOTH allows pull-down refresh and pull-up load more; it is narrowed to
            // PULL_FROM_START when a later page comes back empty.
            gridView.setMode(Mode.BOTH);
            gridView.getLoadingLayoutProxy().setLastUpdatedLabel("上次更新时间:");
            // gridView.setRefreshing() runs one second after the grid has been set up.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    gridView.setRefreshing();
                }
            }, 1000);
        } else if (isFourList()) {
            setIbchangeResource(R.drawable.icon_land);
            gridView.setVisibility(View.GONE);
            xListView.setVisibility(View.GONE);
            old_list_view.setVisibility(View.VISIBLE);
            mainItemAdapter = new MainItemAdapter(this, null);
            old_list_view.setAdapter(mainItemAdapter);
            old_list_view.setPullLoadEnable(true);
            getMainList(true);
        } else {
            setIbchangeResource(R.drawable.icon_city);
            gridView.setVisibility(View.GONE);
            xListView.setVisibility(View.VISIBLE);
            old_list_view.setVisibility(View.GONE);
            adapter = new MainItemChangeAdapter(this, null);
            xListView.setAdapter(adapter);
            xListView.setPullLoadEnable(true);
            getMainList(true);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("文章视频的查询");
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("文章视频的查询");
        MobclickAgent.onPause(this);
    }

    @Override
    public void initData() {
        // Missing extras keep the empty-string defaults, which are passed to MainPageTask
        // unchanged.
        if (getIntent().hasExtra("typeid")) {
            cateId = getIntent().getStringExtra("typeid");
        }
        if (getIntent().hasExtra("isVideo")) {
            isVideo = getIntent().getStringExtra("isVideo");
        }
        if (getIntent().hasExtra("searchcode")) {
            searchcode = getIntent().getStringExtra("searchcode");
        }

        setTopTxt(getIntent().getStringExtra("title"));
        // Runs after the filter values above are set, because in the list modes the first request
        // starts inside isMainState.
        isMainState();
        Logger.e("isvideo:" + isVideo);
    }

    /**
     * @Description 设置监听
     */
    @Override
    public void initListeners() {
        super.initListeners();
        // Re-reads the preference, then switches to the other list view at about the same scroll
        // place: the old view's first visible position is applied with setSelection to the new
        // one. The new adapter is built on listAll, so loaded pages carry over and index is left
        // unchanged, letting load more continue with the next page.
        setIbchangeOnclick(new OnClickListener() {
            @Override
            public void onClick(View arg0) {
                isFourList1 = SharePreUtil.getBoolean("mainIsList");
                Logger.e("总列表长度:" + listAll.size());
                if (isFourList1) {/*按照第一条可见按钮位置进行 转移*/
                    setIbchangeResource(R.drawable.icon_city);
                    int firstVisiblePosition = old_list_view.getFirstVisiblePosition();
                    gridView.setVisibility(View.GONE);
                    old_list_view.setVisibility(View.GONE);
                    xListView.setVisibility(View.VISIBLE);
                    xListView.setPullLoadEnable(true);
                    adapter = new MainItemChangeAdapter(MainFilterActivity.this, listAll);
                    xListView.setAdapter(adapter);
                    xListView.setSelection(firstVisiblePosition);
                    Logger.e("装换成列表第一个可见条目:" + firstVisiblePosition);
                    SharePreUtil.put("mainIsList", false);
                    isFourList1 = false;
                } else {
                    setIbchangeResource(R.drawable.icon_land);

                    int firstVisiblePosition = xListView.getFirstVisiblePosition();
                    xListView.setVisibility(View.GONE);
                    gridView.setVisibility(View.GONE);
                    old_list_view.setVisibility(View.VISIBLE);
                    old_list_view.setPullLoadEnable(true);
                    mainItemAdapter = new MainItemAdapter(MainFilterActivity.this, listAll);
                    old_list_view.setAdapter(mainItemAdapter);
                    old_list_view.setSelection(firstVisiblePosition);
                    Logger.e("转换成九宫格第一个可见条目:" + firstVisiblePosition);
                    SharePreUtil.put("mainIsList", true);
                    isFourList1 = true;
                }
            }
        });
        // Pull down restarts from page 0, and pull up asks for the next page.
        gridView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<GridView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<GridView> refreshView) {
                getMainList(true);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<GridView> refreshView) {
                getMainList(false);
            }
        });

        gridView.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // The row id, cast to int, is used as the adapter index, and a negative id is
                // skipped so no lookup is tried with it.
                if (id >= 0) {
                    MainItemModel item = (MainItemModel) mainGridAdapter.getItem((int) id);
                    xListvieItem(item);
                }
            }
        });


        // Both lists share this activity's onRefresh and onLoadMore.
        xListView.setXListViewListener(this);
        old_list_view.setXListViewListener(this);
        xListView.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                // Same id-as-index lookup as the grid, here against the adapter of xListView.
                MainItemModel item = (MainItemModel) adapter.getItem((int) id);
                xListvieItem(item);
            }
        });
        old_list_view.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                MainItemModel item = (MainItemModel) mainItemAdapter.getItem((int) id);
                xListvieItem(item);
            }
        });
    }

    /**
     * Opens HomeEditeDetailActivity with the whole item. The author id, article id and author
     * object are added only when the item has an author; otherwise the detail screen receives just
     * MainItemModel.
     */
    final void xListvieItem(MainItemModel item) {
        intent = new Intent(MainFilterActivity.this,
                HomeEditeDetailActivity.class);
        intent.putExtra("MainItemModel", item);
        AuthorEntity author = item.getAuthor();
        if (null != author) {
            intent.putExtra("id", author.id);
            intent.putExtra("articleId", item.getId());
            intent.putExtra("AUTHOR", author);
        }
        startActivity(intent);
    }

    @Override
    public void onRefresh() {
        getMainList(true);
    }

    @Override
    public void onLoadMore() {
        getMainList(false);
    }

    /**
     * Ends the loading indicator of the view for the current mode and stamps it with the current
     * time. It reads isFourList1, so after a toggle it stops the newly shown list.
     */
    final void onLoad() {
        if (isSearch()) {
            gridView.getLoadingLayoutProxy().setLastUpdatedLabel("更新时间:" + DateUtil.getCurrentTime());
            gridView.onRefreshComplete();
        } else if (isFourList()) {
            old_list_view.stopRefresh();
            old_list_view.stopLoadMore();
            old_list_view.setRefreshTime(DateUtil.getCurrentTime());
        } else {
            xListView.stopRefresh();
            xListView.stopLoadMore();
            xListView.setRefreshTime(DateUtil.getCurrentTime());
        }
    }

    /**
     * Requests one page of 10 items for the current filter and routes it to the adapter of the
     * current mode. For example, a refresh sends index 0 and a success makes it 1; a load more
     * then sends 1 and leaves 2; the next refresh starts over at 0.
     */
    final void getMainList(final boolean isRefresh) {
        if (isRefresh) {
            index = 0;
        }
        MainPageTask.getMainList(cateId, index, 10, isVideo,searchcode,
                new ApiCallBack2<List<MainItemModel>>() {
                    @Override
                    public void onStart() {
                        super.onStart();
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                        // onLoad is called from this finish callback rather than from each result
                        // branch.
                        onLoad();
                    }

                    @Override
                    public void onMsgFailure(String errMsg) {

                        super.onMsgFailure(errMsg);
                        // A failed refresh shows the error text in the empty layout. A failed load
                        // more only gets the indicator stopped through onFinish.
                        if (isRefresh) {
                            emptyLayout.setNoDataContent(errMsg);
                            emptyLayout.setErrorType(EmptyLayout.NODATA);
                        }
                    }

                    @Override
                    public void onMsgSuccess(List<MainItemModel> param) {
                        super.onMsgSuccess(param);
                        Logger.e("index:" + index);
                        // index is raised before the emptiness check, so every success response
                        // advances the page.
                        index++;
                        if ((null != param) && (param.size() > 0)) {
                            Logger.i("param.size():" + param.size());
                            if (isSearch()) {
                                // A refresh replaces the old content: the adapter and listAll are
                                // cleared, and pulling is enabled again, undoing the switch-off
                                // left by an earlier empty page.
                                if (isRefresh) {
                                    mainGridAdapter.clear();
                                    listAll.clear();
                                    gridView.setMode(Mode.BOTH);
                                }
                                mainGridAdapter.addList(param);
                            } else if (isFourList()) {
                                if (isRefresh) {
                                    mainItemAdapter.clear();
                                    listAll.clear();
                                    old_list_view.setPullLoadEnable(true);
                                }
                                mainItemAdapter.addList(param);
                            } else {
                                if (isRefresh) {
                                    adapter.clear();
                                    listAll.clear();
                                    xListView.setPullLoadEnable(true);
                                }
                                adapter.addList(param);
                            }

                            // listAll follows the adapter in every mode, so the toggle can rebuild
                            // from it.
                            listAll.addAll(param);
                        }
                    }

                    @Override
                    public void onResultNullOrEmptyList(ApiResult<List<MainItemModel>> jsonResult) {
                        // An empty first page shows a no-data text. An empty later page marks the
                        // end, so load more is switched off on both lists and the grid is limited
                        // to pull-down until the next successful refresh turns these back on.
                        if (isRefresh) {
                            emptyLayout.setNoDataContent("没有数据");
                            emptyLayout.setErrorType(EmptyLayout.NODATA);

                        } else {
                            PopupUtil.toast("没有更多数据了");
                            xListView.setPullLoadEnable(false);
                            old_list_view.setPullLoadEnable(false);
                            gridView.setMode(Mode.PULL_FROM_START);
                        }
                        super.onResultNullOrEmptyList(jsonResult);
                    }
                });
    }

    /**
     * Adapter of xListView, the view shown when isFourList1 is false; it is replaced with a new
     * one on each switch to that view.
     */
    MainItemChangeAdapter adapter;
}
