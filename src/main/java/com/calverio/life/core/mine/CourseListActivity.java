/*
 * Lists courses page by page in an LRecyclerView with pull-to-refresh and load-more, and opens a
 * course's sign-up web page when a logged-in user taps it. Both gestures reach getListReq after a
 * 200 ms delay. A refresh resets index to 0 and replaces the list, while a load-more appends the
 * next page. refresh marks what the next request is for, and refreshSeq lets a page that arrives
 * after a newer refresh began be thrown away. contentList is the activity's accumulated list, and
 * the adapter receives a copy of it after every page.
 */
package com.calverio.life.core.mine;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;

import butterknife.ButterKnife;

import com.calverio.life.R;
import com.calverio.life.base.BaseTitleActivity;
import com.calverio.life.bean.CourseBean;
import com.calverio.life.core.activity.WebViewActivity;
import com.calverio.life.model.UserDao;
import com.calverio.life.network.MainPageTask;
import com.calverio.life.network.callback.ApiCallBack2;
import com.calverio.life.network.utils.ApiResult;
import com.calverio.life.util.Logger;
import com.calverio.life.util.NetUtil;
import com.calverio.life.util.StringUtils;
import com.github.jdsjlzx.interfaces.OnItemClickListener;
import com.github.jdsjlzx.interfaces.OnLoadMoreListener;
import com.github.jdsjlzx.interfaces.OnRefreshListener;
import com.github.jdsjlzx.recyclerview.LRecyclerView;
import com.github.jdsjlzx.recyclerview.LRecyclerViewAdapter;
import com.github.jdsjlzx.recyclerview.ProgressStyle;

import java.util.ArrayList;
import java.util.List;

public class CourseListActivity extends BaseTitleActivity {
    private List<CourseBean> contentList;
    private CourseListAdapter adapter;
    private LinearLayoutManager linearLayoutManager;
    private LRecyclerView recyclerView;
    private LRecyclerViewAdapter lRecyclerViewAdapter;

    /**
     * Page number of the next request. It is reset to 0 by a refresh and advanced only when a page
     * succeeds.
     */
    private int index;
    private Activity act;
    /**
     * Set by the refresh and load-more runnables right before each getListReq call, and read only
     * there.
     */
    private boolean refresh;
    /**
     * Count of refreshes started; each request remembers the value it was sent with.
     */
    private int refreshSeq;
    View top_view;

    /**
     * Sends one page request and captures refresh and refreshSeq as they are now, since the fields
     * may change before the answer comes back. Example: a load-more goes out with seq 2, then a
     * pull-to-refresh raises refreshSeq to 3. When the load-more page arrives, its 2 no longer
     * matches and it is dropped, while the refresh page with 3 clears and refills the list.
     */
    private void getListReq() {
        if (contentList == null) {
            contentList = new ArrayList<>();
        }
        if (refresh) {
            refreshSeq++;
        }
        final boolean isRefresh = refresh;
        final int seq = refreshSeq;
        MainPageTask.getCouList(index, new ApiCallBack2<List<CourseBean>>() {
            @Override
            public void onFinish() {
                // Stops the header or footer spinner through reqFinish; any error there is only
                // logged.
                super.onFinish();
                try {
                    reqFinish();
                } catch (Exception e) {
                    Logger.e("", Log.getStackTraceString(e));
                }

            }

            @Override
            public void onResultNullOrEmptyList(ApiResult<List<CourseBean>> response) {
                // Nothing here touches index or contentList, so only onMsgSuccess moves the paging
                // forward.
                super.onResultNullOrEmptyList(response);
            }

            @Override
            public void onMsgSuccess(List<CourseBean> response) {
                super.onMsgSuccess(response);

                try {
                    // A page requested before a later refresh started is dropped.
                    if (seq != refreshSeq) return;
                    // The listeners set refresh before each request; its value at request time
                    // decides whether this page replaces the list or extends it.
                    if (isRefresh) {
                        contentList.clear();
                        recyclerView.setLoadMoreEnabled(true);
                    }
                    // index moves on only after the page is accepted, so the next load-more asks
                    // for the following page.
                    index++;
                    contentList.addAll(response);
                    // setData copies the whole accumulated list into the adapter each time,
                    // replacing what it showed.
                    adapter.setData(contentList);
                } catch (Exception e) {

                    // Errors here are caught and logged instead of crashing. This includes the
                    // null references left by onDestroy when a response arrives late.
                    Logger.e("", Log.getStackTraceString(e));
                }
            }

        });

    }


