/*
 * Shows the user's system messages in a paged pull-to-refresh list and turns a tapped message into
 * an action chosen by phrases in its content. Pull-down and load-more both call getContentListReq
 * after a 500 ms delay. The shared refresh flag and index page counter decide whether a successful
 * page replaces the list or extends it. A tapped message either opens a screen with request code
 * REG_SUCCESS, whose result reloads the list, or, for one phrase, shows HBPopupWindow, whose
 * buttons come back through onClick to chaiHB. Claiming or swipe-deleting ends in deleHongBao,
 * which reloads the list on success.
 */
package com.calverio.life.ui.personal.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import androidx.recyclerview.widget.LinearLayoutManager;
import android.view.Gravity;
import android.view.View;
import android.widget.PopupWindow;

import com.calverio.life.R;
import com.calverio.life.base.BaseTitleActivity;
import com.calverio.life.bean.Msg;
import com.calverio.life.bean.UserUnReadMessageBean;
import com.calverio.life.net.CommunityTask;
import com.calverio.life.net.MessageTask;
import com.calverio.life.net.callback.ApiCallBack2;
import com.calverio.life.net.utils.ApiResult;
import com.calverio.life.ui.activity.DRRZActivity;
import com.calverio.life.ui.activity.MXRZActivity;
import com.calverio.life.ui.activity.MonthGJActivity;
import com.calverio.life.ui.activity.PersonInfoActivity;
import com.calverio.life.ui.activity.RegSucessActivity;
import com.calverio.life.ui.activity.SJSRZActivity;
import com.calverio.life.ui.activity.WeekGJActivity;
import com.calverio.life.ui.activity.WebViewActivity;
import com.calverio.life.ui.activity.YearGJActivity;
import com.calverio.life.ui.empty.EmptyLayout1;
import com.calverio.life.ui.personal.adapter.SystemMessageAdapter;
import com.calverio.life.ui.popwindow.HBPopupWindow;
import com.calverio.life.util.MyToast;
import com.calverio.life.util.NetUtil;
import com.calverio.life.util.PopupUtil;
import com.calverio.life.util.StringUtils;
import com.github.jdsjlzx.interfaces.OnLoadMoreListener;
import com.github.jdsjlzx.interfaces.OnRefreshListener;
import com.github.jdsjlzx.recyclerview.LRecyclerView;
import com.github.jdsjlzx.recyclerview.LRecyclerViewAdapter;
import com.github.jdsjlzx.recyclerview.ProgressStyle;

import java.util.ArrayList;
import java.util.List;

/**
 * 系统消息
 */
