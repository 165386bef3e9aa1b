/*
 * Shows the signed-in user's homework as a paged list with pull-to-refresh and load-more, and lets
 * the user open an item or praise it. Paging is driven by two shared fields: a refresh resets the
 * page number to 0 and marks the request as a refresh, a load-more keeps the number, and each
 * successful page bumps it by one. Results build up in one list that is handed whole to
 * MyHomeworkAdapter, while the empty-state view lives inside the list header. A login event sets a
 * flag that onResume uses to reload once. onCreate must call initView before initData and
 * initListeners, because both use the adapters and views that initView creates.
 */
package com.calverio.life.core.mine.plants;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.calverio.life.R;
import com.calverio.life.base.BaseTitleActivity;
import com.calverio.life.bean.HomeworkBean;
import com.calverio.life.bean.Msg;
import com.calverio.life.core.study.video.homework.HomeworkDetailActivity;
import com.calverio.life.event.LoginSuccessEvent;
import com.calverio.life.model.UserDao;
import com.calverio.life.network.MainPageTask;
import com.calverio.life.network.callback.ApiCallBack2;
import com.calverio.life.network.utils.ApiResult;
import com.calverio.life.util.Logger;
import com.github.jdsjlzx.interfaces.OnItemClickListener;
import com.github.jdsjlzx.interfaces.OnLoadMoreListener;
import com.github.jdsjlzx.interfaces.OnRefreshListener;
import com.github.jdsjlzx.recyclerview.LRecyclerView;
import com.github.jdsjlzx.recyclerview.LRecyclerViewAdapter;
import com.github.jdsjlzx.recyclerview.ProgressStyle;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.greenrobot.eventbus.EventBus;

/**
 * 我的作业列表
 */
public class MyHomeworkActivity extends BaseTitleActivity {

    private String TAG;
    private Activity act;

    private LRecyclerView recyclerView;
    private LRecyclerViewAdapter lRecyclerViewAdapter;

    private View headerView;
    private LinearLayout ll_empty;

    private LinearLayoutManager linearLayoutManager;

    private MyHomeworkAdapter adapter;

    /**
     * Holds every page loaded so far. It is passed whole to the adapter, which copies the entries
     * into its own list.
     */
    private ArrayList<HomeworkBean> contentList;
    /**
     * Next page number to request. A refresh sets it to 0 and each successful non-empty page adds
     * one, so a refresh loads page 0, the first load-more asks for 1, and the next asks for 2.
     */
    private int index;

    /**
     * True when the current request came from pull-to-refresh. It decides whether a success
     * replaces the list or appends to it, and whether an empty result shows the empty view or
     * marks the end of the list.
     */
    private boolean refresh;

    /**
     * Set by the login event and used up once in onResume.
     */
    private boolean login_again;

    /**
     * Sends a praise request for the bean's assignment. On success it updates the bean and the
     * given row views in place without notifying the adapter. For example, a count of 3 becomes 4:
     * the bean holds 4, the icon switches to praised and the label shows "4".
     */
    private void getHomeWorkPraiseReq(final HomeworkBean bean, final ImageView iv_praise, final TextView tv_number) {
        int assignmentId = bean.assignmentId;
        MainPageTask.getHomeworkPraise(assignmentId, new ApiCallBack2<Msg>() {
            @Override
            public void onMsgSuccess(Msg data) {
                super.onMsgSuccess(data);
                try {
                    int like = bean.like;
                    bean.setLikeStatus(true);
                    // The pre-increment makes the bean and the label below both get the new count.
                    bean.setLike(++like);
                    iv_praise.setImageResource(R.mipmap.praised_homework);
                    tv_number.setText(like > 0 ? "" + like : "");
                } catch (Exception e) {
                    Logger.e(Log.getStackTraceString(e));
                }
            }
        });
    }

    /**
     * 请求列表数据
     */
    private void getListReq() {
        // Created on first use because onDestroy sets it back to null.
        if (contentList == null) {
            contentList = new ArrayList<>();
        }
        MainPageTask.getMyHomeworkList(index, new ApiCallBack2<List<HomeworkBean>>() {
            @Override
            public void onFinish() {
                super.onFinish();
                try {
                    // Stops the pull or load-more animation through reqFinish.
                    reqFinish();
                } catch (Exception e) {
                    Logger.e(Log.getStackTraceString(e));
                }
            }

            @Override
            public void onResultNullOrEmptyList(ApiResult<List<HomeworkBean>> result) {
                super.onResultNullOrEmptyList(result);
                try {
                    // An empty first page shows the empty view in the header. An empty later page
                    // tells the footer there is nothing more to load.
                    if (refresh) {
                        ll_empty.setVisibility(View.VISIBLE);
                    } else {
                        recyclerView.setNoMore(true);
                    }
                } catch (Exception e) {
                    Logger.e(Log.getStackTraceString(e));
                }
            }

            @Override
            public void onMsgSuccess(List<HomeworkBean> data) {
                super.onMsgSuccess(data);
                try {
                    if (refresh) {
                        // Hides any empty view left from an earlier refresh and drops the old
                        // rows, so page 0 replaces the list instead of adding to it.
                        ll_empty.setVisibility(View.GONE);
                        contentList.clear();
                    }
                    // The page number only moves forward here, so an empty or failed page is asked
                    // for again with the same number on the next load-more.
                    index++;
                    contentList.addAll(data);
                    adapter.setData(contentList);
                } catch (Exception e) {
                    Logger.e(Log.getStackTraceString(e));
                }
            }
        });
    }

