/*
 * Shows an activity's detail page. The id from the launching intent is sent through MainPageTask,
 * and the returned model supplies the WebView's page URL, the title, an optional ad image, and the
 * data for the share and join actions. After a page loads, the user id is injected by a JavaScript
 * call, and two bridges let the page ask for login or open another detail screen. Link taps split
 * three ways: a path ending in call opens a product, links on the page's own host stay in the
 * WebView, and the rest go to other apps. Back walks the WebView's history first.
 */
package com.calverio.life.core.activity;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calverio.life.MainActivity;
import com.calverio.life.R;
import com.calverio.life.base.BaseTitleActivity;
import com.calverio.life.bean.SysActivityCommentModel;
import com.calverio.life.bean.SysActivityModel;
import com.calverio.life.core.mine.mall.ShopProductActivity;
import com.calverio.life.core.myactivity.ActivityDetailActivity;
import com.calverio.life.event.PostPublishSuccessEvent;
import com.calverio.life.interf.JsInterface;
import com.calverio.life.model.UserDao;
import com.calverio.life.network.MainPageTask;
import com.calverio.life.network.callback.ApiCallBack2;
import com.calverio.life.util.Logger;
import com.calverio.life.util.ShareUtil;
import com.calverio.life.util.StringUtils;
import com.calverio.life.view.MyTextView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * 活动详情
 */
public class HDActivity extends BaseTitleActivity implements View.OnClickListener {

    /**
     * 页面用来加载webview
     */
    private WebView wv_hddetail;
    private ImageLoader imageLoader;
    private DisplayImageOptions options;
    private MyTextView tv_join_activity;
    private Intent intent;
    /**
     * 广告栏的图片
     */
    private ImageView img_gg;
    private ImageView right_img;
    private ImageView img_back;

    private String activityId;
    private SysActivityCommentModel model;
    private List<SysActivityCommentModel> models;
    private List<SysActivityCommentModel> list;
    private LinearLayout ll_bottom;
    private EditText edt_content;
    private TextView tv_send;
    private int page;
    private boolean first;//判断是不是进入页面第一次加载数据
    private int hasComment;
    InputMethodManager imm;
    private ShareUtil shareUtil;
    private LinearLayout ll_conent;

