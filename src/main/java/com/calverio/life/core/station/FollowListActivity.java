/*
 * Shows a paged list of Follow entries for one user. With type 0 it lists the authors that user
 * likes, and with any other type it lists the people who like that user's content. The title also
 * depends on whether userId is the signed-in user's own id. Pull-to-refresh, onResume and the
 * adapter's load-more listener all lead into getFollowList, and they share index, isRefresh and
 * list: a refresh starts again at page 0 and replaces the rows, while load-more appends the next
 * page. Tapping a row opens MyStationActivity for that customer. Tapping its follow button stores
 * the row in follow, and postFollow then toggles the follow state on the server, updates the row
 * and posts a FollowEvent.
 */
package com.calverio.life.core.station;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.baoyz.widget.PullRefreshLayout;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.calverio.life.R;
import com.calverio.life.base.BaseTitleActivity;
import com.calverio.life.bean.ApiResponse;
import com.calverio.life.bean.Follow;
import com.calverio.life.event.FollowEvent;
import com.calverio.life.event.MainRefEvent;
import com.calverio.life.model.UserDao;
import com.calverio.life.network.HtxqApiFactory;
import com.calverio.life.network.MainPageTask;
import com.calverio.life.network.callback.CallBackAsCode;
import com.calverio.life.util.Logger;
import com.calverio.life.util.StringUtils;
import com.calverio.life.view.MyLoadMoreView;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

import retrofit2.Response;

public class FollowListActivity extends BaseTitleActivity {

    RecyclerView recyclerView;
    PullRefreshLayout refresh;
    /**
     * Page number sent with each request. refreshData resets it to 0, and it goes up by one only
     * after a non-empty page arrives, so a failed or empty load-more asks for the same page again.
     */
    private int index;
    /**
     * Set just before each request and read in its callbacks, where it decides whether the page
     * replaces or extends list, whether a failure shows the load-more retry state, and whether
     * MainRefEvent is posted.
     */
    boolean isRefresh;
    FollowListAdapter adapter;
    List<Follow> list;

    private String userId;
    private Context context;
    /**
     * Intent extra defaulting to 0; it picks the title above and is passed unchanged to
     * MainPageTask.getFollowList.
     */
    private int type;
    /**
     * Row whose follow button was tapped last; postFollow copies it into a final local, so its
     * callbacks update that row even if another row is tapped before the server answers.
     */
    private Follow follow;

    @Override
    protected void onCreate(@Nullable Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.pull_recyle_layout);
        context = this;

        type = getIntent().getIntExtra("type", 0);
        userId = getIntent().getStringExtra("userId");

        if (type == 0) {
            if (StringUtils.isMySelfId(userId)) {
                setTopTxt("我喜欢的作者");
            } else {
                setTopTxt("TA喜欢的作者");
            }
        } else {
            if (StringUtils.isMySelfId(userId)) {
                setTopTxt("喜欢我内容的人");
            } else {
                setTopTxt("喜欢TA内容的人");
            }
        }

        setBackgroundColor(R.color.white);