    private void initLRecyclerViewRefresh(final LRecyclerView recyclerView) {
        //设置下拉刷新是否可见
        recyclerView.setPullRefreshEnabled(true);

        //设置上拉加载更多是否可见
        recyclerView.setLoadMoreEnabled(true);

        recyclerView.setLoadingMoreProgressStyle(ProgressStyle.BallSpinFadeLoader);

        //设置底部加载颜色
        recyclerView.setFooterViewColor(R.color.text_color_grey, R.color.text_color_grey, R.color.window_background);

        // initData and onNewIntent also start this path through recyclerView.refresh(), which
        // calls this listener.
        recyclerView.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                recyclerView.postDelayed(new Runnable() {

                    @Override
                    public void run() {
                        // index is reset before refresh is set, so the request built in getListReq
                        // asks for page 0 and marks itself as a refresh.
                        index = 0;
                        refresh = true;
                        getListReq();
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
                        // A load-more keeps index and refreshSeq as they are, so it asks for the
                        // next page within the current refresh.
                        refresh = false;
                        getListReq();
                    }
                }, 200);
            }
        });
    }

    private void initRecycler() {
        linearLayoutManager = new LinearLayoutManager(act);
        recyclerView.setLayoutManager(linearLayoutManager);

        adapter = new CourseListAdapter(act);
        lRecyclerViewAdapter = new LRecyclerViewAdapter(adapter);
        recyclerView.setAdapter(lRecyclerViewAdapter);
    }

    /**
     * Called after each request finishes to end the refresh or load-more animation. recyclerView
     * is null once onDestroy has run, hence the check.
     */
    private void reqFinish() {
        if (recyclerView != null) {
            recyclerView.refreshComplete(10);
        }
    }

    public void initData() {
        setTopTxt("课程列表");
        // Shows the pull-to-refresh state and fires the refresh listener, which loads page 0.
        recyclerView.refresh();
    }

    public void initListeners() {
        lRecyclerViewAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                if (NetUtil.isFastDoubleClick()) return;

                // The course page needs the user's id and token, so a guest is sent to log in
                // instead.
                if (!UserDao.checkUserIsLogin()) {
                    goToLogin();
                    return;
                }

                final CourseBean bean = adapter.getItemBean(position);
                // getItemBean returns null for a position past the end of the adapter's list, and
                // the tap is then ignored.
                if (bean == null) return;

                String userId = StringUtils.getString(UserDao.getUserId());
                String userToken = StringUtils.getString(UserDao.getUserToken());

                // Passes the user id, token and course id as query parameters of the sign-up page.
                WebViewActivity.start(act,"报名订单","https://api.app.example/h5/for_app/html/subject_list.html" +
                        "?customerId=" + userId +
                        "&token=" + userToken +
                        "&trainClassId=" + bean.getId());
            }
        });

    }

    public void initView() {
        recyclerView = (LRecyclerView) findViewById(R.id.recyclerView);

        top_view = findViewById(R.id.top_view);

        initRecycler();
        initLRecyclerViewRefresh(recyclerView);

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        act = this;
        setContentView(R.layout.activity_course_list);
        ButterKnife.bind(this);

        // initView must come first, because it creates recyclerView and lRecyclerViewAdapter,
        // which initData and initListeners use.
        initView();
        initData();
        initListeners();


    }

    @Override
    protected void onDestroy() {
        // References are dropped so that late network callbacks meet the null check in reqFinish
        // or the catch blocks instead of the destroyed views.
        super.onDestroy();
        if (recyclerView != null) {
            recyclerView = null;
        }
        if (adapter != null) {
            adapter.clear();
            adapter = null;
        }
        if (lRecyclerViewAdapter != null) {
            lRecyclerViewAdapter = null;
        }
        if (contentList != null) {
            contentList.clear();
        }

    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent makes getIntent return this newer intent; the list is then reloaded from page
        // 0.
        setIntent(intent);
        recyclerView.refresh();
    }
}
