/*
 * Shows a general-purpose WebView screen, opened through start with a title and a url extra. Two
 * specific titles add a right-hand icon, one opening the customer-service dialogs and one opening
 * account binding. A blank or cleared title lets each page's own title fill the toolbar, and one
 * page title also reveals a share button. Navigation stays inside the view, except product links
 * ending in call and tel: links. A JavaScript bridge named Android lets a page close the screen or
 * open RealNameActivity, after which onResume reloads the page.
 */
package com.calverio.life.core.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import com.calverio.life.R;
import com.calverio.life.base.BaseTitleActivity;
import com.calverio.life.bean.ApiResponse;
import com.calverio.life.core.mine.mall.ShopProductActivity;
import com.calverio.life.core.mine.set.BindRevenueAccountActivity;
import com.calverio.life.core.mine.set.FeedbackActivity;
import com.calverio.life.core.mine.set.RealNameActivity;
import com.calverio.life.dialog.DialogUtil;
import com.calverio.life.network.HtxqApiFactory;
import com.calverio.life.network.callback.CallBackAsCode;
import com.calverio.life.util.ActivityUtil;
import com.calverio.life.util.Logger;
import com.calverio.life.util.ShareUtil;
import com.calverio.life.util.StringUtils;

import retrofit2.Response;

public class WebViewActivity extends BaseTitleActivity {

    WebView wv;
    private String title;
    private String url;
    private TextView share_tv;
    /**
     * Result of evaluating document.shareAnswer after each page finishes loading. It is one of the
     * three values that must be non-empty before sharing.
     */
    private String answer;
    /**
     * Result of evaluating document.shareAsk after each page finishes loading.
     */
    private String ask;
    /**
     * Set from the WebView's current URL when the page title matches the share page.
     */
    private String shareurl;
    private ImageView rightImg;
    /**
     * Reused for the dialer and product-page launches.
     */
    private Intent intent;
    /**
     * Held in a field so the dialog's own button handlers can dismiss it.
     */
    private Dialog dialog;
    /**
     * Set by bridge operation 2 and consumed once by onResume.
     */
    private boolean isReLoad;

    /**
     * Builds a share from the page's question, the captured URL and the answer, using a fixed icon
     * and mode 4, then shows the share options.
     */
    private void goToShare() {
        ShareUtil shareUtil = new ShareUtil(this, ask,
                shareurl, answer,
                "http://static.flowerlife.example/UploadFiles/2016/07/19/app_icon.png", 4);
        shareUtil.showQuickOption();
    }

    /**
     * Only entry point shown. An empty url lets initView fall back to a fixed page chosen by
     * title.
     */
    public static void start(Context context, String name, String url) {
        Intent intent = new Intent(context, WebViewActivity.class);
        intent.putExtra("title", name);
        intent.putExtra("url", url);
        context.startActivity(intent);
    }

