/*
 * Shows the user's orders in a pull-to-refresh list split into four tabs, and lets an unpaid order
 * be paid by Alipay, WeChat or points. A tab change or a refresh sends one of four list requests.
 * The field flags records the current tab, and each response is dropped unless flags still matches
 * the request that sent it, so a late reply from a tab the user has left never replaces the
 * visible rows. Paying starts in the adapter's pay callback, which stores the order id and points
 * flag in fields; the pay popup's button later reads those fields to choose the payment request.
 * EventBus events and a points payment that succeeds close the popup and reload the current tab.
 */
package com.calverio.life.core.mine.order;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.calverio.life.MainActivity;
import com.calverio.life.R;
import com.calverio.life.base.BaseTitleActivity;
import com.calverio.life.bean.ApiResponse;
import com.calverio.life.bean.MyOrder;
import com.calverio.life.bean.ZhifubaiBean;
import com.calverio.life.core.activity.StudyCardPurchase;
import com.calverio.life.core.login.LoginActivity;
import com.calverio.life.core.mine.mall.IntergralActivity;
import com.calverio.life.core.mine.mall.ShopProductActivity;
import com.calverio.life.core.myactivity.ActivityDetailActivity;
import com.calverio.life.core.study.video.StudyVideoDetailActivity;
import com.calverio.life.event.MyOrderEvent;
import com.calverio.life.event.MySelfPayEvent;
import com.calverio.life.model.UserDao;
import com.calverio.life.network.HtxqApiFactory;
import com.calverio.life.network.callback.CallBackAsCode;
import com.calverio.life.pay.ClickPayInterface;
import com.calverio.life.pay.PayUtils;
import com.calverio.life.util.DateUtil;
import com.calverio.life.util.Logger;
import com.calverio.life.util.MyToast;
import com.calverio.life.util.NetUtil;
import com.calverio.life.util.StringUtils;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.greenrobot.eventbus.EventBus;

import retrofit2.Response;

public class MyOrderActivity extends BaseTitleActivity {
    private static final String TAG = MyOrderActivity.class.getSimpleName();
    /**
     * Tab codes stored in flags. refresh() switches on the literal numbers 1 to 4, so these values
     * must not change or a tab would reload another tab's list. They do not match the listener
     * numbers: listener 2 sets 3, listener 3 sets 4, and listener 4 sets 2.
     */
    public static int ORDER_ALL = 1;
    public static int ORDER_DAIFU = 3;
    public static int ORDER_DAISHOU = 2;
    public static int ORDER_DAIFA = 4;

    private RadioGroup rgCourse;
    private RadioButton rbCourseAll, rbCourseWaitsh, rbCourseWait, rbCourseWaitfh;
    private View view1, view2, view3, view4;
    private PullToRefreshListView plv_dd;
    private MyOrderAdapter myAdapter1;
    private Activity act;
    private AlertDialog.Builder builder;
    private Intent intent;
    private PayUtils payUtils;
    private ClickPayInterface clickPayInterface;
    private String payMentType;
    /**
     * Stays true until the first onResume. initData uses it to schedule the first load, and
     * onResume uses it to skip a second load at startup.
     */
    private boolean isFirst = true;
    /**
     * Set by the adapter's pay callback and read when the pay popup button is pressed; tapping pay
     * on another order overwrites both this and isIntergral.
     */
    private String oId;
    private boolean isIntergral;
    /**
     * Current tab code. The tab listener and initData write it, refresh() reads it to pick a
     * request, and each list response compares against it.
     */
    private int flags = ORDER_ALL;
    /**
     * Called from onFinish of each list request to stamp the refresh time and end the
     * pull-to-refresh spinner.
     */
    private void onFinishLoad() {
        plv_dd.getLoadingLayoutProxy().setLastUpdatedLabel("更新时间:" + DateUtil.getCurrentTime());
        plv_dd.onRefreshComplete();
    }

    /**
     * flag is the button's listener number 1 to 4, not a tab code. Only a button becoming checked
     * does anything; the setChecked(false) calls below fire the other buttons' listeners with
     * false, which return at once.
     */
    public class onCheckLisener implements CompoundButton.OnCheckedChangeListener {
        private int flag;

