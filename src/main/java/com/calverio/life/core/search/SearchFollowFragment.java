/*
 * Lists the results of a follow search in a pull-to-refresh list. Tapping a row opens a user's
 * station, and a button in each row toggles follow state. The query comes from the arguments set
 * by newInstance and is read back in onCreateView. Every onResume and every pull reloads from page
 * 0, and reaching the end fetches the next page. getFollowList shares index, isRefresh and list
 * with these paths, and posts SearchEmptyEvent and MainRefEvent so other subscribers learn whether
 * the search found anything. postFollow requires a logged-in user; on success it flips the row's
 * flag, redraws the list and posts a FollowEvent.
 */
package com.calverio.life.core.search;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.baoyz.widget.PullRefreshLayout;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.calverio.life.R;
import com.calverio.life.base.BaseFragment;
import com.calverio.life.bean.ApiResponse;
import com.calverio.life.bean.Follow;
import com.calverio.life.core.station.FollowListAdapter;
import com.calverio.life.core.station.MyStationActivity;
import com.calverio.life.event.FollowEvent;
import com.calverio.life.event.MainRefEvent;
import com.calverio.life.event.SearchEmptyEvent;
import com.calverio.life.model.UserDao;
import com.calverio.life.network.HtxqApiFactory;
import com.calverio.life.network.MainPageTask;
import com.calverio.life.network.callback.CallBackAsCode;
import com.calverio.life.util.Logger;
import com.calverio.life.view.MyLoadMoreView;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

import retrofit2.Response;

public class SearchFollowFragment extends BaseFragment {

    RecyclerView recyclerView;
    FollowListAdapter adapter;
    /**
     * Rows shown by the adapter. They are appended to on load-more and cleared by a refresh that
     * returns data or comes back empty.
     */
    List<Follow> list;
    PullRefreshLayout refresh;
    /**
     * Set by refreshData or loadMoreData just before a request. The callbacks use it to choose
     * between replacing and appending, and to decide which events to post.
     */
    boolean isRefresh;
    private String searchStr;
    /**
     * Page index sent with the request. It goes back to 0 on refresh and is incremented only after
     * a non-empty page.
     */
    private int index;
    /**
     * Row whose child view was last tapped; postFollow acts on it.
     */
    private Follow follow;

