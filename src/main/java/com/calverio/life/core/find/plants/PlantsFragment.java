/*
 * Grid of plant categories with pull-to-refresh, load-more paging and a red-dot signal for new
 * plant content. getDayFindList requests page index; isRefresh decides whether the result replaces
 * or extends list, which is then handed to the adapter. getPlantsVersion fetches the latest
 * timestamp and posts a RedDotEvent saying whether to show the dot, and lazyLoad saves that
 * version and posts a hidden dot. Tapping a cell opens PlantsListActivity and records the click
 * timestamp that PlantsAdapter reads for its badge.
 */
package com.calverio.life.core.find.plants;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.app.ActivityOptionsCompat;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.baoyz.widget.PullRefreshLayout;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.calverio.life.R;
import com.calverio.life.base.BaseFragment;
import com.calverio.life.bean.ApiResponse;
import com.calverio.life.bean.PlantsBean;
import com.calverio.life.bean.PlantsNewBean;
import com.calverio.life.event.RedDotEvent;
import com.calverio.life.model.UserDao;
import com.calverio.life.network.HtxqApiFactory;
import com.calverio.life.network.MainPageTask;
import com.calverio.life.network.callback.ApiCallBack2;
import com.calverio.life.network.callback.CallBackAsCode;
import com.calverio.life.util.Logger;
import com.calverio.life.util.StringUtils;
import com.calverio.life.view.MyLoadMoreView;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

import retrofit2.Call;
import retrofit2.Response;

public class PlantsFragment extends BaseFragment {
    public static final String KEY_DAYFIND = "dayfind";
    PullRefreshLayout refresh;
    RecyclerView recyclerView;
    /**
     * Same list given to the adapter through setNewData; the click handler reads positions from
     * it.
     */
    List<PlantsBean> list;
    PlantsAdapter plantsAdapter;
    //是否刷新
    boolean isRefresh;
    //分页
    private int index;
    /**
     * Latest plants timestamp as a string; set by getPlantsVersion and saved in lazyLoad.
     */
    private String version;

    public static PlantsFragment newInstance() {
        return new PlantsFragment();
    }

    private void getDayFindList() {
        if (list == null) {
            list = new ArrayList<>();
        }
        Call<ApiResponse<List<PlantsBean>>> imageShare =
                HtxqApiFactory.getApi().getPlantsType(index);
        imageShare.enqueue(new CallBackAsCode<ApiResponse<List<PlantsBean>>>() {
            @Override
            public void onFail(String code, String detail) {
                // A failed refresh leaves the load-more footer alone; only the pull indicator
                // stops, in onFinish.
                if (!isRefresh) {
                    plantsAdapter.loadMoreFail();
                }
            }

            @Override
            public void onSuc(Response<ApiResponse<List<PlantsBean>>> response) {
                List<PlantsBean> data = response.body().getData();
                if (data != null && data.size() > 0) {
                    try {
                        // Example: refreshData sets index to 0, so the first success asks for page
                        // 0 and moves index to 1, and the next load-more asks for page 1.
                        index++;
                        if (isRefresh) {
                            list.clear();
                        }
                        list.addAll(data);
                        // The whole accumulated list is handed over each time, not just the new
                        // page.
                        plantsAdapter.setNewData(list);
                        plantsAdapter.loadMoreComplete();
                    } catch (Exception e) {
                        Logger.e(Log.getStackTraceString(e));
                    }
                } else {
                    // An empty page clears the grid on refresh, and in both modes marks load-more
                    // as ended.
                    if (isRefresh) {
                        list.clear();
                        plantsAdapter.notifyDataSetChanged();
                    }
                    plantsAdapter.loadMoreEnd();
                }
            }

            @Override
            public void onFinish() {
                // Null check because refresh is assigned in initView only after initRecyclerView.
                if (refresh != null) {
                    refresh.setRefreshing(false);
                }
            }
        });
    }

