/*
 * Shows all comments of one post, a page at a time. onCreate reads the post id, connects the
 * adapter's load-more callback and the pull-to-refresh listener, then starts the first load. Both
 * paths go through getCommentList and share one callback. isRefresh tells that callback whether to
 * replace or append to list, and index holds the page to ask for next. onFinish stops the refresh
 * spinner whatever the result.
 */
package com.calverio.life.core.tribe;

import android.os.Bundle;
import android.util.Log;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.baoyz.widget.PullRefreshLayout;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.calverio.life.R;
import com.calverio.life.base.BaseTitleActivity;
import com.calverio.life.bean.ApiResponse;
import com.calverio.life.bean.ReplyInfo;
import com.calverio.life.network.HtxqApiFactory;
import com.calverio.life.network.callback.CallBackAsCode;
import com.calverio.life.util.Logger;
import com.calverio.life.view.MyLoadMoreView;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Response;

/**
 * 帖子的全部评论（帖子详情、部落列表里点“查看更多评论”打开）：extra "id" 为帖子 id，
 * 按页请求 /cactus/bbs/v2/comment/list，下拉刷新、上拉加载更多。
 */
public class ReplyListActivity extends BaseTitleActivity {

    RecyclerView recyclerView;
    PullRefreshLayout refresh;
    TribeReplyAdapter adapter;
    /**
     * Backing list handed to the adapter through setNewData. It is created lazily in
     * getCommentList and cleared only when a refresh reply arrives.
     */
    List<ReplyInfo> list;
    /** 下一页页码，刷新时回到 0，拿到非空的一页后加一 */
    private int index;
    /**
     * Set just before each request: true for the first load and for pull-to-refresh, false for
     * load-more. The callback reads it when the reply arrives, not when the request is sent.
     */
    boolean isRefresh;
    private String id;

    @Override
    protected void onCreate(@Nullable Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.pull_recyle_layout);
        setTopTxt("全部评论");
        setBackgroundColor(R.color.white);
        // The post id from the launching intent. It is passed unchanged as the first argument of
        // every page request.
        id = getIntent().getStringExtra("id");

        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        refresh = (PullRefreshLayout) findViewById(R.id.refresh);

        adapter = new TribeReplyAdapter(this);
        adapter.setLoadMoreView(new MyLoadMoreView());
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(adapter);
        // Called by the adapter as the list nears its end. It appends the page at the current
        // index without resetting it.
        adapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                isRefresh = false;
                getCommentList();
            }
        }, recyclerView);

        refresh.setOnRefreshListener(new PullRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                refreshData();
            }
        });
        // The first load goes through the refresh path, so index starts at 0 and list is replaced
        // rather than appended.
        refreshData();
    }

    private void refreshData() {
        isRefresh = true;
        // Reset before the request, so a refresh always asks for page 0.
        index = 0;
        getCommentList();
    }

    private void getCommentList() {
        if (list == null) {
            list = new ArrayList<>();
        }
        // Requests page index of this post's comments. The anonymous callback below handles the
        // success, failure and finish outcomes.
        HtxqApiFactory.getApi().getCommentList(id, index).enqueue(new CallBackAsCode<ApiResponse<List<ReplyInfo>>>() {
            @Override
            public void onSuc(Response<ApiResponse<List<ReplyInfo>>> response) {
                List<ReplyInfo> listData = response.body().getData();
                // Only a non-empty page advances index. For example, after pages 0 and 1 arrive,
                // index is 2. A null or empty page leaves index unchanged and goes to the else
                // branch.
                if (listData != null && listData.size() > 0) {
                    try {
                        index++;
                        if (isRefresh) {
                            // Clearing only on refresh lets load-more pages accumulate after the
                            // earlier ones.
                            list.clear();
                        }
                        list.addAll(listData);
                        adapter.setNewData(list);
                        adapter.loadMoreComplete();
                    } catch (Exception e) {
                        Logger.e(Log.getStackTraceString(e));
                    }
                } else {
                    // An empty reply to a refresh empties the shown list instead of keeping stale
                    // comments.
                    if (isRefresh) {
                        list.clear();
                        adapter.notifyDataSetChanged();
                    }
                    // An empty page marks loading as ended on the adapter.
                    adapter.loadMoreEnd();
                }
            }

            @Override
            public void onFail(String ret, String msg) {
                // A failed refresh leaves the shown list untouched. Only a failed load-more is
                // reported to the adapter.
                if (!isRefresh) {
                    adapter.loadMoreFail();
                }
            }

            @Override
            public void onFinish() {
                // Runs after either outcome, so the pull-to-refresh spinner never stays on.
                if (refresh != null) {
                    refresh.setRefreshing(false);
                }
            }
        });
    }
}
