/*
 * Shows the posts published by one user in a paged, pull-to-refresh LRecyclerView and opens
 * CircleDetailActivity for a tapped post. The user id is read from the fragment arguments on every
 * request. The first refresh is not deferred until the fragment is visible; it starts inside
 * onCreateView as soon as initView has set up the list. Paging uses a shared index and list: a
 * refresh resets index to 0 and replaces the list, load-more appends the next page, and each
 * successful page advances index and hands the whole list to MyFavoriteCircleAdapter.
 */
package com.calverio.life.ui.personal.fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.calverio.life.R;
import com.calverio.life.base.BaseFragment;
import com.calverio.life.bean.CollectPostedBean;
import com.calverio.life.model.UserDao;
import com.calverio.life.net.CommunityTask;
import com.calverio.life.ui.empty.EmptyLayout;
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

/**
 * Suppresses the lint check for fragments built through a constructor with arguments. userId
 * arrives through the constructor below, which keeps it in the arguments.
 */
@SuppressLint("ValidFragment")
public class MyPublishFragment extends BaseFragment {

    private String TAG;
    FragmentActivity act;
    LRecyclerView recyclerView;

    private LinearLayoutManager linearLayoutManager;
    private LRecyclerViewAdapter lRecyclerViewAdapter;
    private boolean isPrepared;
    MyFavoriteCircleAdapter activityFragemntAdapter;
    private EmptyLayout emptyLayout;

    /**
     * Holds the page number for the next request. Refresh resets it to 0 and each successful page
     * adds 1, so a refresh loads page 0 and the following load-more loads page 1. A failed request
     * leaves it unchanged, so the same page is asked for again.
     */
    int index;
    /**
     * Collects every page loaded since the last refresh. It is created on the first request and
     * handed whole to the adapter after each page arrives.
     */
    List<CollectPostedBean> list;

    @Override
    public int getLayoutId() {
        return R.layout.fr_my_publish;
    }

    @Override
    public View onCreateView(LayoutInflater mInflater, ViewGroup container, Bundle savedInstanceState) {
        TAG = MyFavoriteCircleFragment.class.getSimpleName();
        act = getActivity();
        this.mInflater = mInflater;
        View view = null;
        // initView creates lRecyclerViewAdapter, so it has to run before initLisenter, which
        // attaches the item click listener to that adapter.
        if (getLayoutId() != 0) {
            view = mInflater.inflate(getLayoutId(), null, false);
            initView(view);
            isPrepared = true;
            initLisenter();
            initData();
        }
        return view;
    }

    /**
     * Leaves the arguments unset. The requests read userId from the arguments, so the arguments
     * must be supplied before the first refresh runs.
     */
    public MyPublishFragment() {
    }

    /**
     * userId is sent with every page request and stays fixed for the fragment's lifetime; it is
     * kept in the arguments, so a fragment the system recreates keeps it.
     */
    public MyPublishFragment(String userId) {
        Bundle args = new Bundle();
        args.putString("userId", userId);
        setArguments(args);
    }

    @Override
    public void initView(View mainView) {
        super.initView(mainView);
        emptyLayout = (EmptyLayout) mInflater.inflate(R.layout.fr_empty_layout, null);
        recyclerView = (LRecyclerView) mainView.findViewById(R.id.recyclerView);
        linearLayoutManager = new LinearLayoutManager(act);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(linearLayoutManager);
        activityFragemntAdapter = new MyFavoriteCircleAdapter(act);
        lRecyclerViewAdapter = new LRecyclerViewAdapter(activityFragemntAdapter);
        recyclerView.setAdapter(lRecyclerViewAdapter);
        // The refresh and load-more listeners are installed before refresh() is called, so the
        // initial refresh runs the delayed request for page 0.
        initLRecyclerViewRefresh(recyclerView);
        recyclerView.refresh();//初始网络请求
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
        // The bean is looked up by the position the wrapper reports. A null bean means there is no
        // item at that position, and the tap is ignored.
        lRecyclerViewAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                CollectPostedBean bean = activityFragemntAdapter.getItemBean(position);
                if (bean != null) {
                    String id = bean.id;
                    int type = bean.type;
                    Intent intent = new Intent(act, CircleDetailActivity.class);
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
                        // flag1 becomes true once any refresh has run, and nothing in this class
                        // sets it back. getFlag exposes its value.
                        flag1 = true;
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
                        // Load-more keeps the current index, so it requests the page after the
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
        Logger.e(TAG, "UserDao.getShopCity()::" + UserDao.getShopCity());
        // userId is read from the arguments written by the one-argument constructor and is sent
        // together with the page index.
        CommunityTask.getMyPublishList(index, getArguments().getString("userId"), new ApiCallBack2<List<CollectPostedBean>>() {
            @Override
            public void onMsgSuccess(List<CollectPostedBean> success) {
                super.onMsgSuccess(success);
                index++;
                // The list is cleared only when a reply arrives. This keeps the previous posts
                // visible during the refresh and also if the refresh fails.
                if (refresh) {
                    list.clear();
                }
                list.addAll(success);
                activityFragemntAdapter.setData(list);
            }

            @Override
            public void onMsgFailure(String failure) {
                super.onMsgFailure(failure);
                // The failure text is passed to emptyLayputVisibily for both refresh and load-more
                // requests.
                emptyLayputVisibily(failure);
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
                // Only an empty first page passes an empty-state message to emptyLayputVisibily
                // and clears the adapter. An empty load-more page leaves the posts already loaded
                // on screen.
                if (refresh) {
                    emptyLayputVisibily("还没有发布的帖子哦");
                    activityFragemntAdapter.clear();
                }
            }
        });

    }

    final void emptyLayputVisibily(String mess) {
    }

    public boolean flag1;

    /**
     * Reports whether any refresh has run since this fragment instance was created.
     */
    public boolean getFlag() {
        return flag1;
    }
}
