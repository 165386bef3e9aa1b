/*
 * Runs the book card purchase screen. A WebView shows the card page for the current user, and a
 * price request fills in and reveals the bottom bar. Tapping the bar walks through login,
 * agreement, phone and price checks before PayUtils shows its payment popup. The popup's choice
 * comes back through clickPayInterface, which asks the server for an order for pay type 0 or 1 and
 * hands the result to PayUtils. When a MySelfPayEvent arrives on EventBus, the screen posts
 * BookCardBuySuccessEvent and closes. initView must run before initData, because initData reads
 * the statement text and loads the WebView that initView sets up.
 */
package com.calverio.life.core.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.UnderlineSpan;
import android.util.Log;
import android.view.View;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;

import com.calverio.life.R;
import com.calverio.life.base.BaseTitleActivity;
import com.calverio.life.bean.ApiResponse;
import com.calverio.life.bean.StudyCardPriceBean;
import com.calverio.life.bean.UserInfoBean;
import com.calverio.life.core.login.LoginActivity;
import com.calverio.life.event.BookCardBuySuccessEvent;
import com.calverio.life.event.MySelfPayEvent;
import com.calverio.life.model.UserDao;
import com.calverio.life.network.HtxqApiFactory;
import com.calverio.life.network.callback.CallBackAsCode;
import com.calverio.life.pay.ClickPayInterface;
import com.calverio.life.pay.PayUtils;
import com.calverio.life.util.Logger;
import com.calverio.life.util.MyToast;
import com.calverio.life.util.NetUtil;
import com.calverio.life.view.MyTextView;

import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import retrofit2.Response;

public class BookCardPurchase extends BaseTitleActivity {

