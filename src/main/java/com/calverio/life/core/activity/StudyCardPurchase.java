/*
 * Shows the study-card screen. A WebView loads the card page for the current user id, and a price
 * request fills in and reveals the bottom bar. Tapping the purchase bar runs a chain of checks
 * before setting buyType to 0 and opening the PayUtils payment popup with the sale price. The
 * popup's pay button calls payReq, which asks the server for a Zfb or Wx order and hands it to
 * PayUtils. A later MySelfPayEvent refreshes membership and closes the screen.
 */
package com.calverio.life.core.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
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
import com.calverio.life.event.MySelfPayEvent;
import com.calverio.life.event.VideoDetailEvent;
import com.calverio.life.model.UserDao;
import com.calverio.life.network.HtxqApiFactory;
import com.calverio.life.network.callback.CallBackAsCode;
import com.calverio.life.pay.ClickPayInterface;
import com.calverio.life.pay.PayUtils;
import com.calverio.life.util.Logger;
import com.calverio.life.util.MyToast;
import com.calverio.life.util.NetUtil;
import com.calverio.life.util.StringUtils;
import com.calverio.life.view.MyTextView;

import java.util.Map;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.greenrobot.eventbus.EventBus;

import retrofit2.Response;

public class StudyCardPurchase extends BaseTitleActivity {

    private LinearLayout ll_purchase, ll_bottom;
    private Activity act;
    /**
     * Mirrors the agreement checkbox. It starts true to match initListeners ticking the box, and
     * the purchase click stops with a toast while it is false.
     */
    private boolean check = true;
    private MyTextView tv_purchase_statement;
    private String TAG;
    private CheckBox iv_check;
    /**
     * Filled only by a successful getCardPrice response. While it is null the bottom bar stays
     * hidden by this code and the purchase click does nothing after the login, agreement and phone
     * checks pass.
     */
    private StudyCardPriceBean bean;
    private MyTextView tv_confirm_apply;
    private WebView webView;
    /**
     * Taken from the launching intent and passed through StringUtils.getString into both order
     * requests.
     */
    private String eventId;
    private PayUtils payUtils;
    /**
     * Stays -1 until the purchase bar is tapped with every check passed, which sets it to 0.
     * payReq sends nothing unless it is 0, and the payment event refreshes user info only when it
     * is 0.
     */
    private int buyType = -1;
    /**
     * Kept in a field so onResume can re-attach it to payUtils after onStop has removed it.
     */
    private ClickPayInterface clickPayInterface;