        initOwnView();
    }

    private void initOwnView() {
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        recyclerView.setBackgroundColor(getResources().getColor(R.color.white));
        refresh = (PullRefreshLayout) findViewById(R.id.refresh);

        initRecyclerView();
        initRefresh();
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
     * A refresh clears the rows even when page 0 comes back empty, so entries that no longer exist
     * disappear.
     */
    private void refreshData() {
        isRefresh = true;
        index = 0;
        getFollowList();
    }

    /**
     * Keeps the current index: after two successful pages index is 2, so this requests page 2.
     */
    private void loadMoreData() {
        isRefresh = false;
        getFollowList();
    }

    private void initRecyclerView() {
        adapter = new FollowListAdapter(this);
        adapter.setLoadMoreView(new MyLoadMoreView());

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setAdapter(adapter);

        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() { // item点击
            @Override
            public void onItemClick(BaseQuickAdapter baseQuickAdapter, View view, int i) {
                Follow item = (Follow) baseQuickAdapter.getData().get(i);
                Intent intent = new Intent(context, MyStationActivity.class);
                intent.putExtra("userId", item.getCustomerId());
                startActivity(intent);
            }
        });

        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter baseQuickAdapter, View view, int i) {
                // Stored in a field because postFollow reads the clicked row from here.
                follow = (Follow) baseQuickAdapter.getData().get(i);
                switch (view.getId()) {
                    case R.id.tv_follow://关注相关的处理
                        postFollow();
                        break;
                }
            }
        });

        // Passing recyclerView lets the adapter detect the end of the list; the callbacks answer
        // with loadMoreComplete, loadMoreEnd or loadMoreFail, which drive the footer drawn by
        // MyLoadMoreView.
        adapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                loadMoreData();
            }
        }, recyclerView);
    }

    private void getFollowList() {
        // Created once and reused, so every page is added to the same list object.
        if (list == null) {
            list = new ArrayList<>();
        }

        MainPageTask.getFollowList(type, userId, index, new CallBackAsCode<ApiResponse<List<Follow>>>() {
            @Override
            public void onSuc(Response<ApiResponse<List<Follow>>> response) {
                List<Follow> listData = response.body().getData();
                if (listData != null && listData.size() > 0) {
                    try {
                        // Example: a refresh sends index 0, success makes it 1, and the next
                        // load-more sends 1.
                        index++;

                        if (isRefresh) {
                            list.clear();
                        }

                        list.addAll(listData);
                        // The whole accumulated list is handed back to the adapter each time, not
                        // only the new rows.
                        adapter.setNewData(list);
                        adapter.loadMoreComplete();
                    } catch (Exception e) {
                        Logger.e(Log.getStackTraceString(e));
                    }
                } else {
                    // An empty page always ends load-more; on a refresh it first clears any rows
                    // left from earlier.
                    if (isRefresh) {
                        list.clear();
                        adapter.notifyDataSetChanged();
                    }
                    adapter.loadMoreEnd();
                }
            }

            @Override
            public void onFail(String ret, String msg) {
                // A failed refresh keeps the rows already shown; only a failed load-more switches
                // the footer to its failure state.
                if (!isRefresh) {
                    adapter.loadMoreFail();
                }
            }

            @Override
            public void onFinish() {
                if (isRefresh)
                    EventBus.getDefault().post(new MainRefEvent(false));

                // Stops the pull-to-refresh spinner after every request, load-more ones included.
                if (refresh != null)
                    refresh.setRefreshing(false);
            }
        });
    }

    /**
     * 关注请求
     */
    private void postFollow() {
        // Without a login nothing is sent and goToLogin runs instead.
        if (!UserDao.checkUserIsLogin()) {
            goToLogin();
            return;
        }

        final Follow follow = this.follow;
        if (follow == null)
            return;

        // The current flag picks the call: false sends follow and true sends followCancel, both
        // keyed by the row's customer id.
        boolean isFollow = follow.isFollow();
        if (!isFollow) {
            HtxqApiFactory.getApi().follow(follow.getCustomerId())
                    .enqueue(new CallBackAsCode<ApiResponse>() {
                        @Override
                        public void onSuc(Response<ApiResponse> response) {
                            // The row changes only after the server reports success, and the full
                            // redraw lets FollowListAdapter.convert show the new button; a failure
                            // leaves the row as it was.
                            follow.setFollow(true);
                            if (adapter != null) {
                                adapter.notifyDataSetChanged();
                            }
                            // Tells other subscribers the new follow state of this customer id.
                            EventBus.getDefault().post(new FollowEvent(4, follow.getCustomerId(), true));
                        }

                        @Override
                        public void onFail(String ret, String msg) {
                        }

                        @Override
                        public void onFinish() {
                        }
                    });
        } else {
            HtxqApiFactory.getApi().followCancel(follow.getCustomerId())
                    .enqueue(new CallBackAsCode<ApiResponse>() {
                        @Override
                        public void onSuc(Response<ApiResponse> response) {
                            follow.setFollow(false);

                            if (adapter != null) {
                                adapter.notifyDataSetChanged();
                            }
                            EventBus.getDefault().post(new FollowEvent(4, follow.getCustomerId(), false));
                        }

                        @Override
                        public void onFail(String ret, String msg) {
                        }

                        @Override
                        public void onFinish() {
                        }
                    });
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every return to the screen, including the first display after onCreate, so the
        // list is always reloaded from page 0.
        refreshData();
    }
}