public class SystemMessageActivity extends BaseTitleActivity {
    /**
     * Set in onCreate and used as the context for the layout manager, adapter, intents and popup.
     */
    Activity act;
    /**
     * One request code is shared by every screen launched from a tapped message, so
     * onActivityResult reloads the list after any of them returns.
     */
    private static final int REG_SUCCESS = 101;
    /**
     * 空信息显示
     */
    private EmptyLayout1 emptyLayout;
    /**
     * index：请求页码
     * refresh：刷新标识
     * itemId :消息ID
     * mHw :红包弹窗
     */
    int index;
    /**
     * True during pull-to-refresh, so the next success or empty result clears list first;
     * load-more sets it back to false so pages append.
     */
    boolean refresh = false;
    /**
     * Id of the most recently tapped message; a successful claim in chaiHB deletes this message.
     */
    String itemId;
    /**
     * Created lazily on the first request and holds every loaded page; the whole list is handed to
     * the adapter after each change.
     */
    ArrayList<UserUnReadMessageBean> list;
    SystemMessageAdapter adapter;
    LRecyclerView recyclerView;
    private LRecyclerViewAdapter lRecyclerViewAdapter;
    //动态定义弹窗 ，显示红包内容
    HBPopupWindow mHw;
    /**
     * First number taken from the points message content; onClick parses it with Integer.parseInt,
     * so it must be plain digits.
     */
    String mJf;
    /**
     * Taken from the tapped message URL as the text after the first '=' of its second
     * '&'-separated part.
     */
    String hisId;




    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        act = this;
        setContentView(R.layout.activity_system_message);
    }

    @Override
    public void initView() {
        super.initView();
        // Inflated without a parent; it only appears once addEmptyLayout installs it as the list's
        // empty view.
        emptyLayout = (EmptyLayout1) getLayoutInflater().inflate(R.layout.layout_empty, null);
        recyclerView = (LRecyclerView) findViewById(R.id.system_message);
        initRecycler();
        //选择加载模式
        initLRecyclerViewRefresh(recyclerView);
        // Fires the refresh listener below, so the first page loads without any user gesture.
        recyclerView.refresh();
    }

    private void initRecycler() {
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(act);
        mLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(mLayoutManager);
        adapter = new SystemMessageAdapter(act);
        lRecyclerViewAdapter = new LRecyclerViewAdapter(adapter);
        // Stable ids are set on both the inner adapter and the wrapping LRecyclerViewAdapter.
        adapter.setHasStableIds(true);
        lRecyclerViewAdapter.setHasStableIds(true);
        recyclerView.setAdapter(lRecyclerViewAdapter);
    }

    private void initLRecyclerViewRefresh(final LRecyclerView mLRecyclerView) {
        //下拉刷新设置
        mLRecyclerView.setPullRefreshEnabled(true);
        //刷新
        mLRecyclerView.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                // The request starts 500 ms after the pull gesture rather than immediately.
                mLRecyclerView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        refresh = true;
                        // Page numbers restart at 0 for a refresh; onMsgSuccess moves index
                        // forward afterwards.
                        index = 0;
                        getContentListReq();
                    }
                }, 500);
            }
        });
        //  上拉加载设置
        mLRecyclerView.setLoadMoreEnabled(true);
        mLRecyclerView.setLoadingMoreProgressStyle(ProgressStyle.BallSpinFadeLoader);
        mLRecyclerView.setFooterViewColor(R.color.lib_theme_textblue, R.color.lib_theme_textblue, R.color.lib_bkg_gray);
        mLRecyclerView.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                mLRecyclerView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // Resets the flag, so a following success appends rather than
                        // replaces, then asks for the next page.
                        refresh = false;
                        getContentListReq();
                    }
                }, 500);
            }
        });
    }

    @Override
    public void initData() {
        super.initData();
        setTopTxt(getString(R.string.title_system_message));
    }

    @Override
    public void initListeners() {
        super.initListeners();
        adapter.setOnItemContentListener(new SystemMessageAdapter.OnItemContentListener() {
            @Override
            public void OnItemContentListener(View v, final UserUnReadMessageBean unReadMessageBean) {
                itemId = unReadMessageBean.id;
                String title = unReadMessageBean.content;

                // These checks are independent ifs rather than else-if, so a content matching
                // several phrases starts every matching screen in turn.
                if (title.contains("注册成功")) {
                    Intent intent = new Intent(act, RegSucessActivity.class);
                    intent.putExtra("ID", itemId);
                    startActivityForResult(intent, REG_SUCCESS);
                }
                if (title.contains("官方个人")) {
                    Intent intent = new Intent(act, MXRZActivity.class);
                    intent.putExtra("ID", itemId);
                    startActivityForResult(intent, REG_SUCCESS);
                }
                if (title.contains("官方企业")) {
                    Intent intent = new Intent(act, DRRZActivity.class);
                    intent.putExtra("ID", itemId);
                    startActivityForResult(intent, REG_SUCCESS);
                }
                if (title.contains("官方特殊身份")) {
                    Intent intent = new Intent(act, SJSRZActivity.class);
                    intent.putExtra("ID", itemId);
                    startActivityForResult(intent, REG_SUCCESS);
                }

                if (title.contains("周冠军")) {
                    Intent intent = new Intent(act, WeekGJActivity.class);
                    intent.putExtra("ID", itemId);
                    startActivityForResult(intent, REG_SUCCESS);
                }
                if (title.contains("月冠军")) {
                    Intent intent = new Intent(act, MonthGJActivity.class);
                    intent.putExtra("ID", itemId);
                    startActivityForResult(intent, REG_SUCCESS);
                }
                if (title.contains("年冠军")) {
                    Intent intent = new Intent(act, YearGJActivity.class);
                    intent.putExtra("ID", itemId);
                    startActivityForResult(intent, REG_SUCCESS);
                }
                if (title.contains("个人资料")) {
                    Intent intent = new Intent(act, PersonInfoActivity.class);
                    intent.putExtra("ID", itemId);
                    intent.putExtra("FLAG", "true");
                    startActivityForResult(intent, REG_SUCCESS);
                }
                // Points message: no screen opens; the popup shows the extracted amount, and the
                // claim happens later through onClick.
                if (title.contains("您获得了一个")) {
                    List<String> stringList = StringUtils.getNumString(title);
                    mJf = stringList.get(0);
                    String mUrl = unReadMessageBean.getUrl();
                    // For example "p?a=1&hid=42&x=9" splits to "hid=42" and then "42"; a URL
                    // without a second part or an '=' throws ArrayIndexOutOfBoundsException.
                    hisId = mUrl.split("&")[1].split("=")[1];
                    mHw = new HBPopupWindow(act, SystemMessageActivity.this, unReadMessageBean.getObjId(), mJf + "积分");
                    mHw.showAtLocation(v, Gravity.CENTER, 0, 0);
                    mHw.setOnDismissListener(new PopupWindow.OnDismissListener() {
                        @Override
                        public void onDismiss() {
                            // The list reloads 500 ms after the popup closes, whether it was
                            // closed with the close button or dismissed after a successful claim.
                            Handler handler = new Handler();
                            handler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    recyclerView.refresh();
                                }
                            }, 500);
                        }
                    });
                }
            }
        });
        adapter.setOnDelListener(new SystemMessageAdapter.onSwipeListener() {
            @Override
            public void onDel(UserUnReadMessageBean unReadMessageBean) {
                String id = unReadMessageBean.getId();
                // The success toast appears right away, before the server answers; a failure later
                // adds an error toast from deleHongBao.
                deleHongBao(id);
                MyToast.show(act, "删除成功");
            }
        });
    }

    @Override
    public void requestDataFromNet() {
        super.requestDataFromNet();
    }

    final void getContentListReq() {
        // The list is created on the first request only, so later pages add to the same instance.
        if (list == null) {
            list = new ArrayList<UserUnReadMessageBean>();
        }

        // Requests page index with a page size of 3.
        CommunityTask.getUserUnReadMessageList(index, 3, new ApiCallBack2<List<UserUnReadMessageBean>>() {
            @Override
            public void onFinish() {
                super.onFinish();
                // Runs after success or failure and always ends the refresh or load-more spinner
                // with a count of 0.
                recyclerView.refreshComplete(0);
            }

            @Override
            public void onMsgFailure(String errMsg) {
                super.onMsgFailure(errMsg);
                // A failure leaves the loaded rows and index unchanged and only sets the empty
                // view message.
                addEmptyLayout(errMsg);

            }

            @Override
            public void onResultNullOrEmptyList(ApiResult<List<UserUnReadMessageBean>> result) {
                super.onResultNullOrEmptyList(result);
                // Only a refresh clears the rows; an empty load-more page keeps them, and index
                // stays put, so the next load-more asks for the same page.
                if (refresh) {
                    list.clear();
                    adapter.setData(list);
                }
                addEmptyLayout(getString(R.string.util_no_data));
            }


            @Override
            public void onMsgSuccess(List<UserUnReadMessageBean> data) {
                super.onMsgSuccess(data);
                // index advances only after a successful page, e.g. a refresh loads page 0 and
                // sets index to 1, so the next load-more asks for page 1.
                index++;
                if (refresh) {
                    list.clear();
                }
                list.addAll(data);
                adapter.setData(list);
            }

        });


    }

    final void addEmptyLayout(String msg){
        emptyLayout.setNoDataContent(msg);
        recyclerView.setEmptyView(emptyLayout);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The list reloads for any result code, including a cancelled screen.
        switch (requestCode) {
            case REG_SUCCESS:
                recyclerView.refresh();
                break;
        }
    }



    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            // mHw exists only after a points message has been tapped, which is the only way its
            // buttons are shown.
            case R.id.iv_hb_close:
                mHw.dismiss();
                break;
            case R.id.tv_hb_ck:
                WebViewActivity.start(this, getString(R.string.htb_wap),
                        "http://app.example/servlet/SysContentServlet?action=getDetail&id=309356e8-6bde-40f4-98aa-6d745e804b1f");
                break;
            case R.id.iv_hb_btn:
                if (NetUtil.checkNetworkAvailable(this)) {
                    // Uses mJf and hisId from the most recently tapped points message; a
                    // non-numeric mJf throws NumberFormatException here.
                    chaiHB(Integer.parseInt(mJf), hisId);
                } else {
                    PopupUtil.toast("请检查网络是否链接");
                }
                break;

        }
    }

    public void chaiHB(int score, String hisId) {
        // The wait dialog is shown on onStart and hidden on onFinish, which covers both success
        // and failure.
        MessageTask.chaiHongBao(score, hisId, new ApiCallBack2<Msg>() {

            @Override
            public void onFinish() {
                super.onFinish();
                hideWaitDialog();
            }

            @Override
            public void onStart() {
                super.onStart();
                showWaitDialog();
            }

            @Override
            public void onMsgSuccess(Msg msg) {
                super.onMsgSuccess(msg);
                // Dismissing fires the popup's dismiss listener, which schedules one reload, and a
                // successful delete schedules another.
                mHw.dismiss();
                deleHongBao(itemId);
                PopupUtil.toast(msg.getMsg());
            }

            @Override
            public void onMsgFailure(String errMsg) {
                super.onMsgFailure(errMsg);
                PopupUtil.toast(errMsg);
            }
        });
    }

    public void deleHongBao(String messId) {
        // No wait dialog is shown; a successful delete reloads the list from page 0 through the
        // refresh listener.
        MessageTask.deleHongBao(messId, new ApiCallBack2<Msg>() {


            @Override
            public void onMsgSuccess(Msg msg) {
                super.onMsgSuccess(msg);
                recyclerView.refresh();
            }

            @Override
            public void onMsgFailure(String errMsg) {
                super.onMsgFailure(errMsg);
                PopupUtil.toast(errMsg);
            }
        });
    }


}
