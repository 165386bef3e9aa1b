/*
 * Shows a promotion activity page whose content comes from a web page. initView reads the activity
 * id and title from the launching Intent, sets up the WebView with JavaScript and a JsInterface
 * bridge, and calls getHdDetail. That fetch returns the activity model: its pageUrl is loaded into
 * the WebView and its advertisement fields drive an optional banner image. The WebViewClient set
 * in initData turns links whose path ends in "call" into goods detail screens, and after other
 * page loads it passes the user id to the page. Once the fetch succeeds, mModel is read by the
 * banner click and by all four share methods.
 */
package com.calverio.life.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.calverio.life.R;
import com.calverio.life.base.BaseTitleActivity;
import com.calverio.life.bean.SysActivityCommentModel;
import com.calverio.life.bean.SysActivityModel;
import com.calverio.life.interf.JsInterface;
import com.calverio.life.model.UserDao;
import com.calverio.life.net.CommunityTask;
import com.calverio.life.net.callback.ApiCallBack2;
import com.calverio.life.dialog.ShareOptionDialog;
import com.calverio.life.ui.fragment.ActionSheet;
import com.calverio.life.ui.login.activity.LoginActivity;
import com.calverio.life.ui.shop.activity.GoodsDetailsActivity;
import com.calverio.life.util.Logger;
import com.calverio.life.util.PopupUtil;
import com.calverio.life.util.StringUtils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 促销活动
 */
