/*
 * Shows one plant category as a two-column grid that pages through the server list, with
 * pull-to-refresh and load-more both funnelled into getPlantsList. refreshData resets the page and
 * bumps refreshSerial, while loadMoreData just asks for the next page. Each callback compares its
 * captured serial, so answers from before the latest refresh are dropped. The shared list and
 * index hold the loaded items and the next page to request, and both are passed on when an item
 * opens the detail screen. A one-time guide is shown over the first item's image once it is laid
 * out.
 */
package com.calverio.life.core.find.plants;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.baoyz.widget.PullRefreshLayout;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.calverio.life.R;
import com.calverio.life.base.BaseTitleActivity;
import com.calverio.life.bean.ApiResponse;
import com.calverio.life.bean.PlantsListBean;
import com.calverio.life.event.MainRefEvent;
import com.calverio.life.itemDecoration.GridSpacingItemDecoration;
import com.calverio.life.model.UserDao;
import com.calverio.life.network.HtxqApiFactory;
import com.calverio.life.network.callback.CallBackAsCode;
import com.calverio.life.util.Logger;
import com.calverio.life.util.SScreen;
import com.calverio.life.util.StringUtils;
import com.calverio.life.view.GuideView;
import com.calverio.life.view.MyLoadMoreView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

import retrofit2.Response;

public class PlantsListActivity extends BaseTitleActivity {

    RecyclerView recyclerView;
    PullRefreshLayout refresh;
    PlantsListAdapter plantsAdapter;
    boolean isRefresh;
    List<PlantsListBean> list;
    private String category;
    private String categoryId;
    private Context context;
    GuideView guideView;

    private int index;

    /**
     * True while a refresh request has not finished yet.
     */
    private boolean refreshPending;
    /**
     * Grows with every refresh, so answers to load-more requests sent before it are ignored.
     */
    private int refreshSerial;


    private void getPlantsList() {
        if (list == null) {
            list = new ArrayList<>();
        }
        // Captured at send time because isRefresh is a field that a later load-more or refresh can
        // overwrite before this answer arrives; onFail and the refreshPending reset use this
        // snapshot.
        final boolean refreshCall = isRefresh;
        // Example: a load-more is sent with serial 1, then the user pulls to refresh and the
        // serial becomes 2; when the old page arrives, its serial 1 no longer matches, so it
        // cannot append stale items to the new list.
        final int serial = refreshSerial;
        HtxqApiFactory.getApi().getPlantsList(categoryId, index)
                .enqueue(new CallBackAsCode<ApiResponse<List<PlantsListBean>>>() {
                    @Override
                    public void onFail(String code, String message) {
                        if (serial != refreshSerial) return;
                        // A failed refresh leaves the current list as it is; only a load-more
                        // failure is reported, so the adapter can show its failed state.
                        if (!refreshCall) {
                            plantsAdapter.loadMoreFail();
                        }
                    }

                    @Override
                    public void onFinish() {
                        // onFinish runs after both success and failure, so the refresh spinner is
                        // stopped here, by the answer of the latest refresh or of a load-more after it.
                        if (serial != refreshSerial) return;
                        // Only the refresh request clears the flag, so loadMoreData stays blocked
                        // until the refresh itself has answered.
                        if (refreshCall) {
                            refreshPending = false;
                        }
                        // This checks the live field, not the snapshot, so the event is posted
                        // whenever the most recently started request was a refresh.
                        if (isRefresh) {
                            EventBus.getDefault().post(new MainRefEvent(false));
                        }
                        if (refresh != null) {
                            refresh.setRefreshing(false);
                        }
                    }

                    @Override
                    public void onSuc(Response<ApiResponse<List<PlantsListBean>>> response) {
                        if (serial != refreshSerial) return;
                        List<PlantsListBean> commentList = response.body().getData();
                        if (commentList != null && commentList.size() > 0) {
                            try {
                                // The page index advances only when a page actually brought items,
                                // so after an empty or failed answer the next load-more asks for
                                // the same page again.
                                index++;
                                // On refresh the old items are dropped only now, after the new
                                // page has arrived, so the grid stays filled while the request is
                                // in flight.
                                if (isRefresh) {
                                    list.clear();
                                }
                                list.addAll(commentList);
                                // The adapter is handed the activity's own list, so later pages
                                // are appended to the same collection the adapter shows.
                                plantsAdapter.setNewData(list);
                                plantsAdapter.loadMoreComplete();
                            } catch (Exception e) {
                                Logger.e(Log.getStackTraceString(e));
                            }
                        } else {
                            // An empty answer to a refresh empties the grid, while an empty answer
                            // to a load-more only marks the end so no more pages are requested.
                            if (isRefresh) {
                                list.clear();
                                plantsAdapter.notifyDataSetChanged();
                            }
                            plantsAdapter.loadMoreEnd();
                        }
                    }
                });
    }

