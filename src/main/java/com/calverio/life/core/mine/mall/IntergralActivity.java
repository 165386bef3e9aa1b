/*
 * Shows a catalogue of goods priced in points. Server categories become tabs, with an extra
 * all-items tab (id "0") put first, and the selected tab's id drives the goods request that fills
 * a two-column grid. Tab selection, pull-to-refresh and the grid's load-more hook all end in
 * getShopTheme. getShopTheme tags each request with the category it was sent for and drops a reply
 * once the selection has moved on. The user's points balance is fetched on every resume and shown
 * as the title bar's right-hand text.
 */
package com.calverio.life.core.mine.mall;

import android.content.Intent;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.baoyz.widget.PullRefreshLayout;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.calverio.life.MainActivity;
import com.calverio.life.R;
import com.calverio.life.base.BaseTitleActivity;
import com.calverio.life.bean.ApiResponse;
import com.calverio.life.bean.MainCategory;
import com.calverio.life.bean.OrderModel;
import com.calverio.life.bean.ThemeGoodsViewsBean;
import com.calverio.life.bean.UserInfoBean;
import com.calverio.life.itemDecoration.SpaceItemDecoration;
import com.calverio.life.network.HtxqApiFactory;
import com.calverio.life.network.callback.CallBackAsCode;
import com.calverio.life.util.Logger;
import com.calverio.life.util.SScreen;
import com.calverio.life.util.UIHelper;
import com.calverio.life.view.MyLoadMoreView;
import com.google.android.material.tabs.TabLayout;

import java.util.List;

import retrofit2.Response;

public class IntergralActivity extends BaseTitleActivity {
    private RecyclerView recyclerView;
    private PullRefreshLayout refresh;
    private ShopListAdapter adapter;
    private int index;
    private TabLayout tab;
    List<List<OrderModel>> newList;
    /**
     * Server categories with the all-items entry inserted at index 0, so an index in this list
     * equals the position of its tab.
     */
    List<MainCategory> categories;
    private int screenWidth, screenHeight, countDesc;
    /**
     * Starts at "0", the id given to the prepended all-items tab, so a load made before any tab is
     * chosen asks for every category.
     */
    private String category = "0";
    private Intent intent;
    private boolean isRefresh;//下拉刷新

    private void getCategory() {
        HtxqApiFactory.getApi().getShopCategory().enqueue(new CallBackAsCode<ApiResponse<List<MainCategory>>>() {
            @Override
            public void onSuc(Response<ApiResponse<List<MainCategory>>> response) {
                List<MainCategory> list = response.body().getData();
                // An empty or missing list hides the tab strip and loads the goods through
                // refreshData with category still "0".
                if (list != null && list.size() > 0) {
                    try {
                        categories = list;
                        categories.add(0, new MainCategory("0", "全部"));
                        for (int i = 0; i < categories.size(); i++) {
                            tab.addTab(tab.newTab().setText(categories.get(i).getTitle()));
                        }

                        UIHelper.changeTabsFont(tab);
                        tab.setVisibility(View.VISIBLE);
                        getShopTheme();
                    } catch (Exception e) {
                        String s = Log.getStackTraceString(e);
                        Logger.e(s);
                    }
                } else {
                    tab.setVisibility(View.GONE);
                    refreshData();
                }
            }


            // Failures are ignored: no tabs are added and no goods request is made from this
            // callback.
            @Override
            public void onFail(String code, String msg) {
            }

            @Override
            public void onFinish() {

            }
        });
    }

    //获取用户信息
    private void getReq() {
        // The balance from the user-info reply goes into the title bar's right text; a null data
        // body leaves the previous text in place.
        HtxqApiFactory.getApi().getUserInfo().enqueue(new CallBackAsCode<ApiResponse<UserInfoBean>>() {
            @Override
            public void onSuc(Response<ApiResponse<UserInfoBean>> response) {
                UserInfoBean bean = response.body().getData();
                if (bean != null) {
                    try {
                        setRightTxt("现有学分:" + bean.userIntegral);
                    } catch (Exception e) {
                        String s = Log.getStackTraceString(e);
                        Logger.e(s);
                    }
                }
            }


            @Override
            public void onFail(String code, String msg) {
            }

            @Override
            public void onFinish() {

            }
        });
    }


