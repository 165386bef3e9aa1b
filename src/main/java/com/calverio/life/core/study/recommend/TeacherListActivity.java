/*
 * Shows a paged, pull-to-refresh three-column grid of teachers and opens TeacherDetailActivity for
 * the tapped one. refreshData and loadMoreData both call getTeacherData. They differ only in the
 * isRefresh flag, and a refresh also resets index to 0. The asynchronous callback reads both
 * fields to decide whether to replace or append the page it receives.
 */
package com.calverio.life.core.study.recommend;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.baoyz.widget.PullRefreshLayout;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.calverio.life.R;
import com.calverio.life.base.BaseTitleActivity;
import com.calverio.life.bean.ApiResponse;
import com.calverio.life.bean.StudyTeacherBean;
import com.calverio.life.itemDecoration.SpaceItemDecoration2;
import com.calverio.life.network.HtxqApiFactory;
import com.calverio.life.network.callback.CallBackAsCode;
import com.calverio.life.util.Logger;
import com.calverio.life.util.SScreen;
import com.calverio.life.view.MyLoadMoreView;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Response;

/**
 * teacher list
 */

public class TeacherListActivity extends BaseTitleActivity {
    private Context context;
    RecyclerView recyclerView;

    PullRefreshLayout refresh;

    /**
     * The callbacks read this to choose between replacing the list and appending to it, and to
     * decide whether a failure goes to the load-more footer.
     */
    boolean             isRefresh;
    TeacherListAdapter teacherListAdapter;
    List<StudyTeacherBean> list;
    /**
     * Page to request next. It advances only after a non-empty page.
     */
    private int index;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pull_recyle_layout);
        context = this;
        setTopTxt("名师推荐");
        setBackgroundColor(R.color.white);
        initOwnView();
    }

    private void initOwnView() {
        initRecyclerView();
        refresh = (PullRefreshLayout)findViewById(R.id.refresh);
        initRefresh();
        refreshData();
    }

    private void initRecyclerView() {
        recyclerView = (RecyclerView)findViewById(R.id.recyclerView);
        // Sets 9 dp padding on the sides and 13 dp on top. With clipToPadding off, items scroll
        // through this padding instead of being clipped at it.
        recyclerView.setPadding(SScreen.getInstance().dpToPx(9),SScreen.getInstance().dpToPx(13),SScreen.getInstance().dpToPx(9),0);
        recyclerView.setClipToPadding(false);

        teacherListAdapter = new TeacherListAdapter(this);
        teacherListAdapter.setLoadMoreView(new MyLoadMoreView());

        GridLayoutManager layoutManager = new GridLayoutManager(this,3);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.addItemDecoration(new SpaceItemDecoration2(4));
        // Must be set before setAdapter, because RecyclerView refuses the change once the adapter
        // has observers. The ids come from TeacherListAdapter.getItemId.
        teacherListAdapter.setHasStableIds(true);
        recyclerView.setAdapter(teacherListAdapter);
        teacherListAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // No header is added on this screen, so position indexes the adapter data
                // directly.
                List<StudyTeacherBean> list = adapter.getData();
                Intent intent = new Intent(context,TeacherDetailActivity.class);
                // Passed under the key TeacherDetailActivity reads with getStringExtra.
                intent.putExtra("teacher_id",list.get(position).getTeacherId());
                startActivity(intent);
            }
        });
        teacherListAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                loadMoreData();
            }
        },recyclerView);
    }
    
    private void refreshData() {
        isRefresh = true;
        index = 0;
        getTeacherData();
    }

    private void loadMoreData() {
        isRefresh = false;
        getTeacherData();
    }

    void initRefresh() {
        refresh.setOnRefreshListener(new PullRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                refreshData();
            }
        });
    }
    private void getTeacherData() {
        if (list == null) {
            list = new ArrayList<>();
        }
        HtxqApiFactory.getApi().getTeacherList(index,"1").enqueue(new CallBackAsCode<ApiResponse<List<StudyTeacherBean>>>() {
            @Override
            public void onSuc(Response<ApiResponse<List<StudyTeacherBean>>> response) {
                List<StudyTeacherBean> vrList = response.body().getData();
                // Example: a refresh requests page 0 and gets twelve teachers, so index becomes 1
                // and the list holds exactly those twelve. A load-more then requests page 1 and
                // appends its teachers after them.
                if (vrList != null && vrList.size() > 0) {
                    try {
                        index++;
                        if (isRefresh) {
                            list.clear();
                        }
                        list.addAll(vrList);
                        teacherListAdapter.setNewData(list);
                        teacherListAdapter.loadMoreComplete();
                    } catch (Exception e) {
                        // If updating the list or adapter throws, the error is logged and
                        // loadMoreComplete is not reached.
                        Logger.e(Log.getStackTraceString(e));
                    }
                } else {
                    // An empty page after a refresh clears the grid. Any empty page marks the end,
                    // so the footer stops requesting more.
                    if (isRefresh) {
                        list.clear();
                        teacherListAdapter.notifyDataSetChanged();
                    }
                    teacherListAdapter.loadMoreEnd();
                }
            }

            @Override
            public void onFail(String errorCode, String errorMsg) {
                // A failed refresh keeps the old items; only a load-more failure is passed to the
                // footer.
                if (!isRefresh) {
                    teacherListAdapter.loadMoreFail();
                }
            }

            @Override
            public void onFinish() {
                // Stops the pull-to-refresh spinner after the request.
                if (refresh != null) {
                    refresh.setRefreshing(false);
                }
            }
        });
    }
}
