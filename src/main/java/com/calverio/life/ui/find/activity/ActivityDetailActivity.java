/*
 * Shows an event's details. A WebView loads the page URL returned by the detail request, and a
 * bottom button shows the sign-up state and opens the apply screen. Detail data comes from
 * getDetailReq, first via requestDataFromNet and again on each later resume. Its success callback
 * fills the fields that the button's click handler reads. The title bar's right image fetches
 * share data and opens the share options.
 */
package com.calverio.life.ui.find.activity;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.calverio.life.R;
import com.calverio.life.base.BaseTitleActivity;
import com.calverio.life.bean.ActivityListBean;
import com.calverio.life.bean.ShareBean;
import com.calverio.life.interf.WebShowImgInterface;
import com.calverio.life.model.UserDao;
import com.calverio.life.net.CommunityTask;
import com.calverio.life.net.callback.ApiCallBack2;
import com.calverio.life.net.utils.ApiResult;
import com.calverio.life.ui.login.activity.LoginActivity;
import com.calverio.life.util.PopupUtil;
import com.calverio.life.util.ShareUtil;
import com.calverio.life.util.StringUtils;
import com.calverio.life.view.MyTextView;

public class ActivityDetailActivity extends BaseTitleActivity {

    /**
     * Taken from the launching intent's "activity_id" extra and used for both the detail and share
     * requests.
     */
    private String activity_id;
    /**
     * True only until the first onResume, so that resume skips the reload.
     */
    private boolean first;
    MyTextView tv_join_apply;
    String id;
    /**
     * Boxed values copied from the detail response; signupStatus stays null until a request
     * succeeds.
     */
    Boolean signupStatus;
    Boolean alreadyFull;
    int status;
    /**
     * Holds this activity for the anonymous listeners that build intents.
     */
    Activity act;
    /**
     * Set true on the first successful detail response and never reset; until then, taps on the
     * apply button do nothing.
     */
    boolean reqComplete;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        first = true;
        reqComplete = false;
        activity_id = getIntent().getStringExtra("activity_id");
        act = this;
        setContentView(R.layout.act_activity_detail);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Later resumes, e.g. returning from login or the apply screen, reload the details so the
        // button reflects the new state.
        if (!first) {
            getDetailReq();
        }
        first = false;
    }




    WebView webView;

    @Override
    public void initView() {
        super.initView();
        webView = (WebView) findViewById(R.id.webView);
        WebSettings ws = webView.getSettings();
        // Page scripts need JavaScript, including the interface registered in fillWebView.
        ws.setJavaScriptEnabled(true);
        ws.setJavaScriptCanOpenWindowsAutomatically(true);
        tv_join_apply = (MyTextView) findViewById(R.id.tv_join_apply);
        tv_join_apply.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
    }

    final void fillWebView(String detailUrl) {
        // A blank URL leaves the WebView in whatever visibility it already has and loads nothing.
        if (StringUtils.isNotBlank(detailUrl)) {
            // Pages can call WebShowImgInterface methods through the global name "imagelistner".
            webView.addJavascriptInterface(new WebShowImgInterface(ActivityDetailActivity.this), "imagelistner");

            // Saved so navigation can be kept to the page's own host.
            final String detailHost = Uri.parse(detailUrl).getHost();
            webView.setVisibility(View.VISIBLE);
            webView.loadUrl(detailUrl);
            webView.setWebViewClient(new WebViewClient() {
                @Override
                public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                    super.onReceivedError(view, request, error);
                    // On a load error of the page itself the WebView is hidden rather than showing the error page.
                    if (request.isForMainFrame()) {
                        webView.setVisibility(View.GONE);
                    }
                }

                @Override
                public boolean shouldOverrideUrlLoading(WebView view, String url) {
                    Uri uri = Uri.parse(url);
                    String host = uri.getHost();
                    // The host check ignores case, e.g. with detail host a.example a link to
                    // A.example/y stays in the WebView, while a tel: or mailto: link has a null
                    // host and goes to an outside app.
                    if (host != null && host.equalsIgnoreCase(detailHost)) {
                        view.loadUrl(url);
                    } else {
                        try {
                            startActivity(new Intent(Intent.ACTION_VIEW, uri));
                        } catch (ActivityNotFoundException e) {
                            // no application can open this link
                        }
                    }
                    // Always true: each link is either reloaded here or handed off, so the WebView
                    // never navigates on its own.
                    return true;
                }

                @Override
                public void onPageFinished(WebView view, String url) {
                    super.onPageFinished(view, url);
                }
            });
        }
    }


    @Override
    public void initListeners() {
        super.initListeners();
        setRightImg(R.drawable.book_mark_white, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getShareReq();
            }
        });

        tv_join_apply.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Guests are sent to login; when they come back, onResume reloads the details.
                if (!UserDao.checkUserIsLogin()) {
                    PopupUtil.toast("您尚未登录，请先登录");
                    Intent loginIntent = new Intent(act, LoginActivity.class);
                    startActivity(loginIntent);
                } else {
                    if (reqComplete) {// 接口请求完成
                        // Comparing against null first avoids unboxing a missing value; null or
                        // false means nothing happens on tap.
                        if (signupStatus != null && signupStatus == true) {// 可报名
                            Intent newintent = new Intent(act, ActivityApplyActivity.class);
                            // Passes the id from the detail response, not the activity_id extra.
                            newintent.putExtra("activity_id", id);
                            startActivity(newintent);
                        }
                    }
                }
            }
        });
    }

    final void getShareReq() {
        CommunityTask.getShare(activity_id, new ApiCallBack2<ShareBean>() {


            @Override
            public void onResultNullOrEmptyList(ApiResult<ShareBean> result) {
                super.onResultNullOrEmptyList(result);
            }

            @Override
            public void onMsgSuccess(ShareBean shareBean) {
                super.onMsgSuccess(shareBean);
                String title = shareBean.title;
                String url = shareBean.url;
                String description = shareBean.description;
                String icon = shareBean.icon;
                // All four share fields go to dealData as-is, null or not.
                dealData(title,url,description,icon);
            }
        });
    }

    final void dealData(String title, String url, String description, String icon) {
        // Builds the share helper from the server's fields and shows its option sheet right away.
        ShareUtil shareUtil = new ShareUtil(act, title, url, description,icon, 4);
        shareUtil.showQuickOption();

    }

    @Override
    public void requestDataFromNet() {
        super.requestDataFromNet();
        getDetailReq();
    }


    private void getDetailReq() {

        CommunityTask.getDetail(activity_id, new ApiCallBack2<ActivityListBean>() {
            @Override
            public void onFinish() {
                super.onFinish();
            }

            @Override
            public void onMsgSuccess(ActivityListBean bean) {
                super.onMsgSuccess(bean);
                reqComplete = true;
                status = bean.status;
                alreadyFull = bean.alreadyFull;
                id = bean.id;
                signupStatus = bean.signupStatus;
                String statusName = bean.statusName;
                // A blank status name clears the button text instead of leaving old text.
                tv_join_apply.setText(StringUtils.isNotBlank(statusName) ? statusName : "");
                // status 1 with room gives red; e.g. status 1 with alreadyFull false takes this
                // branch.
                if (status == 1 && !alreadyFull) {
                    tv_join_apply.setBackgroundColor(getResources().getColor(R.color.timu_red));
                } else if (status == 3||status==1&&alreadyFull) {
                    tv_join_apply.setBackgroundColor(getResources().getColor(R.color.gray1));
                } else if (status == 2 || status == 4) {
                    tv_join_apply.setBackgroundColor(getResources().getColor(R.color.gray3));
                }

                String detailUrl = bean.detailUrl;
                // Called on every successful reload, so the page is loaded again each time.
                fillWebView(detailUrl);
            }

            @Override
            public void onMsgFailure(String msg) {
                super.onMsgFailure(msg);

            }

            @Override
            public void onResultNullOrEmptyList(ApiResult<ActivityListBean> result) {
                super.onResultNullOrEmptyList(result);
            }
        });

    }


    @Override
    public void setListeners() {
        super.setListeners();

    }

    @Override
    public void initData() {
        super.initData();
        setTopTxt(getResources().getString(R.string.activity_detail));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // webView stays null if initView never ran; removing its children before destroy detaches
        // them from the view being torn down.
        if (webView != null) {
            webView.removeAllViews();
            webView.destroy();
        }
    }
}