    private void initRecycler() {
        // RecyclerView初始化
        int spacingDecorationWidth = getResources().getDimensionPixelOffset(R.dimen.dp_10);    //px
        recyclerView.setPadding(spacingDecorationWidth, 0, spacingDecorationWidth, 0);
        GridLayoutManager layoutManager = new GridLayoutManager(this, 2);
        recyclerView.addItemDecoration(new SpaceItemDecoration(SScreen.getInstance().dpToPx(5), 2, 1));//设置间距为5dp,列数为2个
        recyclerView.setLayoutManager(layoutManager);
        adapter = new ShopListAdapter(this);
        adapter.setLoadMoreView(new MyLoadMoreView());
        recyclerView.setAdapter(adapter);
        adapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                loadMoreData();
            }
        }, recyclerView);
    }

    private void loadMoreData() {
        isRefresh = false;
        getShopTheme();
    }

    private void refreshData() {
        isRefresh = true;
        index = 0;
        getShopTheme();
    }

    public void getShopTheme() {
        // The category is captured at send time. If the user taps tab A, then tab B, and A's reply
        // arrives after category became B's id, the check below returns early so A's goods never
        // replace B's.
        final String requestedCategory = category;
        HtxqApiFactory.getApi().getShopIntegrelList(requestedCategory).enqueue(new CallBackAsCode<ApiResponse<List<ThemeGoodsViewsBean>>>() {

            @Override
            public void onSuc(Response<ApiResponse<List<ThemeGoodsViewsBean>>> response) {
                if (!requestedCategory.equals(category)) return;
                List<ThemeGoodsViewsBean> list = response.body().getData();
                if (list != null) {
                    // setNewData replaces the grid's whole contents rather than appending; a null
                    // list keeps what was already shown.
                    adapter.setNewData(list);
                }
                // loadMoreEnd tells the adapter there is nothing more to load, so the footer shows
                // its end state instead of requesting again.
                adapter.loadMoreEnd();
            }


            @Override
            public void onFail(String code, String msg) {
            }

            @Override
            public void onFinish() {
                // Runs after success, failure and discarded stale replies alike, so the
                // pull-to-refresh spinner stops in every case.
                if (refresh != null) refresh.setRefreshing(false);
            }
        });
    }

    public void initListeners() {
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The bean is read from the adapter's current data at the clicked position;
                // setNewData keeps that data in step with what the grid shows.
                ThemeGoodsViewsBean entity = (ThemeGoodsViewsBean) adapter.getData().get(position);
                if (entity != null) {
                    String goodID = entity.goodsId;
                    intent = new Intent(IntergralActivity.this, ShopProductActivity.class);
                    intent.putExtra("GOODID", goodID);
                    intent.putExtra("JF", "1");
                    startActivity(intent);
                }

            }
        });
        tab.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab selectedTab) {
                // Before categories arrive there is nothing to map a position to, so only the font
                // update runs. Afterwards position n selects categories.get(n); for example,
                // position 0 gives "0" and reloads all goods.
                if (categories != null && categories.size() > 0) {
                    category = categories.get(selectedTab.getPosition()).getId();
                    refreshData();
                }
                UIHelper.changeTabsFont(tab);
            }

            @Override
            public void onTabUnselected(TabLayout.Tab unselectedTab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab reselectedTab) {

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

    public void initView() {
        tab = findViewById(R.id.toolbar_tab);
        recyclerView = findViewById(R.id.recyclerView);
        refresh = findViewById(R.id.refresh);
        setRightTxtColor(R.color.jinse);
        setRightTxtSize(13);
        getCategory();
        initRecycler();
        initRefresh();
    }

    @Override
    public void onBackPressed() {
        // When the launching intent carries isUri=true, MainActivity is started before the default
        // handling finishes this screen, so back leads to the main screen.
        if (getIntent().getBooleanExtra("isUri", false)) {
            intent = new Intent(this, MainActivity.class);
            startActivity(intent);
        }
        super.onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        countDesc = getIntent().getIntExtra("countDesc", 0);
        setContentView(R.layout.activity_integer);
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        screenWidth = dm.widthPixels;
        screenHeight = dm.heightPixels;
        setTopTxt("学分商城");
        // initView starts the category request and builds the adapter; initListeners then needs
        // both the adapter and tab, so these two calls must stay in this order.
        initView();
        initListeners();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Placed in onResume so the balance is fetched again each time the screen returns to the
        // foreground, such as when coming back from the product screen.
        getReq();
    }
}
