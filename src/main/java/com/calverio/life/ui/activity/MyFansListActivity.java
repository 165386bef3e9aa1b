/*
 * Lists a user's fans in a pull-to-refresh list, with a header that shows the fan count, using the
 * same adapter and paging as the follow list. Without a "userid" extra it shows the logged-in
 * user's fans under the title "我的粉丝"; with one, it shows that user's fans under "粉丝". Pull-down
 * reloads page 0, pull-up and reaching the last row append the adapter's next page, and the
 * adapter's load-over flag decides whether pull-up stays enabled. The header count comes only from
 * the "USERNUM" extra.
 */
package com.calverio.life.ui.activity;

import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.calverio.life.R;
import com.calverio.life.adapter.AttentionItmeAdapter;
import com.calverio.life.base.BaseTitleActivity;
import com.calverio.life.bean.AttentionModel;
import com.calverio.life.model.UserDao;
import com.calverio.life.net.UserTask;
import com.calverio.life.net.callback.ApiCallBack2;
import com.calverio.life.net.utils.ApiResult;
import com.calverio.life.ui.empty.EmptyLayout;
import com.calverio.life.util.DateUtil;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView2;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

/**
 * 我的粉丝
 */
public class MyFansListActivity extends BaseTitleActivity implements
        AttentionItmeAdapter.UpdateNum {

    TextView tv_title;
    PullToRefreshListView2 plv;
    ListView lv;
    AttentionItmeAdapter adapter;
    EmptyLayout emptyLayout;
    View headview;
    int num;
    String userid;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_listview_pulltoreflash);
    }

    @Override
    public void initView() {
        super.initView();
        plv = (PullToRefreshListView2) findViewById(R.id.plv);
        lv = plv.getRefreshableView();
        plv.setMode(PullToRefreshBase.Mode.PULL_FROM_START);

        emptyLayout = (EmptyLayout) getLayoutInflater().inflate(R.layout.view_empty, null);
        plv.setEmptyView(emptyLayout);

        headview = getLayoutInflater().inflate(R.layout.attention_head_textview, null);
        tv_title = (TextView) headview.findViewById(R.id.tv_title);
        // Added before initData sets the adapter, because older ListView versions reject headers
        // added after an adapter is set.
        lv.addHeaderView(headview);
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("我的粉丝");
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("我的粉丝");
        MobclickAgent.onPause(this);
    }

    @Override
    public void initData() {
        num = getIntent().getIntExtra("USERNUM", 0);
        if (getIntent().hasExtra("userid")) {
            userid = getIntent().getStringExtra("userid");
            // The title depends on whose fans are listed, so it is chosen here together with
            // userid rather than in initView.
            setTopTxt("粉丝");
        } else {
            userid = UserDao.getUserId();
            setTopTxt("我的粉丝");
        }
        adapter = new AttentionItmeAdapter(this, null, this);
        plv.setAdapter(adapter);
        plv.setMode(PullToRefreshBase.Mode.BOTH);
        plv.getLoadingLayoutProxy().setLastUpdatedLabel("上次更新时间:");
        UserDao.getLoginUserInfo();
        tv_title.setText(num + "个粉丝");
        // No request is made here directly; rows load through the refresh and last-item listeners,
        // and smoothScrollPull runs on the list 500 ms later.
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
        plv.setOnLastItemVisibleListener(new PullToRefreshBase.OnLastItemVisibleListener() {

            @Override
            public void onLastItemVisible() {
                // Stops end-of-list requests once the adapter reports all pages loaded; pull-up is
                // turned off separately, in getFansList.
                if (!adapter.getIsLoadOver()) {
                    getFansList(false);
                }
            }
        });
        plv.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2() {

            @Override
            public void onPullDownToRefresh(PullToRefreshBase refreshView) {
                getFansList(true);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase refreshView) {
                getFansList(false);
            }
        });
    }

    private void onFinishLoad() {
        plv.getLoadingLayoutProxy().setLastUpdatedLabel("更新时间:" + DateUtil.getCurrentTime());
        plv.onRefreshComplete();
    }

    /**
     * 获取粉丝列表
     */
    private void getFansList(final boolean isreflash) {
        // Page 0 on refresh, otherwise the next page number from the adapter; each request asks
        // for 20 items.
        int page = isreflash ? 0 : adapter.getPage();

        UserTask.getFansList(userid, page, 20, new ApiCallBack2<List<AttentionModel>>() {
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
            public void onMsgSuccess(List<AttentionModel> param) {
                super.onMsgSuccess(param);
                if (param != null && param.size() > 0) {
                    // Rows are replaced only when new ones arrive, and BOTH is restored so pull-up
                    // works again after an earlier load turned it off.
                    if (isreflash) {
                        adapter.clear();
                        plv.setMode(PullToRefreshBase.Mode.BOTH);
                    }
                    adapter.addList(param);
                    // Once the adapter reports the last page, only pull-down remains.
                    if (adapter.getIsLoadOver()) {
                        plv.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                    }
                }
            }

            @Override
            public void onMsgFailure(String errMsg) {
                super.onMsgFailure(errMsg);
            }

            @Override
            public void onResultNullOrEmptyList(ApiResult<List<AttentionModel>> result) {
                super.onResultNullOrEmptyList(result);
                // Only an empty refresh clears the list and shows the no-fans text; an empty next
                // page keeps the current rows.
                if (isreflash) {
                    adapter.clear();
                    emptyLayout.setNoDataContent("还没有关注你的粉丝哦");
                    emptyLayout.setErrorType(EmptyLayout.NODATA);
                }
            }
        });
    }

    @Override
    public void show() {
    }
}
