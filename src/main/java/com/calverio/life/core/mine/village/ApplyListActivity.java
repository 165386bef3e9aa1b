/*
 * Shows a paged list of join applications for the branch whose id arrives as the "branchId" intent
 * extra, and lets the user accept or deny each one. onCreate builds the list view with its
 * pull-to-refresh and load-more listeners, and these drive getReq, which fetches one page at a
 * time. In getReq, index counts pages and refresh decides whether a page replaces the list or
 * extends it. The accept and deny buttons in the adapter call back here; each sends a request and,
 * on success, drops the row from both this activity's list and the adapter's copy. Once no rows
 * remain, the empty text is shown instead.
 */
package com.calverio.life.core.mine.village;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.calverio.life.R;
import com.calverio.life.base.BaseTitleActivity;
import com.calverio.life.bean.JoinApplyInfo;
import com.calverio.life.network.MainPageTask;
import com.calverio.life.network.callback.ApiCallBack;
import com.calverio.life.network.callback.ApiCallBack2;
import com.calverio.life.network.utils.ApiResult;
import com.calverio.life.net.utils.ReturnStatus;
import com.calverio.life.util.Logger;
import com.calverio.life.util.MyToast;
import com.github.jdsjlzx.interfaces.OnItemClickListener;
import com.github.jdsjlzx.interfaces.OnLoadMoreListener;
import com.github.jdsjlzx.interfaces.OnRefreshListener;
import com.github.jdsjlzx.recyclerview.LRecyclerView;
import com.github.jdsjlzx.recyclerview.LRecyclerViewAdapter;
import com.github.jdsjlzx.recyclerview.ProgressStyle;

import java.util.ArrayList;
import java.util.List;