    public static SearchFollowFragment newInstance(String search) {
        Bundle args = new Bundle();
        // The query is stored in the arguments Bundle, which Android keeps when it recreates the
        // fragment.
        args.putString("searchStr", search);
        SearchFollowFragment fragment = new SearchFollowFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public int getLayoutResId() {
        return R.layout.pull_recyle_layout;
    }

    @Override
    public void initView(Bundle saveInstanceState) {
        // initRecyclerView looks up recyclerView itself. refresh must be assigned before
        // initRefresh attaches its listener.
        initRecyclerView();
        refresh = getViewById(R.id.refresh);
        initRefresh();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Bundle argument = getArguments();
        // Reads the query stored by newInstance before the base class builds the view.
        searchStr = argument.getString("searchStr");
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Refetches page 0 whenever the fragment comes back to the foreground, such as after
        // MyStationActivity closes. This also makes the first load happen here.
        refreshData();
    }

    @Override
    protected void onStateRefresh() {
    }

    private void initRecyclerView() {
        recyclerView = getViewById(R.id.recyclerView);
        adapter = new FollowListAdapter(activity);
        adapter.setLoadMoreView(new MyLoadMoreView());
        LinearLayoutManager layoutManager = new LinearLayoutManager(activity);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The position indexes the adapter's data, so the station that opens belongs to
                // the row that was tapped.
                List<Follow> data = adapter.getData();
                Follow follow = data.get(position);
                Intent intent = new Intent(activity, MyStationActivity.class);
                intent.putExtra("userId", follow.getCustomerId());
                startActivity(intent);

            }
        });
        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // postFollow reads the tapped row from this field, not from a parameter; its
                // callbacks keep their own copy.
                follow = (Follow) adapter.getData().get(position);
                // Only the tv_follow child starts an action; taps on other child ids only update
                // the follow field.
                switch (view.getId()) {
                    case R.id.tv_follow:
                        postFollow();
                        break;
                }
            }
        });
        adapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // Leaves index unchanged, so the request continues from the last page that loaded.
                loadMoreData();
            }
        }, recyclerView);
    }

    private void refreshData() {
        isRefresh = true;
        index = 0;
        getFollowList();
    }

    private void loadMoreData() {
        isRefresh = false;
        getFollowList();
    }

    private void getFollowList() {
        // The list is created on the first request and reused after that.
        if (list == null) {
            list = new ArrayList<>();
        }
        MainPageTask.getFollowList(2, searchStr, index, new CallBackAsCode<ApiResponse<List<Follow>>>() {
            @Override
            public void onSuc(Response<ApiResponse<List<Follow>>> response) {
                List<Follow> result = response.body().getData();
                if (result != null && result.size() > 0) {
                    try {
                        // Example: a resume sends index 0, a non-empty page sets index to 1, and
                        // the next load-more asks for page 1.
                        index++;
                        if (isRefresh) {
                            list.clear();
                        }
                        list.addAll(result);
                        adapter.setNewData(list);
                        adapter.loadMoreComplete();
                        // Posts SearchEmptyEvent(false) after any non-empty page, whether it came
                        // from a refresh or a load-more.
                        EventBus.getDefault().post(new SearchEmptyEvent(false));
                    } catch (Exception e) {
                        Logger.e(Log.getStackTraceString(e));
                    }
                } else {
                    // Only an empty refresh clears the rows and posts SearchEmptyEvent(true). An
                    // empty later page just ends load-more.
                    if (isRefresh) {
                        list.clear();
                        adapter.notifyDataSetChanged();
                        EventBus.getDefault().post(new SearchEmptyEvent(true));
                    }
                    adapter.loadMoreEnd();
                }
            }

            @Override
            public void onFail(String errCode, String message) {
                // A failed load-more marks the footer as failed and keeps index. A failed refresh
                // is reported as an empty search but leaves the rows in place.
                if (!isRefresh) {
                    adapter.loadMoreFail();
                } else {
                    EventBus.getDefault().post(new SearchEmptyEvent(true));
                }
            }

            @Override
            public void onFinish() {
                // MainRefEvent(false) is posted from onFinish only for refresh requests, never
                // after load-more.
                if (isRefresh) {
                    EventBus.getDefault().post(new MainRefEvent(false));
                }
                if (refresh != null) {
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

    private void postFollow() {
        boolean hadLogin = UserDao.checkUserIsLogin();
        // Without a login, the user is sent to the login screen and no request is made.
        if (!hadLogin) {
            goToLogin();
            return;
        }
        if (follow != null) {
            // Copies the tapped row into target. A second tap before the reply reassigns follow,
            // and target keeps the reply applied to the first row.
            final Follow target = follow;
            // The current flag picks the call: follow when false, followCancel when true. The flag
            // flips only after success; onFail leaves the row unchanged.
            if (!follow.isFollow()) {
                HtxqApiFactory.getApi().follow(follow.getCustomerId()).enqueue(new CallBackAsCode<ApiResponse>() {
                    @Override
                    public void onSuc(Response<ApiResponse> response) {
                        target.setFollow(true);
                        if (adapter != null) {
                            adapter.notifyDataSetChanged();
                        }
                        // Posts the customer id with the new state, so subscribers can update the
                        // same user elsewhere.
                        EventBus.getDefault().post(new FollowEvent(4, target.getCustomerId(), true));
                    }

                    @Override
                    public void onFail(String errCode, String message) {
                    }

                    @Override
                    public void onFinish() {
                    }
                });
            } else {
                HtxqApiFactory.getApi().followCancel(follow.getCustomerId()).enqueue(new CallBackAsCode<ApiResponse>() {
                    @Override
                    public void onSuc(Response<ApiResponse> response) {
                        target.setFollow(false);
                        if (adapter != null) {
                            adapter.notifyDataSetChanged();
                        }
                        // Posts the same event as the follow branch, with false as the new state.
                        EventBus.getDefault().post(new FollowEvent(4, target.getCustomerId(), false));
                    }

                    @Override
                    public void onFail(String errCode, String message) {
                    }

                    @Override
                    public void onFinish() {

                    }
                });
            }
        }
    }
}
