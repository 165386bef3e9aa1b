/*
 * Shows a paged list of the user's activities with pull-to-refresh and load-more. refreshData and
 * loadMoreData set isRefresh, and getReq then requests the page at index. A non-empty page is
 * appended, or replaces the list on a refresh, and advances index; an empty page ends loading.
 * Buttons forwarded by MyActivityListAdapter open a verification web page, a share screen or an
 * appraise screen, and tapping a row opens its detail. A MyActivityBean posted on EventBus, or a
 * return from the verification page, reloads from page 0.
 */
package com.calverio.life.core.myactivity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.baoyz.widget.PullRefreshLayout;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.calverio.life.R;
import com.calverio.life.base.BaseTitleActivity;
import com.calverio.life.bean.ApiResponse;
import com.calverio.life.bean.MyActivityBean;
import com.calverio.life.core.activity.WebViewActivity;
import com.calverio.life.event.MainRefEvent;
import com.calverio.life.model.UserDao;
import com.calverio.life.network.HtxqApiFactory;
import com.calverio.life.network.callback.CallBackAsCode;
import com.calverio.life.util.Logger;
import com.calverio.life.util.StringUtils;
import com.calverio.life.view.MyLoadMoreView;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.greenrobot.eventbus.EventBus;

import retrofit2.Response;

/**
 * 我的活动
 */