public class ApplyListActivity extends BaseTitleActivity {
    private Activity act;
    private LRecyclerViewAdapter lRecyclerViewAdapter;
    private LRecyclerView recyclerView;
    private ApplyListAdapter adapter;
    /**
     * Items fetched so far, in page order; the adapter holds a separate copy in the same order, so
     * an index found here is also valid for the adapter's removeItem.
     */
    private List<JoinApplyInfo> list;
    private Intent intent;
    /**
     * Page number sent with the next request; set to 0 on refresh and advanced by one after each
     * successful page.
     */
    private int index=0;
    /**
     * True for a pull-to-refresh and false for load-more; onMsgSuccess reads it to decide whether
     * the fetched page replaces the list or is appended to it.
     */
    private boolean refresh;
    private TextView tvEmpty;
    private String branchId;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        act=this;
        branchId=getIntent().getStringExtra("branchId");
        setContentView(R.layout.activity_applylist);
        // initView must run before initListeners, because it creates the adapters that
        // initListeners attaches its listeners to.
        initView();
        initData();
        initListeners();
    }

    public void initListeners() {
        //item点击事件
        lRecyclerViewAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
            }
        });
        adapter.setOnButtonOkListener(new ApplyListAdapter.OnButtonOkListener() {
            @Override
            public void OnButtonOkListener(JoinApplyInfo beanInfo, final int position) {
                // The row is looked up again when the reply arrives. If the request fails, nothing
                // is removed and the row stays.
                MainPageTask.joinAllow(beanInfo.getJoinId(), new ApiCallBack<String>() {
                    @Override
                    public void onSuccess(ApiResult<String> result, String response) {
                        // This index can be used on the adapter as well, since setData copied list
                        // in the same order and both handlers here always remove the item from the
                        // adapter and from list together.
                        int current = list.indexOf(beanInfo);
                        if (current >= 0) {
                            adapter.removeItem(current);
                            list.remove(beanInfo);
                        }
                        // Once the last row is gone, the list is hidden and the empty text shown,
                        // which is the same state as an empty first page.
                        if(adapter.getItemCount()<=0){
                            recyclerView.setVisibility(View.GONE);
                            tvEmpty.setVisibility(View.VISIBLE);
                        }
                        MyToast.show(act,"加入成功");
                    }
                    @Override
                    public void onStart() {

                    }

                    @Override
                    public void onFinish() {
                    }

                    @Override
                    public void onError(ReturnStatus returnStatus) {

                    }
                });
            }
        });
        adapter.setOnButtonNoListener(new ApplyListAdapter.OnButtonNoListener() {
            @Override
            public void OnButtonNoListener(JoinApplyInfo beanInfo, final int position) {
                // Same flow as the accept handler, but it calls joinDeny, and only the toast
                // differs.
                MainPageTask.joinDeny(beanInfo.getJoinId(), new ApiCallBack<String>() {
                    @Override
                    public void onSuccess(ApiResult<String> result, String response) {
                        int current = list.indexOf(beanInfo);
                        if (current >= 0) {
                            adapter.removeItem(current);
                            list.remove(beanInfo);
                        }
                        if(adapter.getItemCount()<=0){
                            recyclerView.setVisibility(View.GONE);
                            tvEmpty.setVisibility(View.VISIBLE);
                        }
                        MyToast.show(act,"已拒绝");
                    }
                    @Override
                    public void onStart() {
                    }
                    @Override
                    public void onFinish() {
                    }
                    @Override
                    public void onError(ReturnStatus returnStatus) {
                    }
                });
            }
        });
    }

    public void initView() {
        tvEmpty=(TextView)findViewById(R.id.tv_empty);
        recyclerView = (LRecyclerView)findViewById(R.id.recyclerView);
        // 初始化LRecyclerView
        // 设置列表的排列方式， RecyclerView.LayoutManager的子类，你可以使用内置的 LinearLayoutManager,GridLayoutManager,StaggeredGridLayoutManager
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(act);
        recyclerView.setLayoutManager(linearLayoutManager);

        // 实例化原生的adapter
        adapter = new ApplyListAdapter(act);

        lRecyclerViewAdapter = new LRecyclerViewAdapter(adapter);
        // 设置adapter
        recyclerView.setAdapter(lRecyclerViewAdapter);
        initLRecyclerViewRefresh(recyclerView);
        // Starts the first load through the refresh listener set in initLRecyclerViewRefresh, so
        // the first page is requested with index 0 and refresh true.
        recyclerView.refresh();
    }

    public void initData() {
        setTopTxt("外来村民申请列表");
    }

    private void getReq() {
        // The list is created on the first request and reused by every later one.
        if (list == null)
            list = new ArrayList<>();
        // Requests page number index for branchId; the callbacks below run when the reply arrives.
        MainPageTask.getJoinApplyList(index, branchId,new ApiCallBack2<List<JoinApplyInfo>>() {

            @Override
            public void onFinish() {
                super.onFinish();
                try {
                    // Ends the refresh or load-more indicator whatever the outcome; an exception
                    // thrown here is only logged.
                    recyclerView.refreshComplete(0);
                } catch (Exception e) {
                    Logger.e(Log.getStackTraceString(e));
                }
            }

            @Override
            public void onMsgFailure(String msg) {
                super.onMsgFailure(msg);
            }

            @Override
            public void onResultNullOrEmptyList(ApiResult<List<JoinApplyInfo>> result) {
                super.onResultNullOrEmptyList(result);
                // An empty page after the first just ends loading with nothing added, while an
                // empty first page switches to the empty text.
                if (index > 0) {//加载更多
                } else {//刷新
                    recyclerView.setVisibility(View.GONE);
                    tvEmpty.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onMsgSuccess(List<JoinApplyInfo> data) {
                super.onMsgSuccess(data);
                try {
                    // Example: a refresh sets index to 0, the reply moves it to 1, and the next
                    // load-more asks for page 1 and appends it.
                    index++;
                    if (refresh)
                        list.clear();
                    // The whole accumulated list is passed to the adapter, which copies it, rather
                    // than only the new page.
                    list.addAll(data);
                    //展示数据
                    adapter.setData(list);
                } catch (Exception e) {
                    Logger.e(Log.getStackTraceString(e));
                }
            }
        });
    }

    private void initLRecyclerViewRefresh(final LRecyclerView recyclerView) {
        // 设置加载更多的进度样式
        recyclerView.setLoadingMoreProgressStyle(ProgressStyle.BallSpinFadeLoader);
        recyclerView.setFooterViewColor(R.color.text_color_grey, R.color.text_color_grey, R.color.white);
        //刷新和加载更多监听
        recyclerView.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Waits 200 ms before requesting; a refresh resets paging to the first page and
                // marks the result as a replacement.
                recyclerView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        index = 0;
                        refresh = true;
                        getReq();
                    }
                }, 200);
            }
        });
        recyclerView.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                recyclerView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // Load-more keeps index as the last successful page left it, so a page
                        // that failed is asked for again next time.
                        refresh = false;
                        getReq();
                    }
                }, 200);
            }
        });
    }
}