    private WebView webView;
    private LinearLayout ll_bottom;
    private MyTextView tv_purchase_statement;
    private CheckBox iv_check;
    /**
     * Mirrors the agreement checkbox. It starts true to match the checked state set in
     * initListeners, so a purchase is allowed until the user unticks the box.
     */
    private boolean check = true;
    private LinearLayout ll_purchase;
    private MyTextView tv_confirm_apply;
    private PayUtils payUtils;
    private ClickPayInterface clickPayInterface;
    private String TAG;
    private Activity act;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TAG = BookCardPurchase.class.getSimpleName();
        act = this;
        // Created before the views and before initPayMySelf, because the popup, the pay listener
        // and both payment openers all go through this one instance.
        payUtils = new PayUtils(this);
        setContentView(R.layout.activity_study_card_purchase);
        // Registered here and unregistered in onDestroy, so payment results are delivered only
        // while this screen exists.
        EventBus.getDefault().register(this);
        payUtils.initPayMySelf();
        initView();
        initData();
        initListeners();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        EventBus.getDefault().unregister(this);
        destroyWebView();
    }

    /**
     * Stops timers, detaches children and destroys the WebView, then nulls the field so a second
     * call does nothing. pauseTimers acts on every WebView in the process, not only this one.
     */
    private void destroyWebView() {
        if (webView != null) {
            webView.pauseTimers();
            webView.removeAllViews();
            webView.destroy();
            webView = null;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(MySelfPayEvent event) {
        // ThreadMode.MAIN delivers this on the main thread; the payment result is re-posted as
        // BookCardBuySuccessEvent for other listeners before the screen closes.
        EventBus.getDefault().post(new BookCardBuySuccessEvent());
        finish();
    }

    public void initView() {
        //设置WebView属性，能够执行Javascript脚本
        WebSettings settings = (webView = (WebView) findViewById(R.id.webView)).getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
            settings.setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
        }
        ll_bottom = (LinearLayout) findViewById(R.id.ll_bottom);
        iv_check = (CheckBox) findViewById(R.id.iv_check);
        tv_purchase_statement = (MyTextView) findViewById(R.id.tv_purchase_statement);
        ll_purchase = (LinearLayout) findViewById(R.id.ll_purchase);
        tv_confirm_apply = (MyTextView) findViewById(R.id.tv_confirm_apply);
        // setSubTextViewListener later reads this text back and places its spans from index 5, so
        // the wording and that offset must change together.
        tv_purchase_statement.setText("我自愿同意读书卡服务协议");
    }

    public void initData() {
        setTopTxt(getString(R.string.book_card));
        setSubTextViewListener();
        setViewView();
        getCardPrice();
    }

    public void initListeners() {
        // Set before the listener is attached, so this does not fire onCheckedChanged; check
        // already starts true.
        iv_check.setChecked(true);
        iv_check.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                check = isChecked;
            }
        });
        ll_purchase.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The checks run in order: login, then agreement, then a bound phone, then a
                // loaded price. Each failing check stops the purchase, and a missing bean (price
                // not yet answered or failed) does nothing at all.
                if (!UserDao.checkUserIsLogin()) {
                    MyToast.show("您尚未登录，请先登录");
                    showLoginDialog();
                } else {
                    if (!check) {
                        MyToast.show("请先同意读书卡服务协议");
                        return;
                    }
                    if (!UserDao.checkUserHasPhone()) {
                        Intent intent = new Intent();
                        intent.setClass(act, LoginActivity.class);
                        // A user without a phone goes to LoginActivity with type 2, unlike the
                        // plain login used for a logged-out user, and the payment popup stays
                        // closed.
                        intent.putExtra("type", 2);
                        startActivity(intent);
                        return;
                    }
                    if (null != bean) {
                        String price = bean.salePrice;
                        // salePrice is the amount handed to the payment popup, while the text on
                        // the bottom button comes from salePriceText.
                        payUtils.showPopup(String.valueOf(price));
                    }
                }
            }
        });
        setPayButtonListener();
    }

    private void showLoginDialog() {
        Intent intent = new Intent(act, LoginActivity.class);
        startActivity(intent);
    }

    /**
     * Refreshes the stored book VIP flag from the server only when logged in; a failed call or a
     * null data body leaves the flag unchanged.
     */
    public void getUserInfo(){
        if(UserDao.checkUserIsLogin()){
            HtxqApiFactory.getApi().getUserInfo().enqueue(new CallBackAsCode<ApiResponse<UserInfoBean>>() {
                @Override
                public void onSuc(Response<ApiResponse<UserInfoBean>> response) {
                    UserInfoBean data = response.body().getData();
                    if (data != null) {
                        try {
                            boolean bookVip = data.isMembership;
                            UserDao.setBookVip(bookVip);
                        } catch (Exception e) {
                            Logger.e(Log.getStackTraceString(e));
                        }
                    }
                }
                @Override
                public void onFail(String code, String msg) {
                }
                @Override
                public void onFinish() {
                }
            });
        }
    }

    private void setViewView() {
        // The page is requested with the customer id from UserDao as a query parameter, so it
        // reflects the user at the time the screen was created.
        webView.loadUrl("http://api.bookclub.example/h5/WXactivity/bookClub/bookClubCardInApp.html?customerId=" + UserDao.getUserId());
        //使用WebView加载显示url
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
            }

            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                super.onReceivedError(view, request, error);
                // Only a failed main document hides the WebView; errors from images or scripts
                // inside the page leave it shown.
                if (request.isForMainFrame()) {
                    webView.setVisibility(View.GONE);
                }
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Every link is loaded inside this same WebView and true is returned, so
                // navigation never leaves the screen.
                view.loadUrl(url);
                return true;
            }
        });
    }

    /**
     * 设置合同的查看
     */
    private void setSubTextViewListener() {
        // The statement has 12 characters, so the spans from index 5 to 12 cover its last 7, the
        // agreement name; the UnderlineSpan and the Clickable share that range.
        String text = tv_purchase_statement.getText().toString().trim();
        SpannableString ss = new SpannableString(text);
        UnderlineSpan span = new UnderlineSpan();
        ss.setSpan(span, 5, text.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        int color = getResources().getColor(R.color.transparent);
        // 设置点击后的颜色为透明色  
        tv_purchase_statement.setHighlightColor(color);
        ss.setSpan(new Clickable(clickListener), 5, text.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        tv_purchase_statement.setText(ss);
        // 开始响应点击事件  
        tv_purchase_statement.setMovementMethod(LinkMovementMethod.getInstance());
    }

    /**
     * Opens the agreement page in WebViewActivity, titled with book_statement, when the underlined
     * part is tapped.
     */
    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            WebViewActivity.start(act, getString(R.string.book_statement), "http://api.bookclub.example/h5/WXactivity/bookClub/bookClubStatement.html");
        }
    };

    /**
     * Routes span taps to a View.OnClickListener. updateDrawState only sets the color and does not
     * call super, so the default link underline is dropped and the separate UnderlineSpan supplies
     * it.
     */
    class Clickable extends ClickableSpan {
        private final View.OnClickListener mListener;

        public Clickable(View.OnClickListener mListener) {
            this.mListener = mListener;
        }

        @Override
        public void onClick(View v) {
            mListener.onClick(v);
        }

        @Override
        public void updateDrawState(TextPaint ds) {
            ds.setColor(getResources().getColor(R.color.color_A78B72));
        }
    }

    /**
     * Stays null until getCardPrice succeeds; both the purchase click and initBottom test it
     * before use.
     */
    private StudyCardPriceBean bean;

    private void getCardPrice() {
        HtxqApiFactory.getApi().getBookCardPrice().enqueue(new CallBackAsCode<ApiResponse<StudyCardPriceBean>>() {
            @Override
            public void onSuc(Response<ApiResponse<StudyCardPriceBean>> response) {
                StudyCardPriceBean data = response.body().getData();
                if (data != null) {
                    try {
                        // Stored before initBottom so the bottom bar and later purchase taps use
                        // the same price data; exceptions from updating the views are logged
                        // rather than thrown out of the callback.
                        bean = data;
                        initBottom();
                    } catch (Exception e) {
                        Logger.e(TAG, Log.getStackTraceString(e));
                    }
                }
            }

            @Override
            public void onFail(String code, String msg) {
            }

            @Override
            public void onFinish() {
            }
        });
    }

    private void initBottom() {
        if (null != bean) {
            tv_confirm_apply.setText(bean.salePriceText);
            tv_confirm_apply.setTextColor(getResources().getColor(R.color.color_e4b287));
            // The bottom bar appears only once a price exists, so a failed price request leaves
            // the purchase button hidden.
            ll_bottom.setVisibility(View.VISIBLE);
        }
    }


    /**
     * type selects the endpoint and is also sent as its argument. 0 asks for an order string
     * passed to openZfb; any other value asks for a map of signing fields passed to openWx. A null
     * data body does nothing, and failures are not shown to the user.
     */
    private void payReq(int type) {
        if (type == 0) {
            HtxqApiFactory.getApi().buyBookCardByZfb(type).enqueue(new CallBackAsCode<ApiResponse<String>>() {
                @Override
                public void onSuc(Response<ApiResponse<String>> response) {
                    String data = response.body().getData();
                    if (data != null) {
                        payUtils.openZfb(data, act);
                    }
                }

                @Override
                public void onFail(String code, String msg) {
                }

                @Override
                public void onFinish() {
                }
            });
        } else {
            HtxqApiFactory.getApi().buyBookCardByWx(type).enqueue(new CallBackAsCode<ApiResponse<Map<String, String>>>() {
                @Override
                public void onSuc(Response<ApiResponse<Map<String, String>>> response) {
                    final Map<String, String> data = response.body().getData();
                    if (data != null) {
                        // The seven fields are read from the map by these exact key names and
                        // passed to openWx in this order.
                        payUtils.openWx(data.get("appid").toString(), data.get("partnerid").toString(),
                                data.get("prepayid").toString(), data.get("package").toString(),
                                data.get("noncestr").toString(), data.get("timestamp").toString(),
                                data.get("sign").toString());
                    }
                }

                @Override
                public void onFail(String code, String msg) {
                }

                @Override
                public void onFinish() {
                }
            });
        }
    }

    private void setPayButtonListener() {
        clickPayInterface = new ClickPayInterface() {
            @Override
            public void onClickSuccess() {
                if (NetUtil.isFastDoubleClick()) {
                    return;
                }
                // After the repeated-tap guard, the type chosen in the popup's adapter decides the
                // request: 0 and 1 go to payReq, and any other value sends nothing.
                int payType = payUtils.getAdapter().getPayType();
                switch (payType) {
                    case 0:
                        payReq(0);
                        break;
                    case 1:
                        payReq(1);
                        break;
                    default:
                        break;
                }
            }
        };
        payUtils.setClickPayListener(clickPayInterface);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reattached on each resume because onStop removes it, so the popup callback is only wired
        // while the screen is visible.
        payUtils.setClickPayListener(clickPayInterface);
    }

    @Override
    protected void onStop() {
        super.onStop();
        payUtils.removeClickPayListener();
    }
}
