/*
 * Shows a paged, pull-to-refresh list of discussion topics fetched with CommunityTask.getTopList,
 * and opens CircleDetailActivity when a row is tapped. initView wires up the LRecyclerView and
 * calls refresh(). Its refresh listener resets index to 0 and sets refresh before calling getReq,
 * while the load-more listener keeps index and clears refresh. getReq appends each returned page
 * into the shared list and passes the list to the adapter. The refresh flag, index and list are
 * shared between the two listeners and the response callback.
 */
package com.calverio.life.ui.find.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import androidx.recyclerview.widget.LinearLayoutManager;
import android.view.View;

import com.calverio.life.R;
import com.calverio.life.base.BaseTitleActivity;
import com.calverio.life.bean.TopThirthBean;
import com.calverio.life.net.CommunityTask;
import com.calverio.life.net.callback.ApiCallBack2;
import com.calverio.life.ui.find.adapter.MoreDiscussAdapter;
import com.github.jdsjlzx.interfaces.OnItemClickListener;
import com.github.jdsjlzx.interfaces.OnLoadMoreListener;
import com.github.jdsjlzx.interfaces.OnRefreshListener;
import com.github.jdsjlzx.recyclerview.LRecyclerView;
import com.github.jdsjlzx.recyclerview.LRecyclerViewAdapter;
import com.github.jdsjlzx.recyclerview.ProgressStyle;

import java.util.ArrayList;
import java.util.List;

public class MoreDiscussActivity extends BaseTitleActivity {
    Activity act;
    LRecyclerView recyclerView;
    List<TopThirthBean> list;
    MoreDiscussAdapter adapter;
    private LRecyclerViewAdapter lRecyclerViewAdapter;
    /**
     * Page number sent to getTopList. It is reset to 0 on pull-to-refresh and incremented only
     * inside onMsgSuccess, so a load-more after an unsuccessful request asks for the same page
     * again.
     */
    int index;
    /**
     * True when the pending request came from pull-to-refresh, which tells the response callback
     * to empty the list before appending the new page.
     */
    boolean refresh;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        act = this;
        setContentView(R.layout.activity_more_discuss);
    }

    @Override
    public void initView() {
        super.initView();
        recyclerView = (LRecyclerView) findViewById(R.id.recycler_view);
        initRecycler();
        initLRecyclerViewRefresh(recyclerView);
        // Fires the refresh listener so the first page loads without user action. It relies on the
        // adapter and listeners being installed by the two calls above.
        recyclerView.refresh();
    }

    private void initRecycler() {
        LinearLayoutManager llManager = new LinearLayoutManager(act);
        llManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(llManager);
        adapter = new MoreDiscussAdapter(act);
        lRecyclerViewAdapter = new LRecyclerViewAdapter(adapter);
        // Stable ids are enabled on both the inner adapter and the LRecyclerViewAdapter wrapper
        // that is actually attached to the view.
        adapter.setHasStableIds(true);
        lRecyclerViewAdapter.setHasStableIds(true);
        recyclerView.setAdapter(lRecyclerViewAdapter);
    }


    private void initLRecyclerViewRefresh(LRecyclerView lRecyclerView) {
        final LRecyclerView view = lRecyclerView;
        view.setPullRefreshEnabled(true);
        view.setLoadMoreEnabled(true);
        view.setLoadingMoreProgressStyle(ProgressStyle.BallSpinFadeLoader);
        view.setFooterViewColor(R.color.recycler_loadmore_color, R.color.recycler_loadmore_color, R.color.pictureframe_selected_color);
        view.setOnRefreshListener(new OnRefreshListener() {

            @Override
            public void onRefresh() {
                // The request waits 500 ms. index and refresh are set inside the runnable, so they
                // change at the moment the request is sent, not when the gesture is detected.
                view.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        refresh = true;
                        index = 0;
                        getReq();
                    }
                }, 500);
            }
        });

        view.setOnLoadMoreListener(new OnLoadMoreListener() {

            @Override
            public void onLoadMore() {
                view.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        refresh = false;
                        getReq();
                    }
                }, 500);

            }
        });
    }

    /**
     * Creates the list on first use, and every page is appended to it. Example: a refresh followed
     * by two load-mores requests pages 0, 1 and 2, and the list then holds all three pages in that
     * order.
     */
    final void getReq() {
        if (list == null) {
            list = new ArrayList<>();
        }
        CommunityTask.getTopList(index, new ApiCallBack2<List<TopThirthBean>>() {
            @Override
            public void onMsgSuccess(List<TopThirthBean> msg) {
                super.onMsgSuccess(msg);
                // adapter is set to null in onDestroy, so a response that arrives after the screen
                // is gone is dropped before it touches index or the list.
                if (adapter == null) {
                    return;
                }
                index++;
                if (refresh) {
                    list.clear();
                }
                list.addAll(msg);
                adapter.setData(list);
            }

            @Override
            public void onFinish() {
                super.onFinish();
                // Stops the pull or load-more indicator once the request ends.
                recyclerView.refreshComplete(0);
            }
        });
    }

    @Override
    public void initData() {
        super.initData();
        setTopTxt(getString(R.string.discuss_hot));
    }

    @Override
    public void requestDataFromNet() {
        super.requestDataFromNet();
    }

    @Override
    public void initListeners() {
        super.initListeners();
        lRecyclerViewAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // getItemBean may return null for a position, and in that case the tap does
                // nothing. Otherwise the topic id is passed on with a fixed type of 1.
                TopThirthBean b = adapter.getItemBean(position);
                if (b != null) {
                    Intent intent = new Intent(act, CircleDetailActivity.class);
                    intent.putExtra("id", b.id);
                    intent.putExtra("type", 1);
                    startActivity(intent);
                }
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (recyclerView != null) {
            recyclerView.removeAllViews();
        }
        // The list is cleared and the adapter nulled here, so the null check in the response
        // callback ends any late request early.
        if(list!=null){
            list.clear();
        }
        if(adapter!=null){
            adapter=null;
        }
    }
}