    private void initRecyclerView() {
        recyclerView = findViewById(R.id.recyclerView);
        int padding = getResources().getDimensionPixelOffset(R.dimen.dp_2);
        recyclerView.setPadding(padding, 0, padding, 0);
        plantsAdapter = new PlantsListAdapter(this);
        plantsAdapter.setLoadMoreView(new MyLoadMoreView());
        final GridLayoutManager manager = new GridLayoutManager(this, 2);
        recyclerView.setLayoutManager(manager);
        recyclerView.addItemDecoration(new GridSpacingItemDecoration(2, getResources().getDimensionPixelOffset(R.dimen
                .dp_13), getResources().getDimensionPixelOffset(R.dimen.dp_15), true));
        recyclerView.setAdapter(plantsAdapter);
        //点击事件
        plantsAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int i) {
                // The detail screen gets the category, the tapped position, the next page index
                // and the loaded items, so it can open at the same item and keep paging from where
                // this list stopped.
                Intent intent = new Intent(context, PlantsDetailActivity.class);
                intent.putExtra("categoryId", categoryId);
                intent.putExtra("currentindex", i);
                intent.putExtra("index", index);
                // The cast holds because list is always the ArrayList created in getPlantsList.
                intent.putExtra("Serializable", (Serializable) list);
                startActivity(intent);
                overridePendingTransition(R.anim.fade_in, 0);
            }
        });

        //第一次加载图片后 的 监听
        plantsAdapter.setOnImageListenter(new PlantsListAdapter.OnImageListenter() {
            @Override
            public void OnImageLoadListenter(ImageView iv) {
                // The flag is set before the guide is shown, so the guide appears only once even
                // if the first image is laid out again.
                if (UserDao.getPlantListFirstGuide() == 0) {
                    UserDao.setPlantListFirstGuide(1);
                    showPlantGuideView(iv);
                }
            }
        });
        //加载更多
        plantsAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                loadMoreData();
            }
        }, recyclerView);

    }

    private void initOwnView() {
        initRecyclerView();
        refresh = findViewById(R.id.refresh);
        initRefresh();
        refreshData();

    }


    private void loadMoreData() {
        // Load-more requests are ignored while a refresh is pending, since index has just been
        // reset to 0 and the next page is not yet known.
        if (refreshPending) {
            return;
        }
        isRefresh = false;
        getPlantsList();
    }

    private void refreshData() {
        isRefresh = true;
        refreshPending = true;
        // Any answer still outstanding for an earlier refresh or load-more now carries an older
        // serial and is ignored.
        refreshSerial++;
        index = 0;
        getPlantsList();
    }

    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(0, R.anim.fade_out);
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
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pull_recyle_layout);
        // The extras are read before initOwnView because the first refresh sends categoryId;
        // context must also be set before any item click uses it.
        categoryId = getIntent().getStringExtra("categoryId");
        category = getIntent().getStringExtra("category");
        context = this;
        setTopTxt(StringUtils.getString(category));
        setBackgroundColor(R.color.white);
        initOwnView();
    }

    //显示首次进入引导
    public void showPlantGuideView(ImageView targetView) {
        int padding = getResources().getDimensionPixelOffset(R.dimen.dp_7);
        // The guide picture is pushed down by a quarter of the screen width, for example 270 px on
        // a 1080 px wide screen, so it sits below the highlighted image.
        int height = SScreen.getInstance().widthPx / 4;
        ImageView drawable = new ImageView(this);
        drawable.setImageResource(R.drawable.guide_clickbig);
        drawable.setPadding(0, height, 0, 0);
        //初始化引导界面
        GuideView.Builder builder = GuideView.Builder
                .newInstance(this)
                .setTargetView(targetView)//设置目标
                .setCustomGuideView(drawable)
                .setDirction(GuideView.Direction.BOTTOM)
                .setShape(GuideView.MyShape.RECTANGULAR)   // 设置矩形显示区域
                .setRadius(padding)//设置半径
                .setOnclickListener(new GuideView.OnClickCallback() {

                    @Override
                    public void onClickedGuideView() {
                        // guideView is assigned right after build, before any click can reach this
                        // callback.
                        guideView.hide();
                    }
                });
        guideView = builder.build();
        guideView.show();
    }
}