    private void initHeader() {
        // The empty view sits inside the list header, so it scrolls with the list. It stays hidden
        // until a refresh returns nothing.
        headerView = LayoutInflater.from(act).inflate(R.layout.header_my_homework, null);
        ll_empty = headerView.findViewById(R.id.ll_empty);
        ll_empty.setVisibility(View.GONE);
    }

    private void initLRecyclerViewRefresh(LRecyclerView recyclerView) {
        recyclerView.setPullRefreshEnabled(true);
        recyclerView.setLoadMoreEnabled(true);
        recyclerView.setLoadingMoreProgressStyle(ProgressStyle.BallSpinFadeLoader);
        recyclerView.setFooterViewColor(R.color.text_color_grey, R.color.text_color_grey, R.color.white);
        recyclerView.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                recyclerView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // Restarting at page 0 with refresh set makes the success handler clear
                        // the old rows first.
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
                        // Keeps the current page number so the next page is added after the rows
                        // already shown.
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
        adapter = new MyHomeworkAdapter(act);
        lRecyclerViewAdapter = new LRecyclerViewAdapter(adapter);
        lRecyclerViewAdapter.addHeaderView(headerView);
        recyclerView.setAdapter(lRecyclerViewAdapter);
    }

    /**
     * 请求完毕,取消动画
     */
    private void reqFinish() {
        if (recyclerView != null) {
            recyclerView.refreshComplete(10);
        }
    }

    /**
     * Starts a pull-to-refresh, whose listener loads page 0, and sets the title text.
     */
    public void initData() {
        recyclerView.refresh();
        setTopTxt("\u6211\u7684\u4f5c\u4e1a");
    }

    public void initListeners() {
        lRecyclerViewAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // getItemBean returns null for a position past the end of the data, and such
                // clicks are ignored.
                HomeworkBean bean = adapter.getItemBean(position);
                if (bean == null) {
                    return;
                }
                int id = bean.assignmentId;
                Intent intent = new Intent(act, HomeworkDetailActivity.class);
                // The detail screen receives the assignment id under the key "id".
                intent.putExtra("id", id);
                startActivity(intent);
            }
        });

        adapter.setOnPraiseListener(new MyHomeworkAdapter.OnPraiseListener() {
            @Override
            public void onPraiseListener(HomeworkBean bean, ImageView iv_praise, TextView tv_number) {
                // Logged-out users are sent to login. The LoginSuccessEvent that follows later
                // makes onResume reload the list.
                if (!UserDao.checkUserIsLogin()) {
                    goToLogin();
                    return;
                }

                if (bean == null) {
                    return;
                }
                Boolean isPraise = bean.likeStatus;
                // A null likeStatus counts as not yet praised. An item that is already praised
                // does nothing, so a second tap never sends another request.
                if (isPraise == null || !isPraise) {
                    getHomeWorkPraiseReq(bean, iv_praise, tv_number);
                }
            }
        });
    }

    public void initView() {
        recyclerView = (LRecyclerView) findViewById(R.id.recyclerView);
        initHeader();
        initRecycler();
        initLRecyclerViewRefresh(recyclerView);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TAG = MyHomeworkActivity.class.getSimpleName();
        act = this;

        // Registration is needed for onEventMainThread to receive login events. onDestroy removes
        // it.
        EventBus.getDefault().register(act);
        setContentView(R.layout.activity_my_homework);
        initView();
        initData();
        initListeners();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        EventBus.getDefault().unregister(act);

        ll_empty = null;

        if (recyclerView != null) {
            recyclerView.removeAllViews();
        }

        linearLayoutManager = null;
        if(adapter != null) {
            adapter.clear();
            adapter = null;
        }

        act = null;

        if (contentList != null) {
            contentList.clear();
            contentList = null;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(LoginSuccessEvent loginSuccessEvent) {
        // Only records the result. The reload happens in onResume, when this screen is shown
        // again.
        login_again = loginSuccessEvent.loginSuccess();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (login_again) {
            login_again = false;
            // Clears the previous rows at once, then starts a refresh that resets paging to page
            // 0.
            adapter.clear();
            recyclerView.refresh();
        }
    }
}