    @Override
    protected void onStateRefresh() {
    }

    private void getPlantsVersion() {
        MainPageTask.getPlantsVersion(new ApiCallBack2<PlantsNewBean>() {
            @Override
            public void onFinish() {
                super.onFinish();
                Logger.e("onFinish");
            }

            @Override
            public void onMsgFailure(String msg) {
                Logger.e("onMsgFailure");
                super.onMsgFailure(msg);
            }

            @Override
            public void onStart() {
                Logger.e("onStart");
                super.onStart();
            }

            @Override
            public void onMsgSuccess(PlantsNewBean bean) {
                super.onMsgSuccess(bean);
                try {
                    // A null timestamp makes toString throw, which the catch below logs; isShow
                    // starts from UserDao's comparison with the saved version.
                    version = StringUtils.getString(bean.getTimestamp().toString());
                    boolean isShow = UserDao.isHasNewPlants(version);
                    // The server's isNew flag can only turn the dot off.
                    if ((!bean.isNew())) {
                        isShow = false;
                    }
                    Logger.e("植物版本号：" + bean.getTimestamp() + "  是否显示红点：" + isShow);
                    EventBus.getDefault().post(new RedDotEvent(1, isShow));
                } catch (Exception e) {
                    Logger.e(Log.getStackTraceString(e));
                }
            }
        });
    }

    private void initRecyclerView() {
        recyclerView = (RecyclerView) getViewById(R.id.recyclerView);
        int sidePadding = getResources().getDimensionPixelOffset(R.dimen.dp_8);
        int topPadding = getResources().getDimensionPixelOffset(R.dimen.dp_10);
        // The 8dp side padding is one of the terms PlantsAdapter subtracts when sizing cells; with
        // clipToPadding off, items scroll under the top padding.
        recyclerView.setPadding(sidePadding, topPadding, sidePadding, 0);
        recyclerView.setClipToPadding(false);
        plantsAdapter = new PlantsAdapter(activity);
        plantsAdapter.setLoadMoreView(new MyLoadMoreView());
        GridLayoutManager linearLayoutManager = new GridLayoutManager(activity, 2);
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setAdapter(plantsAdapter);
        plantsAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Indexes list directly, relying on it being the adapter's data list.
                PlantsBean plantsBean = list.get(position);
                ActivityOptionsCompat options = ActivityOptionsCompat.makeScaleUpAnimation(view,
                        view.getWidth() / 2, view.getHeight() / 2, 0, 0);
                Intent i = new Intent(activity, PlantsListActivity.class);
                i.putExtra("categoryId", plantsBean.getId());
                i.putExtra("category", plantsBean.getTitle());
                Context context = activity;
                ContextCompat.startActivity(context, i, options.toBundle());
                // Saves the tapped category's timestamp, then rebinds all cells so its badge
                // hides.
                UserDao.setPlantsLastClick(plantsBean.getId(),plantsBean.getTimestamp());
                plantsAdapter.notifyDataSetChanged();
            }
        });
        plantsAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                loadMoreData();
            }
        }, recyclerView);
    }

    private void loadMoreData() {
        isRefresh = false;
        getDayFindList();
    }

    private void refreshData() {
        isRefresh = true;
        // Resetting index makes the next response replace the list, since isRefresh is true.
        index = 0;
        getDayFindList();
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
    public int getLayoutResId() {
        return R.layout.pull_recyle_layout;
    }

    @Override
    public int getContentResId() {
        return 0;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        initRecyclerView();
        refresh = (PullRefreshLayout) getViewById(R.id.refresh);
        initRefresh();
        getPlantsVersion();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    protected void lazyLoad() {
        super.lazyLoad();
        refreshData();
        // version holds whatever getPlantsVersion has set by now and is null before its response;
        // the dot is then hidden while this page is shown.
        UserDao.setPlantsVersion(version);
        EventBus.getDefault().post(new RedDotEvent(1,false));
    }

}
