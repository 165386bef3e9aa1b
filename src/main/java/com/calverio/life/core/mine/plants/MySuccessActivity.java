/*
 * Shows the user's medals in a three-column grid split into an obtained section and an unobtained
 * section, each headed by a full-width title row. getReq fetches both lists, puts a caption-only
 * title bean in front of each non-empty one, keeps them in myList and list, and hands them to
 * MySuccessAdapter; the click handler and the span lookup both treat myList.size() as the point
 * where the obtained section ends. Tapping an obtained medal opens a dialog to share it or to
 * switch its use on or off, after which the grid is fetched again; tapping an unobtained medal
 * opens one of two other dialogs. A login event that arrives while the screen is away triggers one
 * reload on the next resume.
 */
package com.calverio.life.core.mine.plants;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;

import com.calverio.life.R;
import com.calverio.life.base.BaseTitleActivity;
import com.calverio.life.bean.Msg;
import com.calverio.life.bean.ShareBean;
import com.calverio.life.bean.SuccessBean;
import com.calverio.life.dialog.NotObtainAnotherSuccessDialog;
import com.calverio.life.dialog.NotObtainSuccessDialog;
import com.calverio.life.dialog.ObtainSuccessDialog;
import com.calverio.life.event.LoginSuccessEvent;
import com.calverio.life.event.MySuccessEvent;
import com.calverio.life.network.MainPageTask;
import com.calverio.life.network.callback.ApiCallBack2;
import com.calverio.life.util.Logger;
import com.calverio.life.util.MyToast;
import com.calverio.life.util.ShareUtil;
import com.github.jdsjlzx.interfaces.OnItemClickListener;
import com.github.jdsjlzx.recyclerview.LRecyclerView;
import com.github.jdsjlzx.recyclerview.LRecyclerViewAdapter;
import com.github.jdsjlzx.recyclerview.ProgressStyle;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 个人中心-成就
 */
