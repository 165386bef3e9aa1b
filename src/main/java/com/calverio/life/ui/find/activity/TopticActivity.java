/*
 * Shows the posts of one topic, whose tag is cut from the launching intent's data string, in a
 * pull-to-refresh, load-more list, paging through CommunityTask.getTopticList with the shared
 * index, refresh and list fields. Item and comment taps open CircleDetailActivity, avatar taps
 * open UserInfoActivity, and praise and collect taps send login-gated requests whose callbacks
 * update the row's bean, count text and icon in place. initView must run before initListeners,
 * because the listeners are attached to adapters created in initRecycler.
 */
package com.calverio.life.ui.find.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import androidx.recyclerview.widget.LinearLayoutManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.calverio.life.R;
import com.calverio.life.base.BaseTitleActivity;
import com.calverio.life.bean.AuthorEntity;
import com.calverio.life.bean.CircleListBean;
import com.calverio.life.bean.CircleListBean.BbsAuthorBean;
import com.calverio.life.bean.Msg;
import com.calverio.life.bean.RelateUserBean;
import com.calverio.life.model.UserDao;
import com.calverio.life.net.CommunityTask;
import com.calverio.life.net.callback.ApiCallBack2;
import com.calverio.life.ui.activity.UserInfoActivity;
import com.calverio.life.ui.find.adapter.CircleAdapter;
import com.calverio.life.ui.find.adapter.CircleAdapter.OnCollectListener;
import com.calverio.life.ui.find.adapter.CircleAdapter.OnCommentListener;
import com.calverio.life.ui.find.adapter.CircleAdapter.OnImageViewListener;
import com.calverio.life.ui.find.adapter.CircleAdapter.OnPraiseListener;
import com.calverio.life.ui.login.activity.LoginActivity;
import com.calverio.life.util.StringUtils;
import com.github.jdsjlzx.interfaces.OnItemClickListener;
import com.github.jdsjlzx.interfaces.OnLoadMoreListener;
import com.github.jdsjlzx.interfaces.OnRefreshListener;
import com.github.jdsjlzx.recyclerview.LRecyclerView;
import com.github.jdsjlzx.recyclerview.LRecyclerViewAdapter;
import com.github.jdsjlzx.recyclerview.ProgressStyle;

import java.util.ArrayList;
import java.util.List;

/**
 * 圈子 activity
 */
public class TopticActivity extends BaseTitleActivity {

    private String searchcode;

    private RelateUserBean relateUserBean;

    private String subscribed;

    private String add_subscribe;

    Activity act;

    LRecyclerView recyclerView;

    CircleAdapter circleAdapter;

    private LRecyclerViewAdapter lRecyclerViewAdapter;

    /**
     * True when the next successful page should replace the list instead of being appended to it.
     */
    boolean refresh;

    /**
     * Page number for the next request; 0 means the first page.
     */
    int index;

