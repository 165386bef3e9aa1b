/*
 * Shows one activity's detail page. It fetches the activity by the id passed in the intent, then
 * shows an optional top banner and a join button, and loads the activity's page into a WebView.
 * WebView navigations whose path ends in "call" are read as commands that open native community or
 * goods screens. Every other URL loads in place, and after each such page finishes the current
 * user id is pushed into the page through JavaScript. The share icon opens a dialog that shares
 * the loaded activity through ShareSDK to Weibo, WeChat, WeChat Moments or QQ, once the matching
 * app is confirmed installed.
 */
package com.calverio.life.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.calverio.life.R;
import com.calverio.life.core.activity.HDLJActivity;
import com.calverio.life.base.BaseTitleActivity;
import com.calverio.life.bean.SysActivityCommentModel;
import com.calverio.life.bean.SysActivityModel;
import com.calverio.life.interf.JsInterface;
import com.calverio.life.model.UserDao;
import com.calverio.life.net.CommunityTask;
import com.calverio.life.net.callback.ApiCallBack2;
import com.calverio.life.dialog.ShareOptionDialog;
import com.calverio.life.ui.find.activity.CircleDetailActivity;
import com.calverio.life.ui.fragment.ActionSheet;
import com.calverio.life.ui.login.activity.LoginActivity;
import com.calverio.life.ui.publish.PostsActivity;
import com.calverio.life.ui.shop.activity.GoodsDetailsActivity;
import com.calverio.life.util.Logger;
import com.calverio.life.util.PopupUtil;
import com.calverio.life.util.StringUtils;
import com.calverio.life.view.MyTextView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * description:无评论回调接口活动
 */
public class HDNOPLActivity extends BaseTitleActivity implements ActionSheet.ActionSheetListener{

    WebView wv_hddetail;//webview
    ImageView img_gg;//顶部广告
    LinearLayout linear_pl;//评论列表
    /**
     * Shared by many handlers: each navigation overwrites it before calling startActivity, so it
     * never carries state from one action to the next.
     */
    Intent intent;
    private ImageLoader imageLoader;
    private DisplayImageOptions options;
    private String activityId;
    private List<SysActivityCommentModel> models;//评论数组
    private List<SysActivityCommentModel> list;//评论数组
    private SysActivityCommentModel model;
    /**
     * Latest activity detail set by dealData. Sharing, the banner click and the join button all
     * read their URLs and subject from it, so it is null until the first successful fetch.
     */
    SysActivityModel mModel;
    LinearLayout ll_conent;
    private ImageView right_img,img_back;
    private MyTextView tv_join_activity;

    /**
     * The image options show the same placeholder while loading, for an empty URI and on failure.
     * They cache in memory and on disk and decode as RGB_565, which stores two bytes per pixel
     * instead of four.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.htxq_activity_hcnopl);
        imageLoader = ImageLoader.getInstance();
        options = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.datu_error) //设置图片在下载期间显示的图片
                .showImageForEmptyUri(R.drawable.datu_error)
                .showImageOnFail(R.drawable.datu_error)
                .cacheInMemory(true) // 设置下载的图片是否缓存在内存中
                .cacheOnDisc(true)// 设置下载的图片是否缓存在SD卡中
                .considerExifParams(true)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .build();
        // Makes the first onResume skip its fetch. Each later resume, such as coming back from the
        // login or posting screen, fetches the detail again.
        first = true;
    }
    private boolean first;
    @Override
    public void onResume(){
        super.onResume();
        if(!first){
            getHdDetail();
        }
        first = false;
    }
    /**
     * Reads the TITLE and ACTIVITYID extras. activityId must be set here before getHdDetail runs,
     * because the fetch sends it as is. A missing extra leaves it null.
     */
    public void initView() {
        super.initView();
        intent = getIntent();
        setTopTxt(intent.getStringExtra("TITLE"));
        activityId = intent.getStringExtra("ACTIVITYID");
        models = new ArrayList<SysActivityCommentModel>();
        list = new ArrayList<SysActivityCommentModel>();
        linear_pl = (LinearLayout) findViewById(R.id.linear_pl);
        wv_hddetail = (WebView) findViewById(R.id.wv_hddetail);
        img_gg = (ImageView) findViewById(R.id.img_gg);
        WebSettings webSettings = wv_hddetail.getSettings();
        // JavaScript, DOM storage and a database kept under the app cache dir are enabled so the
        // page scripts can run. This includes the giveUserId call made from onPageFinished.
        webSettings.setJavaScriptEnabled(true);
        webSettings.setDomStorageEnabled(true);
        webSettings.setDatabaseEnabled(true);
        String cacheDirPath = getApplicationContext().getCacheDir().getAbsolutePath();
        webSettings.setDatabasePath(cacheDirPath);
        // Page scripts must use the name "JSInterface2" to reach this bridge. The field it refers
        // to is built by its initializer when the object is constructed, so it is already non-null
        // here.
        wv_hddetail.addJavascriptInterface(JSInterface2, "JSInterface2");
        right_img = (ImageView) findViewById(R.id.right_img);
        img_back = (ImageView) findViewById(R.id.img_back);
        tv_join_activity = (MyTextView) findViewById(R.id.tv_join_activity);
        ll_conent = (LinearLayout) findViewById(R.id.wv_layout);
        tv_join_activity.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        tv_join_activity.setOnClickListener(this);
    }