public class MySuccessActivity extends BaseTitleActivity {
    private String title;
    private boolean vip;
    /**
     * Set from a LoginSuccessEvent and consumed in onResume, so a login that happens while another
     * screen is on top causes one reload when this screen returns.
     */
    private boolean login_again;
    private Activity act;
    private LRecyclerView recyclerView;
    private View footer;
    private GridLayoutManager gridLayoutManager;
    private LRecyclerViewAdapter lRecyclerViewAdapter = null;
    private MySuccessAdapter adapter;
    private ObtainSuccessDialog obtainSuccessDialog;
    private NotObtainSuccessDialog notObtainSuccessDialog;
    private NotObtainAnotherSuccessDialog notObtainAnotherSuccessDialog;
    /**
     * Obtained section as built by getReq: a title bean followed by the obtained medals, or empty
     * when none were returned. Its size is the index where the unobtained section starts in the
     * adapter.
     */
    private List<SuccessBean.MedalListBean> myList;
    private List<SuccessBean.MedalListBean> list;
    /**
     * Guards getShareReq: set when a share request starts and cleared only in its success
     * callback, so taps on the share button are ignored while it is set.
     */
    private boolean completeReq;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        act = this;
        // vip is only passed on to ClassDetailActivity when an unobtained medal's dialog opens it.
        vip = getIntent().getBooleanExtra("vip", false);
        title = getIntent().getStringExtra("title");
        // Registered here and unregistered in onDestroy; onEventMainThread is the subscriber
        // method.
        EventBus.getDefault().register(act);
        setContentView(R.layout.activity_my_success);
        // initView must run before initData and initListeners, because it creates the adapters and
        // dialogs that those two use.
        initView();
        initData();
        initListeners();
    }

    public void initView() {
        recyclerView = (LRecyclerView) findViewById(R.id.recyclerView);
        // The footer is inflated first because initLRecyclerViewRefresh adds it to
        // lRecyclerViewAdapter, which initRecycler creates in the step between them.
        inifFooter();
        initRecycler();
        initLRecyclerViewRefresh(recyclerView);
        obtainSuccessDialog = new ObtainSuccessDialog(act);
        notObtainAnotherSuccessDialog = new NotObtainAnotherSuccessDialog(act);
        notObtainSuccessDialog = new NotObtainSuccessDialog(act);
    }


    public void initData() {
        setTopTxt(title);
        // The lists are created before getReq because its callback clears and fills them, and the
        // span lookup reads myList once layout starts.
        myList = new ArrayList<>();
        list = new ArrayList<>();
        getReq();
    }


    public void initListeners() {
        obtainSuccessDialog.setOnQuickOptionformClickListener(new ObtainSuccessDialog.OnQuickOptionformClick() {
            @Override
            public void onQuickOptionClick(int id) {
                switch (id) {
                    case R.id.tv_left:
                        int medalId = obtainSuccessDialog.getContent().medalId;
                        // Starts a share request only when none is pending, so repeated taps on
                        // the left button do not stack requests.
                        if (!completeReq) {
                            completeReq = true;
                            getShareReq(medalId);
                        }
                        break;
                    case R.id.tv_right:
                        // A medal marked usable is turned off with getCancelReq; otherwise it is
                        // turned on with getUseReq. Both reload the grid on success.
                        SuccessBean.MedalListBean bean = obtainSuccessDialog.getContent();
                        if (bean.usable) {
                            getCancelReq(bean);
                        } else {
                            getUseReq(bean);
                        }
                        break;

                }
            }
        });
        notObtainSuccessDialog.setOnQuickOptionformClickListener(new NotObtainSuccessDialog.OnQuickOptionformClick() {
            @Override
            public void onQuickOptionClick(int id) {
                switch (id) {
                    case R.id.tv_right:
                        SuccessBean.MedalListBean medalListBean = notObtainSuccessDialog.getContent();
                        // Nothing happens when the dialog holds no medal.
                        if (medalListBean == null) return;
                        Intent intent = new Intent(act, ClassDetailActivity.class);
                        intent.putExtra("vip", vip);
                        // The medal's attachIntId and attachCaption become the id and title extras
                        // for ClassDetailActivity.
                        intent.putExtra("id", medalListBean.attachIntId);
                        intent.putExtra("title", medalListBean.attachCaption);
                        startActivity(intent);
                        break;

                }
            }
        });
        // Left with an empty handler, so buttons in this dialog trigger nothing here.
        notObtainAnotherSuccessDialog.setOnQuickOptionformClickListener(new NotObtainAnotherSuccessDialog.OnQuickOptionformClick() {
            @Override
            public void onQuickOptionClick(int id) {

            }
        });
        lRecyclerViewAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // getItemBean returns null for positions outside both lists, and such taps are
                // dropped.
                final SuccessBean.MedalListBean itemBean = adapter.getItemBean(position);
                if (itemBean == null) return;
                int itemViewType = adapter.getItemViewType(position);
                // Title rows are not CONTENT, so tapping a section heading does nothing.
                if (itemViewType == adapter.CONTENT) {
                    // Positions below myList.size() belong to the obtained section. For example,
                    // with a title plus four obtained medals (size 5), positions 1 to 4 open the
                    // obtained dialog and position 6 opens a dialog for the first unobtained
                    // medal.
                    if (position < myList.size()) {
                        //已获得的
                        obtainSuccessDialog.setContent(act, itemBean);
                        obtainSuccessDialog.show();

                    } else {
                        //未获得的
                        if (itemBean.medalType == 5) {
                            notObtainSuccessDialog.setContent(act, itemBean);
                            notObtainSuccessDialog.show();
                        } else {
                            notObtainAnotherSuccessDialog.setContent(act, itemBean);
                            notObtainAnotherSuccessDialog.show();
                        }


                    }
                }

            }
        });
    }


    /**
     * Fetches both medal lists and rebuilds the two sections. It is called at start, after a use
     * or cancel request succeeds, and on resume after a login.
     */
    private void getReq() {
        MainPageTask.getSuccessList(new ApiCallBack2<SuccessBean>() {
            @Override
            public void onMsgSuccess(SuccessBean bean) {
                super.onMsgSuccess(bean);
                try {
                    // Both lists are cleared first, so a repeated call replaces the sections
                    // instead of appending to them.
                    myList.clear();
                    list.clear();
                    List<SuccessBean.MedalListBean> myMedalList = bean.myMedalList;
                    List<SuccessBean.MedalListBean> medalList = bean.medalList;
                    if (myMedalList != null && myMedalList.size() > 0) {
                        // The title row is a bean holding only a caption. It is added only when
                        // the section has medals, so an empty section has no heading and adds no
                        // rows.
                        SuccessBean.MedalListBean title = new SuccessBean.MedalListBean();
                        title.setMedalCaption("已获得徽章");
                        myList.add(title);
                        myList.addAll(myMedalList);
                    }
                    if (medalList != null && medalList.size() > 0) {
                        SuccessBean.MedalListBean title = new SuccessBean.MedalListBean();
                        title.setMedalCaption("未获得徽章");
                        list.add(title);
                        list.addAll(medalList);
                    }
                    // The adapter copies both lists, and this myList must match the adapter's own
                    // because clicks and span sizes read this one.
                    adapter.setData(myList, list);
                } catch (Exception e) {
                    Logger.e(Log.getStackTraceString(e));
                }
            }
        });
    }


    private void getShareReq(int medalId) {
        MainPageTask.getSuccessShare(medalId, new ApiCallBack2<ShareBean>() {
            @Override
            public void onMsgSuccess(ShareBean bean) {
                super.onMsgSuccess(bean);
                try {

                    // Opens the share panel with the caption, link, description and icon from the
                    // response.
                    ShareUtil shareUtil = new ShareUtil(act, bean.caption, bean.link, bean.desc, bean.icon, 2);
                    shareUtil.showQuickOption();
                    // Cleared only after the panel is shown, which lets the share button start a
                    // new request again.
                    completeReq = false;
                } catch (Exception e) {
                    Logger.e(Log.getStackTraceString(e));
                }
            }
        });
    }

    private void getCancelReq(SuccessBean.MedalListBean bean) {
        MainPageTask.getCancelSuccess(bean.medalId, new ApiCallBack2<Msg>() {
            @Override
            public void onMsgSuccess(Msg bean) {
                super.onMsgSuccess(bean);
                try {
                    String text = bean.getText();
                    MyToast.show(act, text);
                    // Posts MySuccessEvent(true) so other subscribers learn that medal use
                    // changed, then reloads to show the new usable flags.
                    EventBus.getDefault().post(new MySuccessEvent(true));
                    getReq();
                } catch (Exception e) {
                    Logger.e(Log.getStackTraceString(e));
                }
            }
        });
    }

    private void getUseReq(SuccessBean.MedalListBean bean) {
        MainPageTask.getUseSuccess(bean.medalId, new ApiCallBack2<Msg>() {
            @Override
            public void onMsgSuccess(Msg bean) {
                super.onMsgSuccess(bean);
                try {
                    String text = bean.getText();
                    MyToast.show(act, text);
                    // Same follow-up as after cancelling: notify subscribers, then fetch the
                    // sections again.
                    EventBus.getDefault().post(new MySuccessEvent(true));
                    getReq();
                } catch (Exception e) {
                    Logger.e(Log.getStackTraceString(e));
                }
            }
        });
    }


    private void initRecycler() {
        // Three columns: title rows span all three, and each medal takes one.
        gridLayoutManager = new GridLayoutManager(act, 3);
        recyclerView.setLayoutManager(gridLayoutManager);
        adapter = new MySuccessAdapter(act);
        lRecyclerViewAdapter = new LRecyclerViewAdapter(adapter);
        recyclerView.setAdapter(lRecyclerViewAdapter);
        lRecyclerViewAdapter.setSpanSizeLookup(new LRecyclerViewAdapter.SpanSizeLookup() {
            @Override
            public int getSpanSize(GridLayoutManager gridLayoutManager, int position) {
                if (position < myList.size()) {
                    if (position == 0) {
                        return 3;
                    } else {

                        return 1;
                    }
                } else if (position == myList.size()) {
                    return 3;
                } else {
                    return 1;
                }


            }
        });
    }

    private void initLRecyclerViewRefresh(LRecyclerView recyclerView) {
        // Pull-to-refresh and load-more are both off, so the grid shows only what getReq loaded,
        // with the footer added below it.
        recyclerView.setPullRefreshEnabled(false);
        recyclerView.setLoadMoreEnabled(false);
        lRecyclerViewAdapter.addFooterView(footer);
        recyclerView.setLoadingMoreProgressStyle(ProgressStyle.BallSpinFadeLoader);
        recyclerView.setFooterViewColor(R.color.text_color_grey, R.color.text_color_grey, R.color.white);
    }

    private void inifFooter() {

        // Inflated with no parent, so the footer view is created without a parent's layout params.
        footer = LayoutInflater.from(act).inflate(R.layout.footer_my_success, null);

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(LoginSuccessEvent event) {
        // Stores whether login succeeded; the reload waits for onResume instead of running here.
        login_again = event.loginSuccess();
    }

    @Override
    public void onResume() {
        super.onResume();
        // The flag is reset before reloading, so each login causes one fetch.
        if (login_again) {
            login_again = false;
            getReq();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the register call in onCreate and stops further login events reaching this
        // screen.
        EventBus.getDefault().unregister(act);
        gridLayoutManager = null;
        if (recyclerView != null) {
            recyclerView.removeAllViews();
            recyclerView = null;
        }
        if (adapter != null) {
            // clear() empties the adapter's unobtained list before the reference is dropped.
            adapter.clear();
            adapter = null;
        }
        obtainSuccessDialog = null;
        act = null;
    }


}