public class HDNOPLActivity2 extends BaseTitleActivity implements
        ActionSheet.ActionSheetListener {

    /**
     * right_img gets the svg_search drawable in initData, but its click opens the share dialog in
     * showQuickOption.
     */
    private ImageView right_img, img_back;
    ImageView img_gg;
    /**
     * Read from the "ACTIVITYID" extra in initView; it is the only argument getHdDetail sends to
     * the server.
     */
    private String activityId;
    WebView wv_hddetail;//基于WebView控件进行内容加载设置
    private List<SysActivityCommentModel> list, models;
    private LinearLayout linear_pl;
    Intent intent;
    /**
     * Exposed to page scripts under the name "JSInterface2"; its click listener is set again after
     * every finished page load.
     */
    JsInterface JSInterface2 = new JsInterface();
    DisplayImageOptions options;
    ImageLoader imageLoader;
    /**
     * Stays null until getHdDetail succeeds with a non-null model, so the share button does
     * nothing before then.
     */
    SysActivityModel mModel;
    private SysActivityCommentModel model;

    /**
     * Builds the image options for the banner: default_img covers loading, empty URIs and
     * failures, and images are cached in memory and on disk. RGB_565 takes 2 bytes per pixel where
     * ARGB_8888 takes 4.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_hdnopl);
        imageLoader = ImageLoader.getInstance();
        options = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.default_img) // 设置图片下载期间显示的图片
                .showImageForEmptyUri(R.drawable.default_img) // 设置图片Uri为空或是错误的时候显示的图片
                .showImageOnFail(R.drawable.default_img) // 设置图片加载或解码过程中发生错误显示的图片
                .cacheInMemory(true) // 设置下载的图片是否缓存在内存中
                .cacheOnDisc(true) // 设置下载的图片是否缓存在SD卡中
                .considerExifParams(true) // 是否考虑JPEG图像EXIF参数（旋转，翻转）
                .bitmapConfig(Bitmap.Config.RGB_565) // 设置图片的解码类型
                .build();
    }

    /**
     * initData and initListeners use views found here, so this must run before them. The title
     * from the "TITLE" extra is replaced by activityName when the fetch succeeds.
     */
    @Override
    public void initView() {
        super.initView();
        intent = getIntent();
        setTopTxt(intent.getStringExtra("TITLE"));
        activityId = intent.getStringExtra("ACTIVITYID");
        models = new ArrayList<>();
        list = new ArrayList<>();
        linear_pl = (LinearLayout) findViewById(R.id.linear_pl);
        wv_hddetail = (WebView) findViewById(R.id.wv_hddetail);
        img_gg = (ImageView) findViewById(R.id.img_gg);
        // Page scripts need JavaScript, DOM storage and database support; the database files go in
        // the app cache directory.
        WebSettings wSet = wv_hddetail.getSettings();
        wSet.setJavaScriptEnabled(true);
        wSet.setDomStorageEnabled(true);
        wSet.setDatabaseEnabled(true);
        wSet.setDatabasePath(this.getApplicationContext().getCacheDir().getAbsolutePath());
        // Page-side calls must use exactly "JSInterface2", or they cannot reach the bridge object.
        wv_hddetail.addJavascriptInterface(JSInterface2, "JSInterface2");
        right_img = (ImageView) findViewById(R.id.right_img);
        img_back = (ImageView) findViewById(R.id.img_back);
        // The fetch starts last, so the views and WebView settings already exist when its callback
        // uses them.
        getHdDetail();
    }

    /**
     * When the Intent carries "isUri" true, MainActivity is started before this screen finishes,
     * so going back lands there.
     */
    @Override
    public void onBackPressed() {
        boolean isUri = getIntent().getBooleanExtra("isUri", false);
        if (isUri) {
            intent = new Intent(HDNOPLActivity2.this, MainActivity.class);
            startActivity(intent);
        }
        super.onBackPressed();
    }

    @Override
    public void initData() {
        super.initData();
        // ShareSDK is initialised here, before any share method can be reached through the share
        // button.
        ShareSDK.initSDK(this);
        right_img.setVisibility(View.VISIBLE);
        right_img.setImageResource(R.drawable.svg_search);
        wv_hddetail.setWebViewClient(new WebViewClient() {

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                Logger.e("shouldOverrideUrlLoading:" + url);
                // Only the part before the first '?' is tested. For "…/call?123?1" the parts are
                // ["…/call","123","1"], which opens goods "123" with JF "1". A bare "…/call" with
                // no id opens nothing, and because true is still returned the WebView does not
                // navigate either.
                if (url.split("\\?")[0].endsWith("call")) {
                    String[] part = url.split("\\?");
                    if (part.length >= 2) {
                        String goodsId = part[1];
                        intent = new Intent(HDNOPLActivity2.this, GoodsDetailsActivity.class);
                        intent.putExtra("GOODID", goodsId);
                        if (part.length >= 3) {
                            String type = part[2];
                            if ("1".equals(type)) {
                                intent.putExtra("JF", "1");
                            }
                        }
                        startActivity(intent);
                    }
                } else {
                    // Other URLs are loaded in this same WebView; returning true stops the system
                    // from handling them a second time.
                    view.loadUrl(url);
                }

                return true;

            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                Logger.e("url:" + url);
                // This check uses contains, not endsWith, so any URL with "call" anywhere skips
                // the user-id call. A blank id is sent as "AppUser", for example
                // javascript:giveUserId('AppUser',1).
                if (!url.contains("call")) {
                    String userId = UserDao.getUserId();
                    if (!StringUtils.isNotBlank(userId))
                        userId = "AppUser";
                    Logger.e("webview加载完成userId:" + userId);
                    wv_hddetail.loadUrl(String.format("javascript:giveUserId('" + userId + "',1)"));
                }

                // The page triggers wvHasClickEnvent through the bridge. The app then shows a "not
                // logged in, please log in first" toast and opens LoginActivity.
                JSInterface2.setWvClientClickListener(new JsInterface.wvClientClickListener() {
                    @Override
                    public void wvHasClickEnvent() {
                        PopupUtil.toast("您尚未登录，请先登录");
                        intent = new Intent(HDNOPLActivity2.this,
                                LoginActivity.class);
                        startActivity(intent);
                    }
                });
            }
        });
    }

    /**
     * Only a successful, non-null result changes the screen; failures, onStart and onFinish just
     * call the base callback.
     */
    public void getHdDetail() {
        CommunityTask.getHdDetail(activityId, new ApiCallBack2<SysActivityModel>() {

            @Override
            public void onStart() {
                super.onStart();
            }

            @Override
            public void onFinish() {
                super.onFinish();
            }

            @Override
            public void onMsgSuccess(SysActivityModel activityModel) {
                super.onMsgSuccess(activityModel);
                if (activityModel != null) {
                    mModel = activityModel;
                    // The banner appears only when advertisement is non-blank. The image comes
                    // from advImg, while a click opens HDLJActivity with advertisement as its
                    // "URL".
                    if (StringUtils.isNotBlank(mModel.advertisement)) {
                        img_gg.setVisibility(View.VISIBLE);
                        imageLoader.displayImage(mModel.advImg, img_gg, options);
                        img_gg.setOnClickListener(new View.OnClickListener() {

                            @Override
                            public void onClick(View arg0) {
                                Intent all = new Intent(HDNOPLActivity2.this, HDLJActivity.class);
                                all.putExtra("URL", mModel.advertisement);
                                startActivity(all);
                            }
                        });
                    }

                    wv_hddetail.loadUrl(mModel.pageUrl);//导入内容
                    setTopTxt(activityModel.activityName);
                }

            }

            @Override
            public void onMsgFailure(String msg) {
                super.onMsgFailure(msg);
            }
        });
    }

    /**
     * If the WebView has history, the back key steps back one page and the event is consumed by
     * returning true. Otherwise the base handling runs, which can end in onBackPressed.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {//重写事件响应函数，进行处理
        boolean ret = true;
        if (keyCode == KeyEvent.KEYCODE_BACK && wv_hddetail.canGoBack()) {
            wv_hddetail.goBack();
        } else {
            ret = super.onKeyDown(keyCode, event);
        }
        return ret;
    }

    @Override
    public void initListeners() {
        super.initListeners();
        right_img.setOnClickListener(this);
        img_back.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.img_back:
                // The on-screen back image follows the same rule as the hardware back key: WebView
                // history first, then onBackPressed.
                if (wv_hddetail.canGoBack()) {
                    wv_hddetail.goBack();
                } else {
                    onBackPressed();
                }
                break;
            case R.id.right_img:
                // The share dialog needs mModel for shareUrl, name and image, so clicks before the
                // fetch succeeds are ignored.
                if (mModel != null) {
                    showQuickOption();
                }
                break;
        }
    }

    /**
     * Each dialog item checks that the target app's package is installed before sharing, and shows
     * a toast if it is not. Both Wechat items check the same package.
     */
    private void showQuickOption() {
        ShareOptionDialog dialog = new ShareOptionDialog(this);
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);
        dialog.setOnQuickOptionformClickListener(new ShareOptionDialog.OnQuickOptionformClick() {
            @Override
            public void onQuickOptionClick(int itemId) {
                switch (itemId) {
                    case R.id.q_wechat://微信
                        if (isAppInstalled(HDNOPLActivity2.this, "com.tencent.mm")) {

                            shareToWechat();
                        } else {
                            Toast.makeText(HDNOPLActivity2.this, "请安装手机微信后分享", Toast.LENGTH_SHORT).show();
                        }

                        break;
                    case R.id.q_weibo://新浪微博
                        if (isAppInstalled(HDNOPLActivity2.this, "com.sina.weibo")) {
                            shareToSina();
                        } else {
                            Toast.makeText(HDNOPLActivity2.this, "请安装新浪微博后分享", Toast.LENGTH_SHORT).show();
                        }

                        break;
                    case R.id.q_qq://qq
                        if (isAppInstalled(HDNOPLActivity2.this, "com.tencent.mobileqq")) {
                            shareToQQ();
                        } else {
                            Toast.makeText(HDNOPLActivity2.this, "请安装手机QQ后分享", Toast.LENGTH_SHORT).show();
                        }

                        break;
                    case R.id.q_wechat_friend: //微信朋友圈
                        if (isAppInstalled(HDNOPLActivity2.this, "com.tencent.mm")) {
                            shareToWechatfriend();
                        } else {
                            Toast.makeText(HDNOPLActivity2.this, "请安装手机微信后分享", Toast.LENGTH_SHORT).show();
                        }


                        break;
                }
            }
        });
        dialog.show();
    }

    /**
     * getPackageInfo throws NameNotFoundException for a package that is not installed; that case
     * is caught and returns false.
     */
    final boolean isAppInstalled(Context context,
                                 String packageName) {
        PackageInfo packageInfo;
        try {
            packageInfo = context.getPackageManager().getPackageInfo(
                    packageName, 0);
        } catch (PackageManager.NameNotFoundException e) {
            packageInfo = null;
            e.printStackTrace();
        }
        if (packageInfo == null) {
            return false;
        } else {
            return true;
        }
    }

    /**
     * Unlike the other three methods, this one puts the link in the text as well. For example
     * "Spring Sale" plus a space plus shareUrl, or the fixed title text when activityName is
     * blank.
     */
    final void shareToSina() {
        final Platform.ShareParams sp = new Platform. ShareParams();
        sp.setTitle("绿野时光");
        sp.setUrl(mModel.shareUrl);
        String text = (StringUtils.isNotBlank(mModel.activityName) ? mModel.activityName : "绿野时光") + " " + mModel.shareUrl;
        sp.setText(text);
        String imgUrl = mModel.img;
        // Only a null img falls back to the fixed icon URL; an empty string is passed on as it is.
        if (imgUrl != null) {
            sp.setImageUrl(imgUrl);
        } else {
            sp.setImageUrl("http://static.petalapp.example/UploadFiles/2016/07/19/app_icon.png");
        }

        Platform weibo = ShareSDK.getPlatform(SinaWeibo.NAME);
        // Errors and cancels show a toast, and a completed share shows nothing. The same pattern
        // is used in all four share methods.
        weibo.setPlatformActionListener(new PlatformActionListener() {

            public void onError(Platform arg0, int arg1, Throwable arg2) {
                PopupUtil.toast("分享出错");

            }

            public void onComplete(Platform platform, int arg1, HashMap<String, Object> arg2) {
                for (Map.Entry<String, Object> entry : arg2.entrySet()) {
                }

            }

            public void onCancel(Platform arg0, int arg1) {
                PopupUtil.toast("分享取消");
            }
        });
        // 执行图文分享
        weibo.share(sp);
    }

    /**
     * SHARE_WEBPAGE makes Wechat post a link card to shareUrl; both url and titleUrl are set to
     * it.
     */
    final void shareToWechat() {
        final Wechat.ShareParams sp = new Wechat.
                ShareParams();
        sp.setTitle("绿野时光");
        sp.setUrl(mModel.shareUrl);
        sp.setTitleUrl(mModel.shareUrl);
        String text = StringUtils.isNotBlank(mModel.activityName) ? mModel.activityName : "绿野时光";
        sp.setText(text);
        String imgUrl = mModel.img;
        if (imgUrl != null) {
            sp.setImageUrl(imgUrl);
        } else {
            sp.setImageUrl("http://static.petalapp.example/UploadFiles/2016/07/19/app_icon.png");
        }

        sp.setShareType(Platform.SHARE_WEBPAGE);
        Platform weibo = ShareSDK.getPlatform(Wechat.NAME);
        weibo.setPlatformActionListener(new PlatformActionListener() {

            public void onError(Platform arg0, int arg1, Throwable arg2) {
                PopupUtil.toast("分享出错");
            }

            public void onComplete(Platform platform, int arg1, HashMap<String, Object> arg2) {
                for (Map.Entry<String, Object> entry : arg2.entrySet()) {
                }
            }

            public void onCancel(Platform arg0, int arg1) {
                PopupUtil.toast("分享取消");
            }
        });
        // 执行图文分享
        weibo.share(sp);
    }

    /**
     * Same as shareToWechat, but it targets WechatMoments and sets no titleUrl.
     */
    final void shareToWechatfriend() {
        final WechatMoments.ShareParams sp = new WechatMoments.
                ShareParams();
        sp.setTitle("绿野时光");
        sp.setUrl(mModel.shareUrl);
        String text = StringUtils.isNotBlank(mModel.activityName) ? mModel.activityName : "绿野时光";
        sp.setText(text);
        String imgUrl = mModel.img;
        if (imgUrl != null) {
            sp.setImageUrl(imgUrl);
        } else {
            sp.setImageUrl("http://static.petalapp.example/UploadFiles/2016/07/19/app_icon.png");
        }

        sp.setShareType(Platform.SHARE_WEBPAGE);
        Platform weibo = ShareSDK.getPlatform(WechatMoments.NAME);
        weibo.setPlatformActionListener(new PlatformActionListener() {

            public void onError(Platform arg0, int arg1, Throwable arg2) {
                PopupUtil.toast("分享出错");
            }

            public void onComplete(Platform platform, int arg1, HashMap<String, Object> arg2) {
                for (Map.Entry<String, Object> entry : arg2.entrySet()) {
                }

            }

            public void onCancel(Platform arg0, int arg1) {
                PopupUtil.toast("分享取消");
            }
        });
        // 执行图文分享
        weibo.share(sp);
    }

    /**
     * Uses the generic Platform.ShareParams with titleUrl set and no share type, sent to the QQ
     * platform.
     */
    final void shareToQQ() {

        final Platform.ShareParams sp = new Platform. ShareParams();

        sp.setTitle("绿野时光");
        sp.setUrl(mModel.shareUrl);
        sp.setTitleUrl(mModel.shareUrl);
        String text = StringUtils.isNotBlank(mModel.activityName) ? mModel.activityName : "绿野时光";
        sp.setText(text);
        String imgUrl = mModel.img;
        if (imgUrl != null) {
            sp.setImageUrl(imgUrl);
        } else {
            sp.setImageUrl("http://static.petalapp.example/UploadFiles/2016/07/19/app_icon.png");
        }

        Platform weibo = ShareSDK.getPlatform(QQ.NAME);
        weibo.setPlatformActionListener(new PlatformActionListener() {

            public void onError(Platform arg0, int arg1, Throwable arg2) {
                PopupUtil.toast("分享出错");
            }

            public void onComplete(Platform platform, int arg1, HashMap<String, Object> arg2) {
                for (Map.Entry<String, Object> entry : arg2.entrySet()) {
                }
            }

            public void onCancel(Platform arg0, int arg1) {
                PopupUtil.toast("分享取消");

            }
        });
        // 执行图文分享
        weibo.share(sp);

    }

    /**
     * ActionSheet.ActionSheetListener requires this method; this screen takes no action on it.
     */
    @Override
    public void onOtherButtonClick(ActionSheet actionSheet, int index) {

    }

    @Override
    public void onDismiss(ActionSheet actionSheet, boolean isCancel) {

    }
}