    /**
     * Shared by every navigation listener and overwritten on each tap.
     */
    Intent intent;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        subscribed = getResources().getString(R.string.btn_fgps_subscribed);
        add_subscribe = getResources().getString(R.string.btn_fgps_add_subscribe);
        act = this;
        setContentView(R.layout.activity_bbslist);
    }

    @Override
    public void initView() {
        super.initView();
        recyclerView = (LRecyclerView) findViewById(R.id.lrecyclerview);
        initRecycler();
        initLRecyclerViewRefresh(recyclerView);
        // Starts the first refresh, which loads page 0 once the 500 ms delay in the refresh
        // listener has passed.
        recyclerView.refresh();
    }

    private void initRecycler() {
        LinearLayoutManager llmanager = new LinearLayoutManager(act);
        llmanager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(llmanager);
        // The LRecyclerViewAdapter wraps this adapter to add the refresh header and load-more
        // footer, so item clicks are registered on the wrapper while row-level listeners go on the
        // inner adapter.
        circleAdapter = new CircleAdapter(act, 0);
        lRecyclerViewAdapter = new LRecyclerViewAdapter(circleAdapter);
        circleAdapter.setHasStableIds(true);
        lRecyclerViewAdapter.setHasStableIds(true);
        recyclerView.setAdapter(lRecyclerViewAdapter);
    }

    // 下拉刷新
    private void initLRecyclerViewRefresh(final LRecyclerView view) {
        view.setPullRefreshEnabled(true);
        view.setLoadMoreEnabled(true);
        view.setLoadingMoreProgressStyle(ProgressStyle.BallSpinFadeLoader);
        view.setFooterViewColor(R.color.colorAccent, R.color.colorAccent, R.color.colorText);

        view.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                view.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // Resets paging so the response for page 0 clears the old rows; the flag
                        // is set before the request, so the response sees it.
                        refresh = true;
                        index = 0;
                        getTopticReq();
                    }
                }, 500);
            }
        });
        view.setOnLoadMoreListener(new OnLoadMoreListener() {

            @Override
            public void onLoadMore() {
                view.postDelayed(new Runnable() {
                    public void run() {
                        // index is left as is, so the request continues from the page after the
                        // last one loaded.
                        refresh = false;
                        getTopticReq();
                    }
                }, 500);

            }
        });
    }

    @SuppressWarnings("unchecked")
    final void getTopticReq() {
        // The list is created lazily because the field is null until the first request.
        if (list == null)
            list = new ArrayList();
        CommunityTask.getTopticList(index, searchcode, new ApiCallBack2<List<CircleListBean>>() {

            @Override
            public void onFinish() {
                super.onFinish();
                // Ends the refresh or load-more indicator; the null check covers responses that
                // arrive after onDestroy has cleared recyclerView.
                if (recyclerView != null)
                    recyclerView.refreshComplete(0);
            }

            @Override
            public void onMsgSuccess(List<CircleListBean> data) {
                super.onMsgSuccess(data);
                // Advances only on success, so a failed page is requested again next time. For
                // example, after a refresh loads page 0, index becomes 1 and the next load-more
                // asks for page 1.
                index++;
                if (refresh) {
                    list.clear();
                }
                list.addAll(data);
                // The adapter gets the whole accumulated list each time, not just the new page.
                circleAdapter.setData(list);
            }
        });
    }

    @Override
    public void initData() {
        super.initData();
        String dataString = getIntent().getDataString();
        setTopTxt("#" + (searchcode = dataString.substring(dataString.indexOf("#") + 1, dataString.length() - 1)) + "#");
    }

    @Override
    public void requestDataFromNet() {
        super.requestDataFromNet();
    }

    ArrayList<CircleListBean> list;

    @Override
    public void initListeners() {
        super.initListeners();
        lRecyclerViewAdapter.setOnItemClickListener(new OnItemClickListener() {

            @Override
            public void onItemClick(View view, int position) {
                // The size check skips positions that have no loaded post.
                if (list != null && list.size() > position) {
                    CircleListBean bbsPost = list.get(position);
                    if (null != bbsPost) {
                        String id = bbsPost.id;
                        int type = bbsPost.type;
                        intent = new Intent(act, CircleDetailActivity.class);
                        intent.putExtra("id", id);
                        intent.putExtra("type", type);
                        startActivity(intent);
                    }

                }
            }
        });

        circleAdapter.setOnImageViewListener(new OnImageViewListener() {

            @Override
            public void OnImageViewListener(CircleListBean circleListBean) {
                if (null != circleListBean) {
                    BbsAuthorBean bbsAuthorBeans = circleListBean.bbsAuthor;

                    intent = new Intent(act, UserInfoActivity.class);
                    AuthorEntity authorEntity = new AuthorEntity();
                    // Only the author's id and user name are passed on to the profile screen,
                    // under the "USERMODEL" key.
                    authorEntity.setId(bbsAuthorBeans.customerId);
                    authorEntity.userName = bbsAuthorBeans.userName;
                    intent.putExtra("USERMODEL",authorEntity);
                    startActivity(intent);
                }

            }
        });

        circleAdapter.setOnCollectListener(new OnCollectListener() {

            @Override
            public void OnCollectListener(CircleListBean circleListBean, ImageView img,TextView txt) {
                // A blank user id means nobody is logged in, so the login screen opens and nothing
                // is sent.
                if (!StringUtils.isNotBlank(UserDao.getUserId())) {
                    startActivity(new Intent(act, LoginActivity.class));
                    return;
                }
                if (null != circleListBean) {
                    Boolean collect = circleListBean.collect;
                    int typeC = circleListBean.type;
                    String postIdC = circleListBean.id;
                    // A null collect flag counts as not collected, so the tap sends a collect
                    // request; only an explicit true sends a cancel.
                    if (null != collect && collect) {
                        getCancleCollectReq(typeC,postIdC,img,txt,circleListBean);
                    } else {
                        getCollectReq(typeC,postIdC,img,txt,circleListBean);
                    }
                }
            }
        });

        circleAdapter.setOnCommentListener(new OnCommentListener() {

            @Override
            public void OnCommentListener(CircleListBean circleListBean) {
                if (null != circleListBean) {
                    String postId = circleListBean.id;
                    int typeF = circleListBean.type;
                    intent = new Intent(act, CircleDetailActivity.class);
                    intent.putExtra("id", postId);
                    intent.putExtra("type", typeF);
                    startActivity(intent);
                }
            }
        });

        circleAdapter.setOnPraiseListener(new OnPraiseListener() {

            @Override
            public void OnPraiseListener(CircleListBean circleListBean, ImageView img, TextView txt) {
                if (!StringUtils.isNotBlank(UserDao.getUserId())) {
                    startActivity(new Intent(act, LoginActivity.class));
                    return;
                }
                if (null != circleListBean) {
                    Boolean appoint = circleListBean.appoint;
                    int typeP = circleListBean.type;
                    String postIdP = circleListBean.id;
                    // A praise is sent only when appoint is explicitly false; a null flag or an
                    // already-praised post does nothing, and there is no path to withdraw a
                    // praise.
                    if (null != appoint && !appoint) {
                        getPraiseReq(typeP,postIdP,img,txt,circleListBean);
                    }
                }
            }

        });
    }

    /**
     * Sends the praise, then marks the bean praised and shows the server's new count. Because the
     * bean is updated, a second tap on the same row is ignored.
     */
    final void getPraiseReq(int type, String postId, final ImageView img, final TextView txt,final CircleListBean  bean) {
        CommunityTask.getCirclePraise(type, postId, new ApiCallBack2<Msg>() {

            @Override
            public void onMsgSuccess(Msg btDatas) {
                super.onMsgSuccess(btDatas);
                bean.setAppoint(true);
                // The returned count arrives as a Double, which is typical of JSON numbers parsed
                // by Gson, and intValue truncates it for display. For example, 12.0 is shown as
                // "12".
                Double a = (Double) btDatas.getData();
                txt.setText(String.valueOf(a.intValue()));
                img.setImageResource(R.drawable.post_topic_like_02);
            }

            @Override
            public void onMsgFailure(String msg) {
                super.onMsgFailure(msg);
            }
        });

    }

    /**
     * The counterpart of getCancleCollectReq. Marking the bean as collected makes the next tap on
     * this row send a cancel request.
     */
    final void getCollectReq(int type, String sourceId, final ImageView img,final TextView txt,final CircleListBean  bean) {
        CommunityTask.getCircleCollect(type, sourceId, new ApiCallBack2<Msg>() {

            @Override
            public void onMsgSuccess(Msg btDatas) {
                super.onMsgSuccess(btDatas);
                bean.setCollect(true);
                Double a = (Double) btDatas.getData();
                txt.setText(String.valueOf(a.intValue()));
                // Swaps to the icon for the collected state; the count text comes from the server
                // response, not a local increment.
                img.setImageResource(R.drawable.selector_collect_cancle);
            }
        });
    }

    /**
     * Reverses getCollectReq. It sets collect to false so the next tap collects again, and shows
     * the count returned by the server.
     */
    final void getCancleCollectReq(int type, String sourceId, final ImageView img, final TextView txt, final CircleListBean bean) {
        CommunityTask.getCircleCancleCollect(type, sourceId, new ApiCallBack2<Msg>() {

            @Override
            public void onMsgSuccess(Msg btDatas) {
                super.onMsgSuccess(btDatas);
                bean.setCollect(false);
                Double a = (Double) btDatas.getData();
                txt.setText(String.valueOf(a.intValue()));
                img.setImageResource(R.drawable.selector_collect);
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if(recyclerView != null){
            recyclerView.removeAllViews();
            // Nulling the view lets late request callbacks skip refreshComplete, through the null
            // check in onFinish.
            recyclerView = null;
        }
        if(list != null){
            // Clears the rows held in the shared list, which is the same instance the adapter was
            // last given.
            list.clear();
        }
    }
}