    /**
     * Target of the Clickable span on the statement text, opening the purchase statement page in
     * WebViewActivity.
     */
    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            WebViewActivity.start(act,
                    getString(R.string.purchase_statement),
                    "http://api.flowerlife.example/h5/app5.0/statement.html");
        }
    };

    /**
     * Order matters here. payUtils must exist before initPayMySelf and before initListeners
     * registers the pay callback. setContentView must come before initView's findViewById calls.
     * The EventBus registration pairs with the unregister in onDestroy.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TAG = StudyCardPurchase.class.getSimpleName();
        act = this;
        eventId = getIntent().getStringExtra("eventId");
        payUtils = new PayUtils(act);
        setContentView(R.layout.activity_study_card_purchase);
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
     * Pauses timers, detaches child views and destroys the WebView, then nulls the field so a
     * repeated call does nothing.
     */
    private void destroyWebView() {
        if (webView != null) {
            webView.pauseTimers();
            webView.removeAllViews();
            webView.destroy();
            webView = null;
        }
    }

    /**
     * Asynchronous price request. On success it stores the data in the field and reveals the
     * bottom bar. Failure and finish callbacks are empty, so a failed request leaves bean null and
     * the bar as it was.
     */
    private void getCardPrice() {
        HtxqApiFactory.getApi().getStudyCardPrice().enqueue(new CallBackAsCode<ApiResponse<StudyCardPriceBean>>() {
            @Override
            public void onFail(String errorCode, String errorMsg) {

            }

            @Override
            public void onFinish() {

            }

            @Override
            public void onSuc(Response<ApiResponse<StudyCardPriceBean>> response) {
                // The local variable shadows the field, so the field is assigned explicitly
                // through StudyCardPurchase.this.
                StudyCardPriceBean bean = response.body().getData();
                if (null != bean) {
                    try {
                        StudyCardPurchase.this.bean = bean;
                        initBottom();
                    } catch (Exception e) {
                        Logger.e(TAG, Log.getStackTraceString(e));
                    }
                }
            }
        });
    }

    /**
     * Shows the sale price text on the confirm label and makes the bottom bar visible. It is a
     * no-op before the price has arrived.
     */
    private void initBottom() {
        if (bean != null) {
            tv_confirm_apply.setText(bean.salePriceText);
            ll_bottom.setVisibility(View.VISIBLE);
        }
    }

    /**
     * type 0 requests a Zfb order string for openZfb. Any other type requests a Wx parameter map
     * whose appid, partnerid, prepayid, package, noncestr, timestamp and sign entries go to openWx
     * in that order. Both requests are tagged "member" and carry the event id, and both ignore
     * failures.
     */
    private void payReq(int type) {
        if (buyType == 0) {
            if (type == 0) {
                HtxqApiFactory.getApi().getPurchaseStudyCardByZfb(type, "member",
                        StringUtils.getString(eventId)).enqueue(new CallBackAsCode<ApiResponse<String>>() {
                    @Override
                    public void onFail(String errorCode, String errorMsg) {

                    }

                    @Override
                    public void onFinish() {

                    }

                    @Override
                    public void onSuc(Response<ApiResponse<String>> response) {
                        String result = response.body().getData();
                        // A null order string means no payment screen is opened and the user stays
                        // on the popup.
                        if (result != null) {
                            payUtils.openZfb(result, act);
                        }
                    }
                });
            } else {
                HtxqApiFactory.getApi().getPurchaseStudyCardByWx(type, "member",
                        StringUtils.getString(eventId)).enqueue(new CallBackAsCode<ApiResponse<Map<String, String>>>() {
                    @Override
                    public void onSuc(Response<ApiResponse<Map<String, String>>> response) {
                        Map<String, String> map = response.body().getData();
                        if (map != null) {
                            payUtils.openWx(map.get("appid").toString(),
                                    map.get("partnerid").toString(),
                                    map.get("prepayid").toString(),
                                    map.get("package").toString(),
                                    map.get("noncestr").toString(),
                                    map.get("timestamp").toString(),
                                    map.get("sign").toString());
                        }
                    }

                    @Override
                    public void onFail(String errorCode, String errorMsg) {

                    }

                    @Override
                    public void onFinish() {

                    }
                });
            }
        }
    }

    /**
     * Registers the popup's pay button handler. isFastDoubleClick drops rapid repeat taps, so one
     * tap yields at most one order request. Pay types 0 and 1 from the popup's adapter go straight
     * to payReq, and any other value is ignored.
     */
    private void setPayButtonListener() {
        clickPayInterface = new ClickPayInterface() {
            @Override
            public void onClickSuccess() {
                if (NetUtil.isFastDoubleClick())
                    return;
                int type = payUtils.getAdapter().getPayType();
                switch (type) {
                    case 0:
                        payReq(0);
                        break;
                    case 1:
                        payReq(1);
                        break;
                }
            }
        };
        payUtils.setClickPayListener(clickPayInterface);
    }

    /**
     * Underlines the trimmed statement text from character index 5 to its end and makes that range
     * clickable. For a 12-character text, both spans cover indices 5 up to 12.
     */
    private void setSubTextViewListener() {
        String str = tv_purchase_statement.getText().toString().trim();
        SpannableString spStr = new SpannableString(str);
        UnderlineSpan underlineSpan = new UnderlineSpan();
        spStr.setSpan(underlineSpan, 5, str.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        // A transparent highlight hides the background flash that LinkMovementMethod would draw
        // when the link is pressed.
        int pressColor = StudyCardPurchase.this.getResources().getColor(R.color.transparent);
        tv_purchase_statement.setHighlightColor(pressColor);
        spStr.setSpan(new Clickable(clickListener), 5, str.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        tv_purchase_statement.setText(spStr);
        // Without LinkMovementMethod the TextView would not deliver taps to the ClickableSpan.
        tv_purchase_statement.setMovementMethod(LinkMovementMethod.getInstance());
    }

    /**
     * Loads the card page with UserDao.getUserId appended as customerId. The client loads every
     * navigated URL itself and returns true, so links stay inside this WebView.
     */
    private void setViewView() {
        webView.loadUrl("http://api.flowerlife.example/h5/app5.0/learningCard.html?customerId=" + UserDao.getUserId());
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);

            }

            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                super.onReceivedError(view, request, error);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url);
                return true;
            }
        });
    }

    /**
     * Opens the login screen directly; no dialog is shown despite the name.
     */
    private void showLoginDialog() {
        startActivity(new Intent(act, LoginActivity.class));
    }

    /**
     * Runs only when a user is logged in. It fetches user info and stores isMembership through
     * UserDao.setVip, so the stored VIP flag reflects a purchase that has just completed.
     */
    public void getUserInfo() {
        if (UserDao.checkUserIsLogin()) {
            HtxqApiFactory.getApi().getUserInfo().enqueue(new CallBackAsCode<ApiResponse<UserInfoBean>>() {
                @Override
                public void onFail(String errorCode, String errorMsg) {

                }

                @Override
                public void onFinish() {
                }

                @Override
                public void onSuc(Response<ApiResponse<UserInfoBean>> response) {
                    UserInfoBean infoBean = response.body().getData();
                    if (null != infoBean) {
                        try {
                            UserDao.setVip(infoBean.isMembership);
                        } catch (Exception e) {
                            Logger.e(Log.getStackTraceString(e));
                        }
                    }

                }
            });
        }
    }


    /**
     * Sets the title, styles the statement link, starts the page load and requests the price. The
     * price response arrives later and fills the bottom bar.
     */
    public void initData() {
        setTopTxt(getString(R.string.study_card));
        setSubTextViewListener();
        setViewView();
        getCardPrice();
    }

    public void initListeners() {
        // Ticked before the listener is attached, so this call does not fire onCheckedChanged, and
        // the check field keeps its initial true.
        iv_check.setChecked(true);
        iv_check.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                check = isChecked;
            }
        });
        // Purchase gate in order: not logged in opens login, an unticked agreement shows a toast,
        // and no bound phone opens LoginActivity with type 2. Only when all three pass and the
        // price is loaded does the popup appear.
        ll_purchase.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!UserDao.checkUserIsLogin()) {
                    MyToast.show("您尚未登录，请先登录");
                    showLoginDialog();
                } else {
                    if (!check) {
                        MyToast.show("请先同意学习卡服务协议");
                    } else {
                        if (!UserDao.checkUserHasPhone()) {
                            Intent intentBindPhone = new Intent();
                            intentBindPhone.setClass(act, LoginActivity.class);
                            intentBindPhone.putExtra("type", 2);
                            startActivity(intentBindPhone);
                        } else {
                            if (bean != null) {
                                String price = bean.salePrice;
                                // Set before the popup is shown so that payReq accepts the pay
                                // button tap that follows.
                                buyType = 0;
                                payUtils.showPopup(String.valueOf(price));
                            }
                        }
                    }
                }
            }
        });
        setPayButtonListener();
    }

    /**
     * Binds views and enables JavaScript and script-opened windows for the card page. On Lollipop
     * and above, mixed content is always allowed.
     */
    public void initView() {
        webView = (WebView) findViewById(R.id.webView);
        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
        }
        ll_bottom = (LinearLayout) findViewById(R.id.ll_bottom);
        iv_check = (CheckBox) findViewById(R.id.iv_check);
        tv_purchase_statement = (MyTextView) findViewById(R.id.tv_purchase_statement);
        ll_purchase = (LinearLayout) findViewById(R.id.ll_purchase);
        tv_confirm_apply = (MyTextView) findViewById(R.id.tv_confirm_apply);
    }

    /**
     * Span that forwards taps to the given listener and paints its text in color_A78B72.
     * updateDrawState does not call super, so the default link color and underline are not
     * applied; the underline comes from the separate UnderlineSpan.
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
            ds.setColor(StudyCardPurchase.this.getResources().getColor(R.color.color_A78B72));
        }
    }

    /**
     * Delivered on the main thread after a payment through PayUtils. It posts a VideoDetailEvent,
     * refreshes membership if this screen started the purchase, and then closes the screen.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(MySelfPayEvent event) {
        EventBus.getDefault().post(new VideoDetailEvent(false, true));
        if (buyType == 0) {
            getUserInfo();
        }
        finish();
    }

    /**
     * Re-attaches the pay callback removed in onStop, so the popup reaches this screen again after
     * returning to it.
     */
    @Override
    public void onResume() {
        super.onResume();
        payUtils.setClickPayListener(clickPayInterface);
    }

    /**
     * Detaches the pay callback while the screen is not visible.
     */
    @Override
    protected void onStop() {
        super.onStop();
        payUtils.removeClickPayListener();
    }
}
