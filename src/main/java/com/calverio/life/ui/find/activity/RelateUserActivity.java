/*
 * Shows a paged, pull-to-refresh list of users matching a search string passed in the launching
 * intent, and lets the user open a profile or toggle a subscription per row. Pull-to-refresh and
 * load-more each wait 500 ms, set the shared refresh flag and page index, then call
 * getRelateUserReq. Its success callback replaces or extends the shared list and hands it to the
 * adapter, and its finish callback stops the loading indicator. Subscribe taps store the tapped
 * bean in a field, and a subscribe or unsubscribe request updates that bean and the row's text
 * view when it succeeds.
 */
package com.calverio.life.ui.find.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import androidx.recyclerview.widget.LinearLayoutManager;
import android.view.View;

import com.calverio.life.R;
import com.calverio.life.base.BaseTitleActivity;
import com.calverio.life.bean.AuthorEntity;
import com.calverio.life.bean.Msg;
import com.calverio.life.bean.RelateUserBean;
import com.calverio.life.net.CommunityTask;
import com.calverio.life.net.callback.ApiCallBack2;
import com.calverio.life.ui.activity.UserInfoActivity;
import com.calverio.life.ui.find.adapter.RelateUserAdapter;
import com.calverio.life.view.MyTextView;
import com.github.jdsjlzx.interfaces.OnItemClickListener;
import com.github.jdsjlzx.interfaces.OnLoadMoreListener;
import com.github.jdsjlzx.interfaces.OnRefreshListener;
import com.github.jdsjlzx.recyclerview.LRecyclerView;
import com.github.jdsjlzx.recyclerview.LRecyclerViewAdapter;
import com.github.jdsjlzx.recyclerview.ProgressStyle;

import java.util.ArrayList;
import java.util.List;

public class RelateUserActivity extends BaseTitleActivity {