    /**
     * Asks the server whether manual service is available. True shows a two-button dialog offering
     * feedback or dialing; false shows a one-button dialog offering feedback. Failures show
     * nothing, and exceptions while building the dialogs are only logged.
     */
    public void checkKefu() {
        HtxqApiFactory.getApi().checkManualService().enqueue(new CallBackAsCode<ApiResponse<Boolean>>() {
            @Override
            public void onFail(String errorCode, String errorMsg) {

            }

            @Override
            public void onFinish() {

            }

            @Override
            public void onSuc(Response<ApiResponse<Boolean>> response) {
                boolean result = response.body().getData();
                try {
                    if (result) {
                        dialog = DialogUtil.showTowBtnDialog(WebViewActivity.this,
                                "您好，客服的工作时间是：10:00-17:00（工作日），" +
                                        "您可以拨打客服电话##010- 5555- 0100##或留言反馈", "留言反馈", "拨打电话",
                                0, new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        dialog.dismiss();
                                        ActivityUtil.start(WebViewActivity.this, FeedbackActivity.class);
                                    }
                                }, new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        dialog.dismiss();
                                        intent = new Intent(
                                                Intent.ACTION_DIAL,
                                                Uri.parse("tel:" +
                                                        "01055550100"));
                                        startActivity(intent);
                                    }
                                });
                    } else {
                        dialog = DialogUtil.showConfirmDialog
                                (WebViewActivity.this, "您好，客服的工作时间是：10:00-17:00（工作日），" +
                                                "您可以添加管理员微信：##demo_service##或留言。",
                                        "留言反馈", new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                dialog.dismiss();
                                                ActivityUtil.start(WebViewActivity.this, FeedbackActivity.class);
                                            }
                                        });
                    }
                } catch (Exception e) {
                    Logger.e(Log.getStackTraceString(e));
                }
            }
        });
    }

    public void initListeners() {
        // The toolbar back button steps back through WebView history first and finishes only when
        // there is nothing to go back to.
        setBackEvent(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (wv.canGoBack()) {
                    wv.goBack();
                } else {
                    finish();
                }
            }
        });

        share_tv.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Sharing silently does nothing unless all three share values are non-empty.
                if (!StringUtils.isEmpty(ask) &&
                        !StringUtils.isEmpty(answer) && !StringUtils.isEmpty(shareurl)) {
                    goToShare();
                }
            }
        });
    }

    public void initView() {
        title = getIntent().getStringExtra("title");
        rightImg = getRightImg();
        wv = (WebView) findViewById(R.id.wv);
        share_tv = (TextView) findViewById(R.id.share_tv);
        if (StringUtils.isNotBlank(title)) {
            if (title.equals("意见反馈")) {
                rightImg.setImageResource(R.drawable.rengong);
                rightImg.setVisibility(View.VISIBLE);
                // Clearing the title makes onReceivedTitle fill the toolbar from the page, and it
                // stops the title-based fallback URLs below from matching.
                title = "";
                rightImg.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        checkKefu();
                    }
                });
            } else if (title.equals("我的收益")) {
                setTopTxt(title);
                rightImg.setImageResource(R.drawable.change_account);
                rightImg.setVisibility(View.VISIBLE);
                rightImg.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        //进入到账户第一次绑定和账户先关的界面
                        Intent intent = new Intent(WebViewActivity.this, BindRevenueAccountActivity.class);
                        intent.putExtra("bind", true);
                        startActivity(intent);
                    }
                });

            } else {
                setTopTxt(title);
            }
        }
        url = getIntent().getStringExtra("url");
        // Clearing cache and history, together with LOAD_NO_CACHE, makes every load fetch fresh
        // content. The back button cannot return to pages from earlier use of this WebView.
        wv.clearCache(true);
        wv.clearHistory();
        WebSettings webSettings = wv.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setDomStorageEnabled(true);
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        webSettings.setAppCachePath(getApplicationContext().getCacheDir().getAbsolutePath());
        wv.setLayerType(View.LAYER_TYPE_HARDWARE, null);
        // Exposes JSFunction to page script as the Android object.
        wv.addJavascriptInterface(new JSFunction(), "Android");
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }

        wv.setWebChromeClient(new WebChromeClient() {

            @Override
            public void onReceivedTitle(WebView view, String tt) {
                // Applies only when no title was passed or it was cleared above. For the share
                // page it records the URL, shows the share button and calls the page's ready
                // function.
                if (!StringUtils.isNotBlank(title)) {
                    setTopTxt(tt);
                    if (tt.equals("问题详情")) {
                        shareurl = view.getUrl();
                        share_tv.setVisibility(View.VISIBLE);
                        wv.loadUrl("javascript:ready()");
                    } else {
                        share_tv.setVisibility(View.GONE);
                    }
                }
                super.onReceivedTitle(view, tt);
            }
        });
        // An explicit url always wins. Without one, three specific titles map to two fixed pages,
        // and any other title loads nothing.
        if (StringUtils.isNotBlank(url)) {
            wv.loadUrl(url);
        } else if (title.equals("隐私政策")) {
            wv.loadUrl("http://api.flowerlife.example/h5/for_app/html/privacy_protocol.html");
        } else if (title.equals("用户协议") || title.equals("服务条款")) {
            wv.loadUrl("http://api.flowerlife.example/h5/for_app/html/use_agreement.html");
        }
        wv.setWebViewClient(new WebViewClient() {

            @Override
            public void onPageFinished(WebView view, String url) {
                // After each load, re-applies the hardware layer and reads the share question and
                // answer from the page. Both reads are asynchronous and overwrite the previous
                // values.
                super.onPageFinished(view, url);
                wv.setLayerType(View.LAYER_TYPE_HARDWARE, null);
                wv.evaluateJavascript("document.shareAsk", new ValueCallback<String>() {
                    @Override
                    public void onReceiveValue(String value) {
                        ask = value;
                    }
                });

                wv.evaluateJavascript("document.shareAnswer", new ValueCallback<String>() {
                    @Override
                    public void onReceiveValue(String value) {
                        answer = value;
                    }
                });
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // For a link like .../call?123, splitting on ? gives two parts. The first ends
                // with call, so 123 becomes the GOODID for ShopProductActivity. A call link
                // without a query part opens nothing.
                if (url.split("\\?")[0].endsWith("call")) {
                    String[] arr = url.split("\\?");
                    if (arr.length >= 2) {
                        String shopId = arr[1];
                        WebViewActivity.this.intent = new Intent(WebViewActivity.this, ShopProductActivity.class);
                        Logger.e("shopId:" + shopId);
                        WebViewActivity.this.intent.putExtra("GOODID", shopId);
                        startActivity(WebViewActivity.this.intent);
                    }
                } else if (url.startsWith("tel:")) {
                    Intent call = new Intent(Intent.ACTION_DIAL, Uri.parse(url));
                    WebViewActivity.this.startActivity(call);

                } else {
                    view.loadUrl(url);
                }
                // Returning true for every URL means this method decides each navigation. Links
                // not caught above are reloaded into the same view.
                return true;
            }
        });
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_webview);
        initView();
        initListeners();
    }

    @Override
    protected void onDestroy() {
        // Detaches both clients and turns off JavaScript before destroying the WebView, so no late
        // callbacks reach this activity. This runs before super.onDestroy.
        if (wv != null) {
            wv.setWebChromeClient(null);
            wv.setWebViewClient(null);
            wv.getSettings().setJavaScriptEnabled(false);
            wv.clearCache(true);
            wv.removeAllViews();
            wv.destroy();
        }
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The hardware back key walks WebView history first and otherwise finishes the screen.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (wv.canGoBack()) {
                wv.goBack();
                return true;
            }
            finish();
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads once after the real-name screen opened through the bridge, then clears the flag
        // so later resumes do not reload.
        if (isReLoad) {
            wv.reload();
            isReLoad = false;
        }
    }

    /**
     * Called from page script through the Android bridge. Operation 1 closes the screen, operation
     * 2 opens RealNameActivity and marks the page for reload on return, and other values are
     * ignored.
     */
    class JSFunction {
        @android.webkit.JavascriptInterface
        public void operation(int type) {
            switch (type) {
                case 1:
                    finish();
                    break;
                case 2: {
                    Intent intent = new Intent(WebViewActivity.this, RealNameActivity.class);
                    startActivity(intent);
                    isReLoad = true;
                }
                break;
            }
        }
    }
}