public class MyActivityActivity extends BaseTitleActivity {
    /**
     * Next page to request. It is reset to 0 on refresh and increased only when a page comes back
     * non-empty, so a failed or empty page is asked for again next time.
     */
    private int       index;
    private List<MyActivityBean> list;
    private MyActivityListAdapter adapter;
    /**
     * Set when the verification page is opened, so onResume reloads the list once on return.
     */
    private boolean isBackRef = false;
    private RecyclerView    recyclerView;
    private Activity        act;
    private Intent          intent;
    private PullRefreshLayout refresh;
    /**
     * Read by the callbacks when the response arrives, not when the request was sent. It decides
     * between replacing and appending.
     */
    boolean                   isRefresh;
    /**
     * Bumped on every refresh, so a response to a request sent before the latest refresh is ignored.
     */
    private int refreshSeq;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        act = this;
        setContentView(R.layout.pull_recyle_layout);
        EventBus.getDefault().register(this);
        setTopTxt("我的活动");
        initView();
        initListeners();
    }

    private void getReq() {
        if (list == null) {
            list = new ArrayList<>();
        }
        // Captures the refresh number at send time, and onSuc compares it with the current value.
        // Example: a refresh sends with seq 1, the user pulls again so refreshSeq becomes 2, and
        // the first response is dropped. onFail and onFinish do not check it.
        final int seq = refreshSeq;

        HtxqApiFactory.getApi().getMyActivity(index).enqueue(new CallBackAsCode<ApiResponse<List<MyActivityBean>>>() {
            @Override
            public void onSuc(Response<ApiResponse<List<MyActivityBean>>> response) {
                if (seq != refreshSeq) {
                    return;
                }
                List<MyActivityBean> listnew = response.body().getData();
                // For a non-empty page, index advances, and a refresh clears the old rows first so
                // page 0 replaces the list instead of being added to it.
                if (listnew != null && listnew.size() > 0) {
                    try {
                        {
                            index = index + 1;
                            if (isRefresh){
                                list.clear();
                            }
                            list.addAll(listnew);
                            // The activity's own list is handed to the adapter, and
                            // loadMoreComplete lets the adapter ask for the next page again.
                            adapter.setNewData(list);
                            adapter.loadMoreComplete();
                        }
                    } catch (Exception ex) {
                        Logger.e(Log.getStackTraceString(ex));
                    }
                } else {
                    // On a refresh, an empty page leaves the list empty. In both branches
                    // loadMoreEnd tells the adapter there are no more pages.
                    if (isRefresh){
                        list.clear();
                        adapter.notifyDataSetChanged();
                    }
                    adapter.loadMoreEnd();

                }
            }

            @Override
            public void onFail(String code, String message) {
                // A failed refresh shows no load-more error; onFinish still stops the spinner.
                if (!isRefresh){
                    adapter.loadMoreFail();
                }
            }

            @Override
            public void onFinish() {
                // Posts MainRefEvent(false) after a refresh request, then hides the
                // pull-to-refresh indicator if the layout was found.
                if (isRefresh) {
                    EventBus.getDefault().post(new MainRefEvent(false));
                }
                if (refresh != null) {
                    refresh.setRefreshing(false);
                }
            }
        });
    }

    private void initRecyclerView() {
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        adapter = new MyActivityListAdapter(this);
        adapter.setLoadMoreView(new MyLoadMoreView());
        LinearLayoutManager manager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(manager);
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The position is checked against the activity's list, but the bean is read from
                // the adapter's data, which setNewData fills from that same list.
                if (list == null || list.size() <= position) {
                    return;
                }
                MyActivityBean bean = (MyActivityBean) adapter.getData().get(position);
                if (bean == null) {
                    return;
                }
                // The class id is what the detail screen receives as "actId".
                String actId = bean.getTrainClassId();// 活动id

                // 进入活动详情
                intent = new Intent();
                intent.setClass(act, ActivityDetailActivity.class);
                intent.putExtra("actId", actId);
                startActivity(intent);
            }
        });


        // The adapter calls this when the user reaches the end of the list; it fetches the page at
        // the current index without resetting it.
        adapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                loadMoreData();
            }
        }, recyclerView);

    }
    private void loadMoreData() {
        isRefresh =false;
        getReq();
    }


    private void refreshData() {
        isRefresh =true;
        // Bumping refreshSeq before sending makes onSuc ignore responses to any earlier request.
        refreshSeq++;
        index = 0;
        getReq();
    }

    /**
     * Needs adapter, which initRecyclerView creates inside initView; onCreate calls initView
     * first.
     */
    public void initListeners() {
        adapter.setOnImageViewListener(new MyActivityListAdapter.OnImageViewListener() {
            @Override
            public void OnImageViewListener(MyActivityBean bean) {
                if (null==bean) {
                    return;
                }

                // Opens the verification card web page with the user id, token, class id and apply
                // id as query parameters, then sets isBackRef so the list reloads on return.
                WebViewActivity.start(MyActivityActivity.this,"","https://api.flowerapp.example/h5/app-institute/html/verification_card.html?isSCard=true&customerId="+UserDao.getUserId() +
                        "&token="+UserDao.getUserToken() +
                        "&trainClassId="+bean.getTrainClassId() +
                        "&trainApplyId="+bean.getTrainApplyId());
                isBackRef = true;


            }
        });
        adapter.setOnGroupShareListener(new MyActivityListAdapter.OnGroupShareListener() {
            @Override
            public void OnGroupShareListener(MyActivityBean bean) {
                if (null==bean) {
                    return;
                }
                // Opens BuySucceedActivity for this class with fixed share-type, dialog and from
                // extras.
                intent = new Intent();
                intent.putExtra("TrainClassId",bean.getTrainClassId());
                intent.putExtra("ShareType", "2"); // 分享
                intent.putExtra("dialog", true);
                intent.putExtra("from", "2");
                intent.setClass(act,BuySucceedActivity.class);
                startActivity(intent);
            }
        });

        adapter.setOnEvaListener(new MyActivityListAdapter.OnEvaListener() {
            @Override
            public void OnEvaListener(MyActivityBean bean) {
                if(null==bean){return;}

                intent = new Intent();
                intent.putExtra("trainClassId", StringUtils.getString(bean.getTrainClassId()));
                intent.setClass(act, ActivityAppraiseActivity.class);
                startActivity(intent);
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



    /**
     * The RecyclerView and adapter are set up first, then the refresh layout is wired, and only
     * then is page 0 requested.
     */
    public void initView() {
        initRecyclerView();
        refresh = (PullRefreshLayout) findViewById(R.id.refresh);
        initRefresh();
        refreshData();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Matches the registration in onCreate.
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(MyActivityBean event) {
        refreshData();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (isBackRef) {// 返回需要更新数据
            refreshData();
            // Cleared after the reload so later resumes that do not come back from the
            // verification page leave the list as it is.
            isBackRef = false;
        }

    }


}