    @Override
    public  void onBackPressed(){
        // When the screen was opened from a URI, MainActivity is started before the normal back
        // handling, so leaving this screen lands on the home screen.
        if(getIntent().getBooleanExtra("isUri",false)){//如果是uri跳转过来的就要先跳转到首页
            intent = new Intent(this, MainActivity.class);
            startActivity(intent);
        }
        super.onBackPressed();
    }

    public void initData() {
        super.initData();
        // ShareSDK is initialized here, before any share method asks it for a platform.
        ShareSDK.initSDK(this);
        right_img.setVisibility(View.VISIBLE);
        right_img.setImageResource(R.drawable.icon_share);

        wv_hddetail.setWebViewClient(new WebViewClient() {

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                Logger.e("shouldOverrideUrlLoading:" + url);
                // Command URLs have the form base?id?type, split on every "?". For example
                // ".../call?42?3" gives ["…/call","42","3"], so id is "42" and type is "3", which
                // opens CircleDetailActivity with type 0. With fewer than three parts nothing
                // opens, but the URL is still consumed.
                if(url.split("\\?")[0].endsWith("call")){
                    String[] s = url.split("\\?");
                    int length = s.length;
                    if(length>=3){
                        String id = s[1];
                        String type = s[2];
                        if(type.equals("3")){//社区
                            intent = new Intent(HDNOPLActivity.this, CircleDetailActivity.class);
                            intent.putExtra("id",id);
                            intent.putExtra("type",0);
                        }else if(type.equals("1")||type.equals("0")){
                            intent = new Intent(HDNOPLActivity.this, GoodsDetailsActivity.class);
                            intent.putExtra("GOODID", id);
                            if(length>=3){
                                // flag re-reads s[2], the same segment as type, so JF "1" is added
                                // exactly when type is "1" and left out for type "0".
                                String flag = s[2];
                                if("1".equals(flag)){//积分商城商品
                                    intent.putExtra("JF", "1");
                                }
                            }
                        }else{
                            // Any other type is swallowed: no screen opens and the WebView does
                            // not navigate.
                            return true;
                        }
                        HDNOPLActivity.this.startActivity(intent);
                    }


                } else {
                    // Because this method returns true for every URL, the WebView would not follow
                    // ordinary links on its own. This explicit load keeps them inside the same
                    // WebView.
                    view.loadUrl(url);
                }
                return true;
            }

            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                super.onReceivedError(view, request, error);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                Logger.e("url:" + url);
                // Only non-command pages get the user id. A blank id from UserDao is replaced by
                // "AppUser", so the page always receives a value. The second argument is always 1.
                if (!url.contains("call")) {
                    String userId = UserDao.getUserId();
                    if (!StringUtils.isNotBlank(userId)) {
                        userId = "AppUser";
                    }
                    Logger.e("webview加载完成userId:" + userId);
                    wv_hddetail.loadUrl(String.format("javascript:giveUserId('" + userId + "',1)"));
                }

                // A new webviewClick is set on the bridge after every page finish, so clicks on
                // the page that need a login route to the login screen.
                JSInterface2.setWvClientClickListener(new webviewClick());
            }

        });
    }

    /**
     * 获取详情页信息
     */
    public void getHdDetail() {
        // Fetches the activity by activityId. Failure only reaches the base callback, so the
        // screen keeps whatever it showed before.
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
            public void onMsgSuccess(final SysActivityModel model) {
                super.onMsgSuccess(model);

                try {
                    // The rendering is posted to the UI thread so that dealData touches views
                    // there. The catch only covers posting the Runnable, not exceptions thrown
                    // inside dealData.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            dealData(model);
                        }
                    });

                } catch (Exception e) {
                    Logger.e("HDNOPLActivity", Log.getStackTraceString(e));
                    e.getStackTrace();
                }
            }

            @Override
            public void onMsgFailure(String error) {
                super.onMsgFailure(error);
            }

        });
    }

    /**
     * Renders one fetched detail. A null model is ignored and leaves earlier state, including
     * mModel, untouched.
     */
    final void dealData(final SysActivityModel model) {
        if (model != null) {
            mModel = model;
            // The banner appears only when advertisement is non-blank. The image comes from
            // advImg, while a click opens HDLJActivity at the advertisement URL. When
            // advertisement is blank, the banner's visibility is not changed here.
            if (StringUtils.isNotBlank(mModel.advertisement)) {//有顶部广告才显示
                img_gg.setVisibility(View.VISIBLE);
                imageLoader.displayImage(mModel.advImg, img_gg, options);
                img_gg.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        Intent mIntent = new Intent(HDNOPLActivity.this, HDLJActivity.class);
                        mIntent.putExtra("URL", mModel.advertisement);
                        HDNOPLActivity.this.startActivity(mIntent);
                    }
                });
            }

            // hasPostBBS equal to 1 shows the join button and adds a bottom margin of im_height to
            // the web layout so its content ends above the button. Any other value hides the
            // button and clears the margin.
            int hasPostBBS = model.hasPostBBS;
            if(hasPostBBS==1){
                int linear_height = getResources().getDimensionPixelOffset(R.dimen.im_height);
                // getLayoutParams() is typed as ViewGroup.LayoutParams, so this constructor copies
                // only width and height into the new params. The margin is then set on the copy.
                RelativeLayout.LayoutParams llParams = new RelativeLayout.LayoutParams(ll_conent.getLayoutParams());
                llParams.setMargins(0,0,0,linear_height);
                ll_conent.setLayoutParams(llParams);
                tv_join_activity.setVisibility(View.VISIBLE);
            }else{
                RelativeLayout.LayoutParams llParams = new RelativeLayout.LayoutParams(ll_conent.getLayoutParams());
                llParams.setMargins(0,0,0,0);
                ll_conent.setLayoutParams(llParams);
                tv_join_activity.setVisibility(View.GONE);
            }
            // The page is loaded only after the layout is adjusted. The title then switches from
            // the TITLE extra to the fetched activityName.
            wv_hddetail.loadUrl(mModel.pageUrl);
            setTopTxt(model.activityName);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Hardware back first walks the WebView history. It leaves the screen only when there is
        // no earlier page.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && wv_hddetail.canGoBack()) {
            wv_hddetail.goBack();
            return true;
        } else
            return super.onKeyDown(keyCode, event);
    }

    @Override
    public void requestDataFromNet() {
        super.requestDataFromNet();
        // Uses the same fetch that later resumes run.
        getHdDetail();
    }

    public void initListeners() {
        super.initListeners();
        right_img.setOnClickListener(this);
        img_back.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.right_img://分享
                // Sharing is ignored until a detail has been loaded, because every share method
                // reads mModel.
                if (mModel != null) {
                    showQuickOption();
                }
                break;
            case R.id.img_back:
                // The title-bar back button follows the hardware back rule: WebView history first,
                // then onBackPressed with its URI check.
                if (wv_hddetail.canGoBack()) {
                    wv_hddetail.goBack();
                }else{
                    onBackPressed();
                }
                break;
            case R.id.tv_join_activity:{//参与发帖......
                // A logged-out user is sent to login. Otherwise PostsActivity opens with the
                // activity's bbsSubject, which comes from mModel.
                if(!UserDao.checkUserIsLogin()){
                    PopupUtil.toast("您尚未登录，请先登录");
                    intent = new Intent(this, LoginActivity.class);
                    startActivity(intent);
                }else{
                    intent = new Intent(this,PostsActivity.class);
                    intent.putExtra("bbsSubject",mModel.bbsSubject);
                    startActivity(intent);
                }
                break;
            }
        }
    }

    /**
     * Both ActionSheet callbacks take no action.
     */
    @Override
    public void onDismiss(ActionSheet actionSheet, boolean isCancel) {

    }

    @Override
    public void onOtherButtonClick(ActionSheet actionSheet, int index) {

    }

    /**
     * Bridge object exposed to page scripts. It also holds the login-click listener that
     * onPageFinished sets.
     */
    JsInterface JSInterface2 = new JsInterface();


    /**
     * 底部弹窗
     */
    private void showQuickOption() {
        // The dialog can be dismissed by back or by an outside touch. Each option first checks
        // that the target app's package is installed and shows an install prompt instead of
        // sharing when it is not.
        ShareOptionDialog shareOptionDialog = new ShareOptionDialog(this);
        shareOptionDialog.setCancelable(true);
        shareOptionDialog.setCanceledOnTouchOutside(true);
        shareOptionDialog.setOnQuickOptionformClickListener(new ShareOptionDialog.OnQuickOptionformClick() {

            @Override
            public void onQuickOptionClick(int resId) {
                switch (resId) {

                    case R.id.imgbtn_share_weixin:
                        if(isAppInstalled(HDNOPLActivity.this,"com.tencent.mm")){
                            shareToWechat();
                        }else{
                            Toast.makeText(HDNOPLActivity.this,"请安装手机微信后分享",Toast.LENGTH_SHORT).show();

                        }
                        break;
                    case R.id.imgbtn_share_friends:
                        if(isAppInstalled(HDNOPLActivity.this,"com.tencent.mm")){
                            shareToWechatfriend();
                        }else{
                            Toast.makeText(HDNOPLActivity.this,"请安装手机微信后分享",Toast.LENGTH_SHORT).show();

                        }
                        break;
                    case R.id.imgbtn_share_qq:
                        if(isAppInstalled(HDNOPLActivity.this,"com.tencent.mobileqq")){
                            shareToQQ();
                        }else{
                            Toast.makeText(HDNOPLActivity.this,"请安装手机QQ后分享",Toast.LENGTH_SHORT).show();

                        }
                        break;
                    case R.id.imgbtn_share_weibo:
                        if(isAppInstalled(HDNOPLActivity.this,"com.sina.weibo")){
                            shareToSina();
                        }else{
                            Toast.makeText(HDNOPLActivity.this,"请安装新浪微博后分享",Toast.LENGTH_SHORT).show();

                        }
                        break;

                }

            }
        });
        shareOptionDialog.show();
    }

    /**
     * getPackageInfo throws NameNotFoundException for a package that is not found. packageInfo
     * then stays null and the method returns false.
     */
    final boolean isAppInstalled(Context context,String packageName) {
        PackageInfo packageInfo = null;
        try {
            packageInfo = context.getPackageManager().getPackageInfo(packageName, 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        return packageInfo != null;
    }
    /**
     * The Weibo share places the share URL in the text as well, after the activity name. When
     * activityName is blank, the fixed title is used instead of the name.
     */
    final void shareToSina(){
        Platform.ShareParams shareParams = new Platform.ShareParams();
        shareParams.setTitle("绿野山居");
        shareParams.setUrl(mModel.shareUrl);
        shareParams.setText((StringUtils.isNotBlank(mModel.activityName) ? mModel.activityName : "绿野山居") + " " + mModel.shareUrl);
        String img = mModel.img;
        // Only null selects the fallback icon. An empty img string is passed through unchanged.
        if (null != img) {
            shareParams.setImageUrl(img);
        } else {
            shareParams.setImageUrl("http://static.sample-host.example/UploadFiles/2016/07/19/app_icon.png");
        }

        // The share outcome is reported by toast for errors and cancels. Completion shows nothing.
        Platform weibo = ShareSDK.getPlatform(SinaWeibo.NAME);
        weibo.setPlatformActionListener(new PlatformActionListener() {

            @Override
            public void onError(Platform arg0, int arg1, Throwable arg2) {
                PopupUtil.toast("分享出错");
            }

            @Override
            public void onComplete(Platform arg0, int arg1,
                                   HashMap<String, Object> arg2) {
                for (Map.Entry<String, Object> entry : arg2.entrySet()) {
                }
            }

            @Override
            public void onCancel(Platform arg0, int arg1) {
                PopupUtil.toast("分享取消");
            }
        });

        weibo.share(shareParams);
    }
    /**
     * The WeChat share is sent as a web page card pointing at shareUrl, with the activity name, or
     * the fixed title when the name is blank, as its text.
     */
    final void shareToWechat(){
        Wechat.ShareParams shareParams = new Wechat.ShareParams();
        shareParams.setTitle("绿野山居");
        shareParams.setUrl(mModel.shareUrl);
        shareParams.setTitleUrl(mModel.shareUrl);
        shareParams.setText((StringUtils.isNotBlank(mModel.activityName) ? mModel.activityName : "绿野山居"));
        String img = mModel.img;
        if (null != img) {
            shareParams.setImageUrl(img);
        } else {
            shareParams.setImageUrl("http://static.sample-host.example/UploadFiles/2016/07/19/app_icon.png");
        }
        shareParams.setShareType(Platform.SHARE_WEBPAGE);
        Platform weixin = ShareSDK.getPlatform(Wechat.NAME);
        weixin.setPlatformActionListener(new PlatformActionListener() {

            @Override
            public void onError(Platform arg0, int arg1, Throwable arg2) {
                PopupUtil.toast("分享出错");
            }

            @Override
            public void onComplete(Platform arg0, int arg1,
                                   HashMap<String, Object> arg2) {
                for (Map.Entry<String, Object> entry : arg2.entrySet()) {
                }
            }

            @Override
            public void onCancel(Platform arg0, int arg1) {
                PopupUtil.toast("分享取消");
            }
        });

        weixin.share(shareParams);
    }

    /**
     * The Moments share uses the same card as the WeChat share, but sets no title URL.
     */
    final void shareToWechatfriend() {
        WechatMoments.ShareParams shareParams = new WechatMoments.ShareParams();
        shareParams.setTitle("绿野山居");
        shareParams.setUrl(mModel.shareUrl);
        shareParams.setText((StringUtils.isNotBlank(mModel.activityName) ? mModel.activityName : "绿野山居"));
        String img = mModel.img;
        if (null != img) {
            shareParams.setImageUrl(img);
        } else {
            shareParams.setImageUrl("http://static.sample-host.example/UploadFiles/2016/07/19/app_icon.png");
        }
        shareParams.setShareType(Platform.SHARE_WEBPAGE);
        Platform weixin = ShareSDK.getPlatform(WechatMoments.NAME);
        weixin.setPlatformActionListener(new PlatformActionListener() {

            @Override
            public void onError(Platform arg0, int arg1, Throwable arg2) {
                PopupUtil.toast("分享出错");
            }

            @Override
            public void onComplete(Platform arg0, int arg1,
                                   HashMap<String, Object> arg2) {
                for (Map.Entry<String, Object> entry : arg2.entrySet()) {
                }
            }

            @Override
            public void onCancel(Platform arg0, int arg1) {
                PopupUtil.toast("分享取消");
            }
        });

        weixin.share(shareParams);
    }

    /**
     * The QQ share uses generic params with both url and titleUrl set to shareUrl, and sets no
     * share type.
     */
    final void shareToQQ() {
        Platform.ShareParams shareParams = new Platform.ShareParams();
        shareParams.setTitle("绿野山居");
        shareParams.setUrl(mModel.shareUrl);
        shareParams.setTitleUrl(mModel.shareUrl);
        shareParams.setText((StringUtils.isNotBlank(mModel.activityName) ? mModel.activityName : "绿野山居"));
        String img = mModel.img;
        if (null != img) {
            shareParams.setImageUrl(img);
        } else {
            shareParams.setImageUrl("http://static.sample-host.example/UploadFiles/2016/07/19/app_icon.png");
        }
        Platform weixin = ShareSDK.getPlatform(QQ.NAME);
        weixin.setPlatformActionListener(new PlatformActionListener() {

            @Override
            public void onError(Platform arg0, int arg1, Throwable arg2) {
                PopupUtil.toast("分享出错");
            }

            @Override
            public void onComplete(Platform arg0, int arg1,
                                   HashMap<String, Object> arg2) {
                for (Map.Entry<String, Object> entry : arg2.entrySet()) {
                }
            }

            @Override
            public void onCancel(Platform arg0, int arg1) {
                PopupUtil.toast("分享取消");
            }
        });

        weixin.share(shareParams);
    }

    /**
     * 网页中需要登录的点击，提示并跳转登录页
     */
    class webviewClick implements JsInterface.wvClientClickListener {

        /**
         * Called through the bridge when the page reports a click that needs a login. It shows the
         * not-logged-in toast and opens LoginActivity, reusing the shared intent field.
         */
        @Override
        public void wvHasClickEnvent() {
            PopupUtil.toast("您尚未登录，请先登录");
            intent = new Intent(HDNOPLActivity.this, LoginActivity.class);
            HDNOPLActivity.this.startActivity(intent);
        }
    }

}