    /**
     * Set true by pull-to-refresh and false by load-more, and read only when a response arrives to
     * decide whether the list is cleared first.
     */
    boolean refresh;
    LRecyclerView recyclerView;
    RelateUserAdapter adapter;
    ArrayList<RelateUserBean> relateUserList;
    Activity act;
    /**
     * Page number sent with each search request: reset to 0 on refresh and raised by one per
     * successful response.
     */
    int index;
    private LRecyclerViewAdapter lRecyclerViewAdapter;
    private String searchValue;
    /**
     * Last row whose subscribe button was tapped; the request methods copy it into a local, so
     * each reply updates the bean it was sent for even if another row is tapped meanwhile.
     */
    RelateUserBean relateUserBean;
    /**
     * Button labels for the two subscription states, read once in onCreate.
     */
    String subscribed, add_subscribe;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        searchValue = getIntent().getStringExtra("searchValue");
        subscribed = getResources().getString(R.string.toast_cycle_list_subscribed);//已订阅
        add_subscribe = getResources().getString(R.string.add_subscribe);//订阅
        act = this;
        setContentView(R.layout.activity_relate_user);
    }

    @Override
    public void initView() {
        super.initView();
        recyclerView = (LRecyclerView) findViewById(R.id.relate_user_list);
        initRecycler();
        initLRecyclerViewRefresh(recyclerView);
        // Fires the refresh listener, so the first page (index 0) loads after the 500 ms delay.
        recyclerView.refresh();//开始加载数据（首次进入刷新）
    }

    private void initRecycler() {
        LinearLayoutManager layout = new LinearLayoutManager(act);
        layout.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layout);
        adapter = new RelateUserAdapter(act);
        lRecyclerViewAdapter = new LRecyclerViewAdapter(adapter);
        adapter.setHasStableIds(true);
        lRecyclerViewAdapter.setHasStableIds(true);
        recyclerView.setAdapter(lRecyclerViewAdapter);
    }

    private void initLRecyclerViewRefresh(final LRecyclerView recycler) {
        recycler.setPullRefreshEnabled(true);
        recycler.setLoadMoreEnabled(true);
        recycler.setLoadingMoreProgressStyle(ProgressStyle.BallSpinFadeLoader);
        recycler.setFooterViewColor(R.color.text_color_main, R.color.text_color_main, R.color.white);
        recycler.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                recycler.postDelayed(new Runnable() {

                    @Override
                    public void run() {
                        refresh = true;
                        // Restarting at page 0 pairs with the list clear in onMsgSuccess.
                        index = 0;
                        getRelateUserReq();
                    }
                }, 500);//获取数据

            }
        });

        recycler.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                recycler.postDelayed(new Runnable() {

                    @Override
                    public void run() {
                        refresh = false;
                        // Index is left as is, so the request asks for the page after the last one
                        // received.
                        getRelateUserReq();
                    }
                }, 500);
            }
        });
    }

    /**
     * 联合搜索之用户搜索列表
     */
    final void getRelateUserReq() {
        // Created lazily and kept, so refresh and load-more both work on one list.
        if (relateUserList == null) {
            relateUserList = new ArrayList<RelateUserBean>();
        }
        CommunityTask.getRelateUserSearchList(index, 1, searchValue, new ApiCallBack2<List<RelateUserBean>>() {
            @Override
            public void onFinish() {
                super.onFinish();
                // recyclerView is nulled in onDestroy, so a reply arriving after that must not
                // touch it.
                if (recyclerView != null) {
                    recyclerView.refreshComplete(0);
                }
            }

            @Override
            public void onMsgSuccess(List<RelateUserBean> list) {
                super.onMsgSuccess(list);
                // adapter is nulled in onDestroy; a late reply is dropped and index stays
                // unchanged.
                if (adapter == null) {
                    return;
                }
                // Example: after a refresh reply index becomes 1, so the next load-more requests
                // page 1; a failed request leaves index unchanged, so the same page is asked for
                // again.
                index += 1;
                if (refresh) {//刷新时清空数据
                    relateUserList.clear();
                }
                relateUserList.addAll(list);
                // The adapter receives the whole accumulated list each time, not just the new
                // page.
                adapter.setData(relateUserList);
            }
        });
    }

    @Override
    public void initData() {
        super.initData();
        setTopTxt(getString(R.string.search_user));// 搜用户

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
                //跳转个人主页
                RelateUserBean userBean = adapter.getItemBean(position);
                // A position without a bean is ignored, so no profile screen opens.
                if (userBean != null) {
                    Intent intent = new Intent(act, UserInfoActivity.class);
                    AuthorEntity authorEntity = new AuthorEntity();
                    authorEntity.setId(userBean.customerId);
                    authorEntity.userName = userBean.userName;
                    // The profile screen gets only the id and user name of the tapped row.
                    intent.putExtra("USERMODEL", authorEntity);
                    startActivity(intent);
                }
            }
        });

        //订阅
        adapter.setOnSubscribeListener(new RelateUserAdapter.OnSubscribeListener() {
            @Override
            public void OnSubscribeListener(RelateUserBean relateUserBean, MyTextView im_subscrib) {
                RelateUserActivity.this.relateUserBean = relateUserBean;
                Boolean subscribe = RelateUserActivity.this.relateUserBean.subscribe;
                String customerId = RelateUserActivity.this.relateUserBean.customerId;
                // A null subscribe flag counts as not subscribed, so the tap sends a subscribe
                // request.
                if (subscribe != null && subscribe) {
                    getCancleSubscribeReq(im_subscrib, customerId);//取消订阅
                } else {
                    getSubscribeReq(im_subscrib, customerId);//加订阅
                }
            }
        });
    }

    /**
     * 加订阅
     */
    final void getSubscribeReq(final View im_subscrib, String customerId) {
        final RelateUserBean bean = relateUserBean;
        CommunityTask.getSubscribe(customerId, new ApiCallBack2<Msg>() {
            @Override
            public void onMsgSuccess(Msg msg) {
                super.onMsgSuccess(msg);
                // Updating the bean makes the next tap on this row send an unsubscribe request.
                bean.setSubscribe(true);
                // The view passed in is cast back to MyTextView, which the adapter listener
                // supplies.
                MyTextView subscrib = (MyTextView) im_subscrib;
                subscrib.setText(subscribed);
                subscrib.setBackgroundResource(R.drawable.ic_subscribed);
            }
        });
    }

    /**
     * 取消订阅
     */
    final void getCancleSubscribeReq(final View im_subscrib, String anthorId) {
        final RelateUserBean bean = relateUserBean;
        CommunityTask.getCancleSubscribe(anthorId, new ApiCallBack2<Msg>() {
            @Override
            public void onMsgSuccess(Msg msg) {
                super.onMsgSuccess(msg);
                // Mirrors getSubscribeReq: the next tap on this row will subscribe again.
                bean.setSubscribe(false);
                MyTextView subscrib = (MyTextView) im_subscrib;
                subscrib.setText(add_subscribe);
                subscrib.setBackgroundResource(R.drawable.ic_subscribe);
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (recyclerView != null) {
            // Dropping the view and adapter references lets in-flight callbacks see null and skip
            // their UI work.
            recyclerView.removeAllViews();
            recyclerView = null;
        }
        if (adapter != null) {
            adapter = null;
        }
        if (relateUserList != null) {
            // The list is emptied but kept, so a late reply that reaches it would not hit a null.
            relateUserList.clear();
        }
    }
}
