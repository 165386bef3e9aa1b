/*
 * Shows a paged list of honors for one user, fetched from the server 20 at a time into a
 * pull-to-refresh list. initView binds the list and its empty view. initData picks the user and
 * title, attaches the adapter and starts a pull after 500 ms. initListeners wires the pull-down,
 * pull-up and last-item events to getHonorList. Pull-down asks for page 0 and replaces the list,
 * while the other two ask for the adapter's page and append. Each finished request stamps the
 * update time and closes the refresh header, and the list's mode follows whether the adapter
 * reports every page loaded.
 */
package com.calverio.life.ui.activity;

import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.calverio.life.R;
import com.calverio.life.adapter.HonorItmeAdapter;
import com.calverio.life.base.BaseTitleActivity;
import com.calverio.life.bean.HonorModel;
import com.calverio.life.model.UserDao;
import com.calverio.life.net.UserTask;
import com.calverio.life.net.callback.ApiCallBack2;
import com.calverio.life.net.utils.ApiResult;
import com.calverio.life.ui.empty.EmptyLayout;
import com.calverio.life.util.DateUtil;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.baoyz.swipemenulistview.SwipeMenuListView;
import com.handmark.pulltorefresh.library.PullToRefreshListView2;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

public class MyHonorListActivity extends BaseTitleActivity {
    PullToRefreshListView2 plv;
    ListView lv;
    HonorItmeAdapter adapter;
    EmptyLayout emptyLayout;
    /**
     * The user whose honors are fetched: the "userid" extra when present, otherwise the logged-in
     * user from UserDao.
     */
    String userid;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_listview_pulltoreflash);
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("我的荣誉");
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("我的荣誉");
        MobclickAgent.onPause(this);
    }

    @Override
    public void initView() {
        super.initView();
        plv = (PullToRefreshListView2) findViewById(R.id.plv);
        lv = plv.getRefreshableView();
        // Pull-up stays off until initData has attached the adapter and switched the mode to BOTH.
        plv.setMode(PullToRefreshBase.Mode.PULL_FROM_START);

        // Inflated without a parent and handed to the list as its empty view; the no-data branch
        // of getHonorList later sets its text and type.
        emptyLayout = (EmptyLayout) getLayoutInflater().inflate(R.layout.view_empty, null);
        plv.setEmptyView(emptyLayout);
    }

    @Override
    public void initData() {
        // A caller-supplied user id shows another user's honors under the plain title; without it
        // the page lists the current user's own honors.
        if (getIntent().hasExtra("userid")) {
            userid = getIntent().getStringExtra("userid");
            setTopTxt("荣誉");
        } else {
            userid = UserDao.getUserId();
            setTopTxt("我的荣誉");
        }

        adapter = new HonorItmeAdapter(this, null);
        plv.setAdapter(adapter);
        plv.setMode(PullToRefreshBase.Mode.BOTH);
        plv.getLoadingLayoutProxy().setLastUpdatedLabel("上次更新时间:");

        // initData never calls getHonorList itself; loading only runs through the listeners set in
        // initListeners, and this delayed pull on the list is what starts it.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                plv.smoothScrollPull();
            }
        }, 500);
    }

    @Override
    public void initListeners() {
        super.initListeners();
        plv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

            }
        });

        // Reaching the bottom fetches the next page automatically, but only while the adapter says
        // more remain.
        plv.setOnLastItemVisibleListener(new PullToRefreshBase.OnLastItemVisibleListener() {
            @Override
            public void onLastItemVisible() {
                if (!adapter.getIsLoadOver())
                    getHonorList(false);
            }
        });

        plv.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<SwipeMenuListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<SwipeMenuListView> refreshView) {
                getHonorList(true);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<SwipeMenuListView> refreshView) {
                getHonorList(false);
            }


        });

    }

    /**
     * Called from onFinish, so it runs after every request whatever its outcome, stamping the
     * current time and ending the refresh animation.
     */
    private void onFinishLoad() {
        plv.getLoadingLayoutProxy().setLastUpdatedLabel("更新时间:" + DateUtil.getCurrentTime());
        plv.onRefreshComplete();
    }

    private void getHonorList(final boolean isreflash) {
        int page;
        // A refresh always restarts at page 0; loading more uses the page index the adapter
        // reports.
        if (isreflash)
            page = 0;
        else
            page = adapter.getPage();

        UserTask.getHonorList(userid, page, 20, new ApiCallBack2<List<HonorModel>>() {

            @Override
            public void onStart() {
                super.onStart();
            }

            @Override
            public void onFinish() {
                super.onFinish();
                onFinishLoad();
            }

            @Override
            public void onMsgFailure(String errMsg) {
                super.onMsgFailure(errMsg);

            }

            @Override
            public void onMsgSuccess(List<HonorModel> honorList) {
                super.onMsgSuccess(honorList);
                // A null or empty list leaves the items already shown untouched.
                if (honorList != null && honorList.size() > 0) {
                    // Clearing before adding makes a refresh replace the list instead of appending
                    // to it, and BOTH turns pull-up back on in case an earlier load switched it
                    // off.
                    if (isreflash) {
                        adapter.clear();
                        plv.setMode(PullToRefreshBase.Mode.BOTH);
                    }
                    adapter.addList(honorList);

                    // Once the adapter reports everything loaded, only pull-down remains, so
                    // pull-up cannot ask for a page past the last one.
                    if (adapter.getIsLoadOver()) {
                        plv.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                    }
                }
            }

            @Override

            public void onResultNullOrEmptyList(ApiResult<List<HonorModel>> result) {
                super.onResultNullOrEmptyList(result);
                // Only an empty first page shows the no-data message; an empty later page keeps
                // the current items on screen.
                if (isreflash) {
                    emptyLayout.setNoDataContent("还没有获得荣誉哦！");
                    emptyLayout.setErrorType(EmptyLayout.NODATA);
                }
            }
        });
    }
}
