/*
 * Shows a paged list of CollectPostedBean items in a pull-to-refresh LRecyclerView and opens
 * CircleDetailActivity for a tapped item. The first load is deferred: onCreateView builds the
 * views, marks the fragment prepared and calls lazyLoad, which starts a refresh only when the
 * fragment is both prepared and visible. A refresh resets index to 0 and replaces the shared list,
 * while load-more appends the next page. Each successful response advances index and pushes the
 * whole list into MyFavoriteCircleAdapter.
 */
package com.calverio.life.ui.personal.fragment;

import android.content.Intent;
import android.os.Bundle;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.calverio.life.R;
import com.calverio.life.base.LazyBaseFragment;
import com.calverio.life.bean.CollectPostedBean;
import com.calverio.life.model.UserDao;
import com.calverio.life.net.CommunityTask;
import com.calverio.life.ui.find.activity.CircleDetailActivity;
import com.calverio.life.ui.personal.adapter.MyFavoriteCircleAdapter;
import com.calverio.life.util.Logger;
import com.github.jdsjlzx.interfaces.OnItemClickListener;
import com.github.jdsjlzx.interfaces.OnLoadMoreListener;
import com.github.jdsjlzx.interfaces.OnRefreshListener;
import com.github.jdsjlzx.recyclerview.LRecyclerView;
import com.github.jdsjlzx.recyclerview.LRecyclerViewAdapter;
import com.github.jdsjlzx.recyclerview.ProgressStyle;
import com.calverio.life.net.callback.ApiCallBack2;
import com.calverio.life.net.utils.ApiResult;

import java.util.ArrayList;
import java.util.List;

public class MyFavoriteCircleFragment extends LazyBaseFragment {

    private String TAG;
    FragmentActivity act;
    LRecyclerView recyclerView;

    private LinearLayoutManager linearLayoutManager;
    private LRecyclerViewAdapter lRecyclerViewAdapter;
    private boolean isPrepared;
    MyFavoriteCircleAdapter activityFragemntAdapter;

    /**
     * Holds the page number for the next request. Refresh resets it to 0 and each successful
     * response adds 1, so a refresh fetches page 0 and the following load-more fetches page 1. A
     * failed request leaves it unchanged, so the next load-more asks for the same page again.
     */
    int index;
    /**
     * Collects every page loaded since the last refresh. It is created on the first request and
     * passed whole to the adapter after each page arrives.
     */
    List<CollectPostedBean> list;

    @Override
    public int getLayoutId() {
        return R.layout.fr_local_life_remake;
    }

    @Override
    public View onCreateView(LayoutInflater mInflater, ViewGroup container, Bundle savedInstanceState) {
        TAG = MyFavoriteCircleFragment.class.getSimpleName();
        act = getActivity();
        this.mInflater = mInflater;
        View view = null;
        // initView has to run before lazyLoad and initLisenter. It installs the refresh listener
        // that lazyLoad's refresh() triggers, and it creates lRecyclerViewAdapter, which
        // initLisenter uses.
        if (getLayoutId() != 0) {
            view = mInflater.inflate(getLayoutId(), null, false);
            initView(view);
            isPrepared = true;
            lazyLoad();
            initLisenter();
            initData();
        }
        return view;
    }

    @Override
    protected void lazyLoad() {
        // Waits until the views exist and the fragment is visible. Clearing isPrepared afterwards
        // means the automatic first refresh happens only once.
        if (!isPrepared || !isVisible) {
            return;
        }
        isPrepared = false;
        recyclerView.refresh();//初始网络请求
    }

    @Override
    public void initView(View mainView) {
        super.initView(mainView);
        recyclerView = (LRecyclerView) mainView.findViewById(R.id.recyclerView);
        linearLayoutManager = new LinearLayoutManager(act);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(linearLayoutManager);
        activityFragemntAdapter = new MyFavoriteCircleAdapter(act);
        lRecyclerViewAdapter = new LRecyclerViewAdapter(activityFragemntAdapter);
        recyclerView.setAdapter(lRecyclerViewAdapter);
        initLRecyclerViewRefresh(recyclerView);
    }

    @Override
    public void initData() {
        super.initData();
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
    }

    @Override
    public void initLisenter() {
        super.initLisenter();
        // The bean is looked up in MyFavoriteCircleAdapter by the position the wrapper reports. A
        // null bean means there is no item at that position, and the tap is ignored.
        lRecyclerViewAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                CollectPostedBean bean = activityFragemntAdapter.getItemBean(position);
                if (bean != null) {
                    String id = bean.id;
                    int type = bean.type;
                    Intent intent = new Intent(act, CircleDetailActivity.class);
                    // The detail screen receives the item's id as a String extra and its type as
                    // an int extra, under these keys.
                    intent.putExtra("id", id);
                    intent.putExtra("type", type);
                    startActivity(intent);
                }
            }
        });
    }


    private void initLRecyclerViewRefresh(final LRecyclerView recyclerView) {
        // 设置下拉刷新和上拉加载监听

        recyclerView.setLoadingMoreProgressStyle(ProgressStyle.BallSpinFadeLoader);
        recyclerView.setFooterViewColor(R.color.base_color, R.color.base_color, R.color.white);
        recyclerView.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                // The request starts 500 ms after the pull. index is reset inside the delayed
                // task, just before the request that uses it.
                recyclerView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        index = 0;
                        getActivityListReq(true);
                    }
                }, 500);
            }
        });
        recyclerView.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // 加载更多
                recyclerView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // Load-more keeps the current index, so it asks for the page after the
                        // last one that loaded successfully.
                        getActivityListReq(false);
                    }
                }, 500);
            }

        });
    }

    /**
     * The refresh argument decides where a successful page goes: true replaces the list and false
     * appends to it.
     */
    final void getActivityListReq(final boolean refresh) {
        if (list == null) {
            list = new ArrayList<CollectPostedBean>();
        }
        // Only logs the stored shop city; this value is not part of the request.
        Logger.e(TAG, "UserDao.getShopCity()::" + UserDao.getShopCity());
        CommunityTask.getPostList(index, new ApiCallBack2<List<CollectPostedBean>>() {
            @Override
            public void onMsgSuccess(List<CollectPostedBean> success) {
                super.onMsgSuccess(success);
                index++;
                // The list is cleared only once a reply arrives, not when the pull starts. This
                // keeps the old items on screen while the refresh is in flight and also if it
                // fails.
                if (refresh) {
                    list.clear();
                }
                list.addAll(success);
                activityFragemntAdapter.setData(list);
            }

            @Override
            public void onMsgFailure(String failure) {
                super.onMsgFailure(failure);
            }

            @Override
            public void onFinish() {
                super.onFinish();
                // Ends the pull-to-refresh or load-more indicator once the callback reports that
                // the request has finished.
                recyclerView.refreshComplete(10);
            }

            @Override
            public void onResultNullOrEmptyList(ApiResult<List<CollectPostedBean>> listApiResult) {
                super.onResultNullOrEmptyList(listApiResult);
                // An empty first page empties the adapter. An empty load-more page leaves the
                // items already shown.
                if (refresh) {
                    activityFragemntAdapter.clear();
                }
            }
        });

    }

}