    /**
     * Exposed to the page as JSInterface2; its click listener is set again after every finished
     * page in onPageFinished.
     */
    private JsInterface JSInterface2 = new JsInterface();
    /**
     * Null until getHdDetail succeeds; sharing, joining and the same-host link check all depend on
     * it.
     */
    private SysActivityModel mModel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_hddetail);
        imageLoader = ImageLoader.getInstance();
        // All three placeholder states use the default head image; RGB_565 uses half the memory
        // per pixel of ARGB_8888.
        options = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.personal_default_head)
                .showImageForEmptyUri(R.drawable.personal_default_head)
                .showImageOnFail(R.drawable.personal_default_head)
                .cacheInMemory(true)
                .cacheOnDisc(true)
                .considerExifParams(true)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .build();
        first = true;
        initView();
        initData();
        initListeners();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    public void initView() {
        intent = getIntent();
        setTopTxt(intent.getStringExtra("TITLE"));
        // ACTIVITYID is the only key used to fetch the details; TITLE is shown until the loaded
        // model replaces it with activityName.
        activityId = intent.getStringExtra("ACTIVITYID");

        ll_bottom = (LinearLayout) findViewById(R.id.ll_bottom);
        edt_content = (EditText) findViewById(R.id.edt_content);
        tv_send = (TextView) findViewById(R.id.tv_send);
        models = new ArrayList<>();
        list = new ArrayList<>();

        wv_hddetail = (WebView) findViewById(R.id.wv_hddetail);
        img_gg = (ImageView) findViewById(R.id.img_gg);
        ll_conent = (LinearLayout) findViewById(R.id.hd_ll_content);

        WebSettings websettings = wv_hddetail.getSettings();
        websettings.setJavaScriptEnabled(true);
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
            websettings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }
        websettings.setDomStorageEnabled(true);
        websettings.setDatabaseEnabled(true);
        String path = getApplicationContext().getCacheDir().getAbsolutePath();
        websettings.setDatabasePath(path);
        // Two bridges are exposed: JSInterface2 for the login request and Android for JumpWhere.
        // These names are what the page's script calls.
        wv_hddetail.addJavascriptInterface(JSInterface2, "JSInterface2");
        wv_hddetail.addJavascriptInterface(new JSJump(), "Android");

        imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        right_img = (ImageView) findViewById(R.id.right_img);
        img_back = (ImageView) findViewById(R.id.img_back);

        tv_join_activity = (MyTextView) findViewById(R.id.tv_join_activity);
        tv_join_activity.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        tv_join_activity.setOnClickListener(this);
    }

    public void initListeners() {
        tv_send.setOnClickListener(this);
        right_img.setOnClickListener(this);
        img_back.setOnClickListener(this);
    }

    public void initData() {
        right_img.setVisibility(View.VISIBLE);
        right_img.setImageResource(R.drawable.community_item_share);

        wv_hddetail.setWebChromeClient(new WebChromeClient());
        wv_hddetail.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);

                String urlcall = url;
                Logger.e("urlcall:" + url);
                // Pages whose URL contains call are skipped. Every other page gets giveUserId with
                // the user id, or AppUser when none is stored, and 1 as the second argument.
                if (!urlcall.contains("call")) {
                    String userid = UserDao.getUserId();
                    if (!StringUtils.isNotBlank(userid)) {
                        userid = "AppUser";
                    }
                    Logger.e("webview加载完成userId:" + userid);
                    wv_hddetail.loadUrl(String.format("javascript:giveUserId('" + userid + "',1)"));
                }
                // Reset on each finished page so that a click reported through JSInterface2
                // reaches goToLogin.
                JSInterface2.setWvClientClickListener(new webviewClick());
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                Logger.e("shouldOverrideUrlLoading:" + url);
                // For a URL like x/call?123?1, the split gives three parts: goodId 123 and flag 1.
                // That opens ShopProductActivity with GOODID 123 and JF 1. Flag 0 opens it without
                // JF, while any other flag or fewer than three parts does nothing.
                if (url.split("\\?")[0].endsWith("call")) {
                    String[] strings = url.split("\\?");
                    int len = strings.length;
                    if (len >= 3) {
                        String goodId = strings[1];
                        String isScPhone = strings[2];
                        if (isScPhone.equals("1") || isScPhone.equals("0")) {
                            intent = new Intent(HDActivity.this, ShopProductActivity.class);
                            intent.putExtra("GOODID", goodId);
                            if (len >= 3 && "1".equals(strings[2])) {
                                intent.putExtra("JF", "1");
                            }
                            startActivity(intent);
                        }
                    }
                } else {
                    // Links on the same host as the model's pageUrl stay in this WebView. Before
                    // the model arrives, or for other hosts, the URL goes to whatever app handles
                    // ACTION_VIEW, and a missing handler is only logged.
                    String host = Uri.parse(url).getHost();
                    if (mModel != null && mModel.pageUrl != null && host != null
                            && host.equalsIgnoreCase(Uri.parse(mModel.pageUrl).getHost())) {
                        view.loadUrl(url);
                    } else {
                        try {
                            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                        } catch (ActivityNotFoundException e) {
                            Logger.e("HDActivity", Log.getStackTraceString(e));
                        }
                    }
                }
                // True is returned in every branch, so the WebView never follows a link by itself.
                return true;
            }
        });
        getHdDetail();
    }

    /**
     * Does nothing until the model has loaded; the share uses the model's shareUrl, activityName
     * and img under a fixed title.
     */
    private void showshareDialog() {
        SysActivityModel item = mModel;
        if (null == item) {
            return;
        }
        String title = "示例社区";
        shareUtil = new ShareUtil(HDActivity.this, title, item.shareUrl, item.activityName, item.img, 4);
        shareUtil.showQuickOption();
        shareUtil.setOnShareCompleteListener(new ShareUtil.OnShareCompleteListener() {
            @Override
            public void onShareComplete() {
            }
        });
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_back:
                // The back icon behaves like the back key: web history first, then onBackPressed.
                if (wv_hddetail.canGoBack()) {
                    wv_hddetail.goBack();
                } else {
                    onBackPressed();
                }
                break;
            case R.id.right_img:
                showshareDialog();
                break;
            case R.id.tv_join_activity:
                // Joining needs a login and a loaded model; hasGoResearchCommunity equal to 1
                // opens StudyCardPurchase.
                if (!UserDao.checkUserIsLogin()) {
                    goToLogin();
                    return;
                }
                SysActivityModel item = mModel;
                if (null == item) {
                    return;
                }
                if (item.hasGoResearchCommunity == 1) {
                    intent = new Intent(HDActivity.this, StudyCardPurchase.class);
                    startActivity(intent);
                } else if (item.hasPostBBS == 1) {
                }
                break;
            default:
                break;
        }
    }

    /**
     * webview中js触发的事件
     */
    class JSJump {
        /**
         * Called from page script as Android.JumpWhere. Only type 18 acts, opening
         * ActivityDetailActivity with actId; activityName is not used.
         */
        @JavascriptInterface
        public void JumpWhere(String actId, String type, String activityName) {
            if (type.equals("18")) {
                intent = new Intent(HDActivity.this, ActivityDetailActivity.class);
                intent.putExtra("actId", actId);
                startActivity(intent);
            }
        }
    }

    /**
     * Any click that JsInterface reports from the page opens the login screen.
     */
    class webviewClick implements JsInterface.wvClientClickListener {

        /**
         * JSinterface需要的方法
         */
        @Override
        public void wvHasClickEnvent() {
            goToLogin();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if ((keyCode == KeyEvent.KEYCODE_BACK)) { //如果返回键按下
            if (wv_hddetail.canGoBack())   //判断是否到最前端页面
            {
                wv_hddetail.goBack();   //回退到上个页面
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    public void onResume() {
        super.onResume();
        first = false;
    }

    @Override
    public void onBackPressed() {
        // When the launching intent sets isUri, MainActivity is started before this screen
        // finishes, so the user lands on the main screen after leaving.
        if (getIntent().getBooleanExtra("isUri", false)) {
            intent = new Intent(this, MainActivity.class);
            startActivity(intent);
        }
        super.onBackPressed();
    }

    public void getHdDetail() {
        MainPageTask.getHdDetail(activityId, new ApiCallBack2<SysActivityModel>() {
            @Override
            public void onFinish() {
                super.onFinish();
            }

            @Override
            public void onMsgFailure(String msgError) {
                super.onMsgFailure(msgError);
            }

            @Override
            public void onStart() {
                super.onStart();
            }

            @Override
            public void onMsgSuccess(SysActivityModel item) {
                super.onMsgSuccess(item);
                // Exceptions while applying the model are logged so that a bad field does not
                // escape the network callback.
                try {
                    dealData(item);
                } catch (Exception e) {
                    Logger.e("HDActivity", Log.getStackTraceString(e));
                    e.getStackTrace();
                }
            }
        });
    }

    private void dealData(final SysActivityModel item) {
        // A null model is ignored and leaves any previous mModel in place.
        if (null == item) return;
        mModel = item;
        // The ad image is shown only when advertisement is non-blank. It displays advImg and, when
        // tapped, opens HDLJActivity with the advertisement URL.
        if (StringUtils.isNotBlank(item.advertisement)) {
            img_gg.setVisibility(View.VISIBLE);
            imageLoader.displayImage(mModel.advImg, img_gg, options);
            img_gg.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(HDActivity.this, HDLJActivity.class);
                    intent.putExtra("URL", mModel.advertisement);
                    startActivity(intent);
                }
            });
        }
        // Loading pageUrl here starts the page cycle that leads to onPageFinished and the user id
        // injection.
        wv_hddetail.loadUrl(mModel.pageUrl);
        Logger.e("********" + mModel.pageUrl);
        setTopTxt(item.activityName);
        hasComment = item.hasComment;
    }

    /**
     * Refetches the detail after a successful post, so the page and title are loaded again from a
     * fresh model.
     */
    public void onEventMainThread(PostPublishSuccessEvent event) {
        if (event.PublishSuccess()) {
            getHdDetail();
        }
    }

}
