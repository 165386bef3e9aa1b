/*
 * Lists the books of one category in a pull-to-refresh list that loads more pages as the user
 * reaches the bottom. The category comes from the "category" extra, and the "title" extra becomes
 * the screen title. Both refreshData and loadMoreData go through getList, which asks the API for
 * page `index`. A non-empty reply advances index and either replaces or extends the shared list,
 * while an empty reply ends load-more. Each refresh bumps refreshGeneration, and callbacks stamped
 * with an older value drop their result.
 */
package com.calverio.life.core.study.bookmeet;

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
import com.calverio.life.bean.BookMeetBean;
import com.calverio.life.network.HtxqApiFactory;
import com.calverio.life.network.callback.CallBackAsCode;
import com.calverio.life.util.Logger;
import com.calverio.life.util.StringUtils;
import com.calverio.life.view.MyLoadMoreView;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Response;

/**
 * 功能描述：更多：根据ID获取对应的book
 */
public class MeetBookMoreActivity extends BaseTitleActivity {
    RecyclerView recyclerView;
    PullRefreshLayout refresh;
    /**
     * Next page number to request. It is reset to 0 by a refresh and increased only after a
     * non-empty page arrives.
     */
    private int index = 0;
    private String title;
    private Context context;
    BookMeetClassifyAdapter adapter;
    /**
     * Mode of the next getList call. It is copied into a final local when the request starts,
     * because the field can change before the reply comes back.
     */
    boolean isRefresh;
    /**
     * Counts refreshes. A callback whose captured value differs from this belongs to an older
     * refresh cycle and ignores its reply.
     */
    private int refreshGeneration;
    /**
     * Created lazily in getList and handed to the adapter through setNewData. The item click
     * handler indexes into it, so it must stay in step with the adapter's rows.
     */
    List<BookMeetBean> list;
    private String categoryId;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pull_recyle_layout);
        categoryId = getIntent().getStringExtra("category");
        title = getIntent().getStringExtra("title");
        context = this;
        setTopTxt(StringUtils.getString(title));
        setBackgroundColor(R.color.white);
        initOwnView();
    }

    private void initOwnView() {
        initRecyclerView();
        refresh = findViewById(R.id.refresh);
        initRefresh();
        // The first page is requested straight away, with isRefresh set.
        refreshData();
    }

    private void initRecyclerView() {
        recyclerView = findViewById(R.id.recyclerView);
        int bottom = getResources().getDimensionPixelOffset(R.dimen.dp_40);
        int top = getResources().getDimensionPixelOffset(R.dimen.dp_15);
        recyclerView.setPadding(0, top, 0, bottom);
        // With clipping off, rows scroll through the top and bottom padding instead of being cut
        // off at its edge.
        recyclerView.setClipToPadding(false);
        adapter = new BookMeetClassifyAdapter(this, false);
        adapter.setLoadMoreView(new MyLoadMoreView());
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setAdapter(adapter);
        //条目点击
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                BookMeetBean bookMeetBean = list.get(position);
                Intent intent = new Intent(context, BookMeetPlayInfoActivity.class);
                intent.putExtra("bookId", bookMeetBean.getId());
                startActivity(intent);
            }
        });
        adapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                //到底了继续获取
                loadMoreData();
            }
        }, recyclerView);
    }

    private void refreshData() {
        isRefresh = true;
        // Example: a load-more starts at generation 1 and the user then pulls to refresh, making
        // it 2. When the old load-more returns, 1 != 2, so its page is not appended to the
        // refreshed list.
        refreshGeneration++;
        // Example: after pages 0 and 1 have loaded, index is 2. A refresh requests page 0 again,
        // and its success clears the list and sets index to 1.
        index = 0;
        getList();
    }

    private void loadMoreData() {
        isRefresh = false;
        getList();
    }

    private void getList() {
        if (list == null) {
            list = new ArrayList<>();
        }
        final boolean refreshing = isRefresh;
        final int requestGeneration = refreshGeneration;
        HtxqApiFactory.getApi().getBookMeetClassifyList(categoryId, index).enqueue(new CallBackAsCode<ApiResponse<List<BookMeetBean>>>() {
            @Override
            public void onSuc(Response<ApiResponse<List<BookMeetBean>>> response) {
                if (requestGeneration != refreshGeneration) {
                    return;
                }
                List<BookMeetBean> listData = response.body().getData();
                if (listData != null && listData.size() > 0) {
                    try {
                        // Index moves on only here, so after an empty or failed reply the next
                        // load-more asks for the same page again.
                        index++;
                        // The list is cleared only once refresh data has arrived, so the old rows
                        // stay visible while the request is in flight.
                        if (refreshing) {
                            list.clear();
                        }
                        list.addAll(listData);
                        adapter.setNewData(list);
                        adapter.loadMoreComplete();
                    } catch (Exception e) {
                        Logger.e(Log.getStackTraceString(e));
                    }
                } else {
                    // An empty refresh empties the shown list. For either mode, loadMoreEnd then
                    // marks that there are no further pages.
                    if (refreshing) {
                        list.clear();
                        adapter.notifyDataSetChanged();
                    }
                    adapter.loadMoreEnd();

                }
            }

            @Override
            public void onFail(String code, String info) {
                // Only a load-more of the current generation reports failure to the footer. A
                // failed refresh just stops the spinner in onFinish.
                if (!refreshing && requestGeneration == refreshGeneration)
                    adapter.loadMoreFail();
            }

            @Override
            public void onFinish() {
                // A stale request that finishes late must not hide the spinner of a newer refresh
                // that is still running.
                if (refresh != null && requestGeneration == refreshGeneration)
                    refresh.setRefreshing(false);
            }
        });
    }

    /**
     * The pull gesture restarts from page 0 through refreshData.
     */
    void initRefresh() {
        refresh.setOnRefreshListener(new PullRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                refreshData();
            }
        });
    }
}