        public onCheckLisener(int i) {
            flag = i;
        }

        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            if (isChecked == true) {
                // Empties the list at once so the old tab's rows are not shown while the new
                // request is pending.
                if (myAdapter1 != null) {
                    myAdapter1.clear();
                }
                switch (flag) {
                    case 2:
                        rbCourseAll.setChecked(false);
                        rbCourseWait.setChecked(true);
                        rbCourseWaitfh.setChecked(false);
                        rbCourseWaitsh.setChecked(false);
                        view1.setVisibility(View.INVISIBLE);
                        view2.setVisibility(View.VISIBLE);
                        view3.setVisibility(View.INVISIBLE);
                        view4.setVisibility(View.INVISIBLE);
                        // The request is sent before flags changes, but enqueue returns at once
                        // and the reply is handled later. For example, tapping the second button
                        // sends getCourseWait, sets flags to 3, and the reply passes its flags ==
                        // ORDER_DAIFU check.
                        getCourseWait();
                        flags = ORDER_DAIFU;
                        break;
                    case 1:
                        rbCourseAll.setChecked(true);
                        rbCourseWait.setChecked(false);
                        rbCourseWaitfh.setChecked(false);
                        rbCourseWaitsh.setChecked(false);
                        view1.setVisibility(View.VISIBLE);
                        view2.setVisibility(View.INVISIBLE);
                        view3.setVisibility(View.INVISIBLE);
                        view4.setVisibility(View.INVISIBLE);
                        getOrder();
                        flags = ORDER_ALL;
                        break;
                    case 3:
                        rbCourseAll.setChecked(false);
                        rbCourseWait.setChecked(false);
                        rbCourseWaitfh.setChecked(true);
                        rbCourseWaitsh.setChecked(false);
                        view1.setVisibility(View.INVISIBLE);
                        view2.setVisibility(View.INVISIBLE);
                        view3.setVisibility(View.VISIBLE);
                        view4.setVisibility(View.INVISIBLE);
                        getCourseWaitfh();
                        flags = ORDER_DAIFA;
                        break;
                    case 4:
                        rbCourseAll.setChecked(false);
                        rbCourseWait.setChecked(false);
                        rbCourseWaitfh.setChecked(false);
                        rbCourseWaitsh.setChecked(true);
                        view1.setVisibility(View.INVISIBLE);
                        view2.setVisibility(View.INVISIBLE);
                        view3.setVisibility(View.INVISIBLE);
                        view4.setVisibility(View.VISIBLE);
                        getCourseWaitsh();
                        flags = ORDER_DAISHOU;
                        break;
                }
            }

        }
    }

    /**
     * Loads the list for the ORDER_DAISHOU tab (code 2), reached from listener 4 and from
     * refresh() when flags is 2.
     */
    public void getCourseWaitsh() {
        HtxqApiFactory.getApi().getCourseWaitsh().enqueue(new CallBackAsCode<ApiResponse<List<MyOrder>>>() {
            @Override
            public void onFinish() {
                onFinishLoad();
            }

            @Override
            public void onSuc(Response<ApiResponse<List<MyOrder>>> response) {
                // Drops the reply if the user has switched tabs since it was sent.
                if (flags != ORDER_DAISHOU) {
                    return;
                }
                List<MyOrder> myCourseList = response.body().getData();
                // Null data leaves the rows as they are; an empty list clears them and shows
                // nothing.
                if (myCourseList != null) {
                    if (myAdapter1 != null) {
                        myAdapter1.clear();
                    }
                    myAdapter1.addList(myCourseList);

                }
            }

            // A failed request leaves the list as it was.
            @Override
            public void onFail(String code, String msg) {

            }
        });
    }

    /**
     * Loads every order for the ORDER_ALL tab (code 1); same stale-reply and null handling as
     * getCourseWaitsh.
     */
    public void getOrder() {
        HtxqApiFactory.getApi().getOrder().enqueue(new CallBackAsCode<ApiResponse<List<MyOrder>>>() {
            @Override
            public void onFinish() {
                onFinishLoad();

            }

            @Override
            public void onSuc(Response<ApiResponse<List<MyOrder>>> response) {
                if (flags != ORDER_ALL) {
                    return;
                }
                List<MyOrder> myCourseList = response.body().getData();
                if (myCourseList != null) {
                    if (myAdapter1 != null) {
                        myAdapter1.clear();
                    }
                    myAdapter1.addList(myCourseList);

                }
            }

            @Override
            public void onFail(String code, String msg) {

            }
        });
    }

    /**
     * Loads the list for the ORDER_DAIFA tab (code 4), reached from listener 3 and from refresh()
     * when flags is 4.
     */
    public void getCourseWaitfh() {
        HtxqApiFactory.getApi().getCourseWaitfh().enqueue(new CallBackAsCode<ApiResponse<List<MyOrder>>>() {
            @Override
            public void onFinish() {
                onFinishLoad();
            }

            @Override
            public void onSuc(Response<ApiResponse<List<MyOrder>>> response) {
                if (flags != ORDER_DAIFA) {
                    return;
                }
                List<MyOrder> myCourseList = response.body().getData();
                if (myCourseList != null) {
                    if (myAdapter1 != null) {
                        myAdapter1.clear();
                    }
                    myAdapter1.addList(myCourseList);
                }
            }

            @Override
            public void onFail(String code, String msg) {

            }
        });
    }

    /**
     * Loads the list for the ORDER_DAIFU tab (code 3), reached from listener 2 and from refresh()
     * when flags is 3.
     */
    public void getCourseWait() {
        HtxqApiFactory.getApi().getCourseWait().enqueue(new CallBackAsCode<ApiResponse<List<MyOrder>>>() {
            @Override
            public void onFinish() {
                onFinishLoad();
            }

            @Override
            public void onSuc(Response<ApiResponse<List<MyOrder>>> response) {
                if (flags != ORDER_DAIFU) {
                    return;
                }
                List<MyOrder> myCourseList = response.body().getData();
                if (myCourseList != null) {
                    if (myAdapter1 != null) {
                        myAdapter1.clear();
                    }
                    myAdapter1.addList(myCourseList);
                }
            }

            @Override
            public void onFail(String code, String msg) {

            }
        });
    }

    /**
     * Picks the starting tab from the intent's type extra and schedules the first load. It runs
     * before initListeners, so the setChecked calls here fire no listener and send no request.
     */
    public void initData() {
        // 处理首页跳转功能；
        int type = getIntent().getIntExtra("type", -1);
        // Extra values 0 to 3 follow the buttons in listener order; a missing or other value keeps
        // flags at its default ORDER_ALL and checks no button here.
        if (type == 0) {
            flags = ORDER_ALL;
            rbCourseAll.setChecked(true);
        } else if (type == 1) {
            flags = ORDER_DAIFU;
            rbCourseWait.setChecked(true);
        } else if (type == 2) {
            flags = ORDER_DAIFA;
            rbCourseWaitfh.setChecked(true);
        } else if (type == 3) {
            flags = ORDER_DAISHOU;
            rbCourseWaitsh.setChecked(true);
        }
        // Always true when called from onCreate, since onResume has not run yet.
        if (isFirst) {
            plv_dd.getLoadingLayoutProxy().setLastUpdatedLabel("更新时间：" + DateUtil.getCurrentTime());
            // 增加500ms的延迟
            new Handler().postDelayed(new Runnable() {
                public void run() {
                    // By the time this runs, initListeners has attached the pull-down listener,
                    // which answers with refresh() for the tab in flags.
                    plv_dd.setRefreshing();
                }
            }, 500);
        }
    }


    /**
     * Must run after initView, since it attaches listeners to the views found there, and after
     * payUtils exists.
     */
    public void initListeners() {
        setPayButtonListener();
        rbCourseAll.setOnCheckedChangeListener(new onCheckLisener(1));
        rbCourseWait.setOnCheckedChangeListener(new onCheckLisener(2));
        rbCourseWaitfh.setOnCheckedChangeListener(new onCheckLisener(3));
        rbCourseWaitsh.setOnCheckedChangeListener(new onCheckLisener(4));
        // Only pulling down reloads; pulling up is ignored.
        plv_dd.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                refresh();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
            }

        });
    }


    /**
     * Finds the views and builds the adapter with no rows; rows arrive later through the list
     * requests.
     */
    public void initView() {
        setTopTxt("我的订单");
        rgCourse = (RadioGroup) findViewById(R.id.rg_course);
        rbCourseAll = (RadioButton) findViewById(R.id.rb_course_all);
        view1 = findViewById(R.id.view1);
        rbCourseWait = (RadioButton) findViewById(R.id.rb_course_wait);
        view2 = findViewById(R.id.view2);
        rbCourseWaitfh = (RadioButton) findViewById(R.id.rb_course_waitfh);
        view3 = findViewById(R.id.view3);
        rbCourseWaitsh = (RadioButton) findViewById(R.id.rb_course_waitsh);
        view4 = findViewById(R.id.view4);
        plv_dd = (PullToRefreshListView) findViewById(R.id.plv_dd);
        // The callback runs when an order's pay button is tapped, passing the order id, price text
        // and the two points flags.
        myAdapter1 = new MyOrderAdapter(this, null, new MyOrderAdapter.OnLijiPayClickListener() {
            @Override
            public void onPayClick(final String orderId, String totalPrice,
                                   boolean isIntegral, boolean enoughIntegral) {

                String paytitle = getString(R.string.money_fuhao);
                // Kept in fields because the payment request is sent later, from the popup's
                // onClickSuccess, which has no access to these arguments.
                oId = orderId;
                isIntergral = isIntegral;
                if (isIntegral) {// 积分支付运行方法
                    // When enoughIntegral is false, a dialog offers the points exchange and calls
                    // payIntegral on confirm; otherwise the payment popup opens.
                    if (!enoughIntegral) {//积分不够
                        builder = new AlertDialog.Builder(MyOrderActivity.this);
                        builder.setMessage(getString(R.string.isduihuan_jifen));
                        builder.setPositiveButton("兑换", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                payIntegral(orderId);
                            }
                        });
                        builder.setNegativeButton("取消", null);
                        builder.show();
                    } else {//显示支付界面，进行支付
                        // The popup title is the currency sign string followed by the price, e.g.
                        // the sign plus 59.00.
                        payUtils.showPopup(paytitle + totalPrice);
                    }
                } else {// 非积分支付
                    payUtils.showPopup(paytitle + totalPrice);
                }
            }

        });
        plv_dd.setAdapter(myAdapter1);
    }

    /**
     * 课程项点击
     *
     * @param type
     */
    public void itemClick(String type, String value, String value2) {
        // An unparsable or null type leaves typee at -1, which falls to the default case and does
        // nothing.
        int typee = -1;
        try {
            typee = Integer.parseInt(type);
        } catch (Exception e) {
            Logger.e(Log.getStackTraceString(e));
        }
        switch (typee) {
            // Opens value as a URL in whatever app handles ACTION_VIEW.
            case 4://跳浏览器：value=url
                intent = new Intent();
                intent.setAction(Intent.ACTION_VIEW);
                Uri content_url = Uri.parse(value);
                intent.setData(content_url);
                startActivity(intent);
                break;
            case 0://商品：value = id
                intent = new Intent(MyOrderActivity.this, ShopProductActivity.class);
                intent.putExtra("GOODID", value);
                startActivity(intent);
                break;
            case 9://视频课程：value = video_id
                // act is this activity, set in onCreate, so this matches the MyOrderActivity.this
                // used in the other cases.
                intent = new Intent(act, StudyVideoDetailActivity.class);
                intent.putExtra("id", value);
                startActivity(intent);
                break;

            case 8://开卡报名卡：value = 空(无需转值)
                intent = new Intent(MyOrderActivity.this, StudyCardPurchase.class);
                startActivity(intent);
                break;
            case 6://积分兑换：value = 无
                intent = new Intent(MyOrderActivity.this, IntergralActivity.class);
                startActivity(intent);
                break;
            case 7://活动：value = id
                intent = new Intent(MyOrderActivity.this, ActivityDetailActivity.class);
                intent.putExtra("actId", value);
                startActivity(intent);
                break;
            // Opens MainActivity with MAININDEX 0.
            case 12://首页：value = 无需处理
                intent = new Intent(act, MainActivity.class);
                intent.putExtra("MAININDEX", 0);
                startActivity(intent);
                break;
            default:

                break;
        }
    }

    /**
     * Order matters: payUtils is built before anything uses it, views exist before initData checks
     * a button, and listeners come last so initData's setChecked does not start requests.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        act = this;
        payUtils = new PayUtils(this);
        setContentView(R.layout.fragment_order);
        payUtils.initPayMySelf();
        // Registers both onEventMainThread subscribers; onDestroy unregisters them.
        EventBus.getDefault().register(this);
        initView();
        initData();
        initListeners();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Any MyOrderEvent reloads the current tab on the main thread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(MyOrderEvent event) {
        refresh();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Skipped on the first resume, since initData already scheduled that load; later resumes
        // reload only while a user is logged in.
        if (!isFirst) {
            if (UserDao.checkUserIsLogin()) {
                refresh();//刷新界面
            }
        }
        isFirst = false;
    }

    @Override
    protected void onStop() {
        super.onStop();

        // Stops the adapter's timers whenever the screen is no longer visible.
        if (myAdapter1 != null) {
            myAdapter1.cancelAllTimers();
        }
    }

    /**
     * Connects the pay popup's confirm button to the payment requests; uses payUtils, so onCreate
     * creates it first.
     */
    private void setPayButtonListener() {
        clickPayInterface = new ClickPayInterface() {

            @Override
            public void onClickSuccess() {
                // Ignores a tap that NetUtil treats as a fast double click, so one tap sends one
                // payment request.
                if (NetUtil.isFastDoubleClick()) {
                    return;
                }
                // The popup's adapter reports the chosen method: 0 is Alipay, 1 is WeChat, and any
                // other value sends nothing.
                int type = payUtils.getAdapter().getPayType();
                switch (type) {
                    case 0://支付宝支付
                        payMentType = getString(R.string.pay_zhifuhao);
                        // oId and isIntergral come from the last onPayClick.
                        payZhifubao(oId, isIntergral);
                        break;
                    case 1://微信支付
                        payMentType = getString(R.string.pay_weixin);
                        payWx(oId, isIntergral);
                        break;

                    default:
                        break;
                }
            }
        };
        payUtils.setClickPayListener(clickPayInterface);
    }

    //微信支付
    public void payWx(String oId, boolean isIntegral) {
        // Asks the server for WeChat payment parameters for the order; points orders use the
        // overload with the extra argument 1.
        if (isIntegral) {
            HtxqApiFactory.getApi().shopweChatPay(oId, 1).enqueue(new CallBackAsCode<ApiResponse<Map<String, String>>>() {
                @Override
                public void onFinish() {

                }

                @Override
                public void onSuc(Response<ApiResponse<Map<String, String>>> response) {
                    try {
                        Map<String, String> reMap = response.body().getData();
                        if (reMap != null) {
                            // All seven keys must be present; a missing key makes get return null
                            // and toString throw, which the catch logs, and WeChat is not opened.
                            payUtils.openWx(reMap.get("appid").toString(),
                                    reMap.get("partnerid").toString(), reMap.get("prepayid").toString(),
                                    reMap.get("package").toString(), reMap.get("noncestr").toString(),
                                    reMap.get("timestamp").toString(), reMap.get("sign").toString());
                        }
                    } catch (Exception e) {
                        Logger.e(Log.getStackTraceString(e));
                    }

                }

                // A failure leaves the popup open and nothing else happens.
                @Override
                public void onFail(String code, String msg) {

                }
            });
        } else {
            HtxqApiFactory.getApi().shopweChatPay(oId).enqueue(new CallBackAsCode<ApiResponse<Map<String, String>>>() {
                @Override
                public void onFinish() {

                }

                @Override
                public void onSuc(Response<ApiResponse<Map<String, String>>> response) {
                    try {
                        Map<String, String> reMap = response.body().getData();
                        if (reMap != null) {
                            payUtils.openWx(reMap.get("appid").toString(),
                                    reMap.get("partnerid").toString(), reMap.get("prepayid").toString(),
                                    reMap.get("package").toString(), reMap.get("noncestr").toString(),
                                    reMap.get("timestamp").toString(), reMap.get("sign").toString());
                        }
                    } catch (Exception e) {
                        Logger.e(Log.getStackTraceString(e));
                    }
                }

                @Override
                public void onFail(String code, String msg) {

                }
            });
        }
    }

    //支付宝支付
    public void payZhifubao(String oId, boolean isIntegral) {
        // Asks the server for the Alipay order string; points orders use the overload with the
        // extra argument 2.
        if (isIntegral) {
            HtxqApiFactory.getApi().shopAliPay(oId, 2).enqueue(new CallBackAsCode<ApiResponse<String>>() {
                @Override
                public void onFinish() {

                }

                @Override
                public void onSuc(Response<ApiResponse<String>> response) {
                    try {
                        String reMap = response.body().getData();
                        // A blank or null string opens nothing; otherwise the string is passed to
                        // PayUtils to start Alipay from this activity.
                        if (StringUtils.isNotBlank(reMap)) {
                            payUtils.openZfb(reMap, act);
                        }
                    } catch (Exception e) {
                        Logger.e(Log.getStackTraceString(e));
                    }
                }

                @Override
                public void onFail(String code, String msg) {

                }
            });
        } else {
            HtxqApiFactory.getApi().shopAliPay(oId).enqueue(new CallBackAsCode<ApiResponse<String>>() {
                @Override
                public void onFinish() {

                }

                @Override
                public void onSuc(Response<ApiResponse<String>> response) {
                    try {
                        String reMap = response.body().getData();

                        if (StringUtils.isNotBlank(reMap)) {
                            payUtils.openZfb(reMap, act);
                        }
                    } catch (Exception e) {
                        Logger.e(Log.getStackTraceString(e));
                    }
                }

                @Override
                public void onFail(String code, String msg) {

                }
            });

        }
    }

    /**
     * Handles a MySelfPayEvent, posted on the main thread, by closing the pay popup and reloading
     * the current tab.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(MySelfPayEvent event) {
        paySucessIntent();
    }

    /**
     * Pays the order with points alone, with no popup, after the user confirms the exchange
     * dialog.
     */
    public void payIntegral(String oId) {
        HtxqApiFactory.getApi().shopPayIntegral(oId).enqueue(new CallBackAsCode<ApiResponse<ZhifubaiBean>>() {
            @Override
            public void onFinish() {

            }

            @Override
            public void onSuc(Response<ApiResponse<ZhifubaiBean>> response) {
                // Any success shows the toast and reloads; the returned ZhifubaiBean is not read,
                // and a failure does nothing.
                MyToast.show(getString(R.string.pay_integrel_sucess));
                payMentType = getString(R.string.pay_integrel);
                paySucessIntent();
            }

            @Override
            public void onFail(String code, String msg) {

            }
        });
    }

    /**
     * Shared end of a payment: closes the pay popup, then reloads the current tab so the paid
     * order's new state appears.
     */
    private void paySucessIntent() {
        payUtils.closePop();
        refresh();
    }

    /**
     * Opens the login screen as a new activity rather than a dialog.
     */
    private void showLoginDialog() {
        startActivity(new Intent(act, LoginActivity.class));
    }

    /**
     * Reloads the tab in flags. Each number is a tab code, not a listener number: flags 2 loads
     * getCourseWaitsh, 3 loads getCourseWait, 4 loads getCourseWaitfh, and any other value sends
     * nothing.
     */
    private void refresh() {

        switch (flags) {
            case 1:
                getOrder();
                break;
            case 2:
                getCourseWaitsh();
                break;
            case 3:
                getCourseWait();
                break;
            case 4:
                getCourseWaitfh();
                break;
        }

    }

}
