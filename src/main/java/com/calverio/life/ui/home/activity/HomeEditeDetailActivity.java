/*
 * Shows one recommended article: it reads the article id and page path from the launching intent,
 * loads the article's page into a WebView, and fetches the article's metadata to fill the header,
 * author and counter views. `currentMainItemModel` holds that metadata once `getDetail` succeeds.
 * The click handlers, share handlers and network callbacks all read it, and the network callbacks
 * change its favorite, like and subscribe flags in place so the icons and the model stay in step.
 * `requestComplete` keeps the share dialog closed until that first fetch succeeds. `first` makes
 * sure the creation-time fetch is not repeated by the first `onResume`. Favorite, subscribe, like
 * and comment actions all check login first and open `LoginActivity` when the user is not logged
 * in.
 */
package com.calverio.life.ui.home.activity;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.text.ClipboardManager;
import android.view.View;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.HashMap;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import net.tsz.afinal.http.AjaxCallBack;

import com.calverio.life.R;
import com.calverio.life.app.AppConfig;
import com.calverio.life.app.Constants;
import com.calverio.life.base.BaseActivity;
import com.calverio.life.bean.ADModel;
import com.calverio.life.bean.ArticleDetailsBean;
import com.calverio.life.bean.AuthorEntity;
import com.calverio.life.bean.BaseJson;
import com.calverio.life.bean.ShareOptionDialogModel;
import com.calverio.life.interf.WebShowImgInterface;
import com.calverio.life.model.UserDao;
import com.calverio.life.net.DetailPageTask;
import com.calverio.life.net.UserTask;
import com.calverio.life.ui.activity.BBSDetailActivity;
import com.calverio.life.ui.activity.MainActivity;
import com.calverio.life.ui.activity.UserInfoActivity;
import com.calverio.life.dialog.ShareOptionDialog;
import com.calverio.life.ui.login.activity.LoginActivity;
import com.calverio.life.ui.shop.activity.GoodsDetailsActivity;
import com.calverio.life.util.LogUtil;
import com.calverio.life.util.Logger;
import com.calverio.life.util.PVTJUtil;
import com.calverio.life.util.PopupUtil;
import com.calverio.life.util.SScreen;
import com.calverio.life.util.StringUtils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.analytics.MobclickAgent;

/**
 * desc: 编辑推荐详情界面
 */
public class HomeEditeDetailActivity extends BaseActivity implements android.view.View.OnClickListener {

    private ImageView img_back, right_img;
    private TextView top_txt;
    private Intent intent;
    /**
     * Taken from the "from" intent extra, with 0 when the extra is absent.
     */
    int from;

    private RelativeLayout rl_top, rl_image, rl_buttom;
    private LinearLayout ll_art_desc;
    private TextView tv_detail_dy, tv_detail_name, tv_detail_type;
    private ImageView iv_da_v;
    TextView tv_dingyue, tv_title, tv_type, tv_looknum, tv_collectnum, tv_zannum;
    ImageLoader imageLoader;
    DisplayImageOptions options;
    /**
     * Article metadata from the last successful `getDetail`; it stays null until then. `fillView`,
     * the click cases and every share method read it, and the like, favorite and subscribe
     * callbacks update its flags directly instead of fetching again.
     */
    ArticleDetailsBean currentMainItemModel;
    ImageView iv_collect, iv_bg, iv_play;
    private ImageView iv_round_head, iv_collect_guide;
    private RelativeLayout frame_yindao, rl_background;
    Typeface face;
    /**
     * Path relative to the app's own host. It comes from the "detialUrl" extra, or `initIntent`
     * builds a preview path from `articleId`; `fillWebView` puts the host in front of it.
     */
    private String detialurl;
    WebView webView;
    /**
     * Article id from the intent; every `DetailPageTask` call sends it and the comment screen
     * receives it.
     */
    String articleId = "";
    boolean iscomefromJpush = false;
    /**
     * Goods id taken from the query part of a "call" URL that the article page navigates to; it is
     * forwarded to `GoodsDetailsActivity`.
     */
    String artId;
    /**
     * Set to true only inside the success branch of `getDetail` and never reset, so after one
     * successful load the share dialog stays available.
     */
    Boolean requestComplete = false;// 控制分享按钮的可用,防止获取不到内容的分享
    ADModel ad;
    /**
     * True right after `onCreate`, so the `onResume` that follows creation skips a fetch that
     * `initData` has already started; a successful `getDetail` also sets it to false.
     */
    private Boolean first;

    @Override
    protected void onCreate(Bundle arg0) {
        super.onCreate(arg0);
        setContentView(R.layout.activity_homeeditedetail);
        initView();
        initData();
        initListener();
        first = true;// 第一次默认刷新onresume
    }

    @Override
    public void onResume() {
        super.onResume();
        if (!first) {
            if (currentMainItemModel == null || currentMainItemModel.isFavorite == null) {
                getDetail();
            }
        }

        // Cleared on every resume, so only the resume that directly follows creation skips the
        // refetch check.
        first = false;

        if (webView != null) {
            // Passes the activity lifecycle on to the WebView so it pauses and resumes its own
            // processing together with the screen.
            webView.onResume();
        }

        // 页面统计
        if (UserDao.getLoginUserInfo() != null) {
            String userName = UserDao.getLoginUserInfo().getUserName();
            PVTJUtil.pv("详情", userName, "Android");
        } else {
            PVTJUtil.pv("详情", "", "Android");
        }

        // Starts the analytics page timing; `onPageEnd` in `onPause` closes it, so the two calls
        // must stay paired.
        MobclickAgent.onPageStart("文章详情");
        MobclickAgent.onResume(this);

    }

    @Override
    public void onPause() {
        super.onPause();

        if (webView != null) {
            webView.onPause();
        }
        MobclickAgent.onPageEnd("文章详情");
        MobclickAgent.onPause(this);
    }

    public void initView() {

        face = AppConfig.FACE_FANGZHENG;

        img_back = (ImageView) findViewById(R.id.img_back);
        top_txt = (TextView) findViewById(R.id.top_txt);
        right_img = (ImageView) findViewById(R.id.right_img);
        right_img.setImageResource(R.drawable.share_heised);
        rl_top = (RelativeLayout) findViewById(R.id.rl_top);
        rl_image = (RelativeLayout) findViewById(R.id.rl_image);
        ll_art_desc = (LinearLayout) findViewById(R.id.ll_art_desc);
        rl_buttom = (RelativeLayout) findViewById(R.id.rl_buttom);
        frame_yindao = (RelativeLayout) findViewById(R.id.frame_yindao);

        tv_detail_dy = (TextView) findViewById(R.id.tv_detail_dy);
        tv_detail_dy.setTypeface(face);
        tv_detail_name = (TextView) findViewById(R.id.tv_detail_name);
        tv_detail_name.setTypeface(face);
        tv_detail_type = (TextView) findViewById(R.id.tv_detail_type);
        tv_detail_type.setTypeface(face);

        tv_dingyue = (TextView) findViewById(R.id.tv_dingyue);
        tv_dingyue.setTypeface(face);
        iv_round_head = (ImageView) findViewById(R.id.iv_round_head);
        iv_da_v = (ImageView) findViewById(R.id.iv_da_v);

        iv_bg = (ImageView) findViewById(R.id.iv_bg);
        iv_play = (ImageView) findViewById(R.id.iv_play);
        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_title.setTypeface(face);
        tv_type = (TextView) findViewById(R.id.tv_type);
        tv_type.setTypeface(face);
        tv_looknum = (TextView) findViewById(R.id.tv_looknum);
        tv_looknum.setTypeface(face);
        tv_collectnum = (TextView) findViewById(R.id.tv_collectnum);
        tv_collectnum.setTypeface(face);

        iv_collect = (ImageView) findViewById(R.id.iv_collect);// 收藏
        tv_zannum = (TextView) findViewById(R.id.tv_zannum);
        tv_zannum.setTypeface(face);

        rl_background = (RelativeLayout) findViewById(R.id.rl_background);
        iv_collect_guide = (ImageView) findViewById(R.id.iv_collect_guide);

        // 首页文章收藏的引导，第一次查看文章时
        if (UserDao.getArticleFirstGuide() == 0) {
            UserDao.setArticleFirstGuide(1);
        }
        imageLoader = ImageLoader.getInstance();
        // Uses the default image while loading, for an empty URI and on failure, and caches images
        // in memory and on disc. RGB_565 uses 2 bytes per pixel instead of 4, which halves bitmap
        // memory.
        options = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.default_image)
                .showImageForEmptyUri(R.drawable.default_image).showImageOnFail(R.drawable.default_image)
                .cacheInMemory(true).cacheOnDisc(true).considerExifParams(true).bitmapConfig(Bitmap.Config.RGB_565)
                .build();
        // Makes the header image half as tall as the screen is wide, a 2:1 banner: a screen 1080
        // px wide gives an image 540 px tall.
        iv_bg.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                SScreen.getInstance().widthPx / 2));
        // 文章详情显示的webview
        webView = (WebView) findViewById(R.id.webview);
        WebSettings settings = webView.getSettings();
        // JavaScript must be on for the scripts that `addImage` and `addImageClickListner` inject
        // after each page load.
        settings.setJavaScriptEnabled(true);
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
    }

    public void initListener() {
        // Every listener is this activity, so all the taps are handled by the switch in `onClick`.
        img_back.setOnClickListener(this);
        right_img.setOnClickListener(this);
        iv_collect.setOnClickListener(this);
        tv_collectnum.setOnClickListener(this);
        tv_zannum.setOnClickListener(this);
        iv_bg.setOnClickListener(this);
        tv_dingyue.setOnClickListener(this);
        iv_round_head.setOnClickListener(this);
        rl_background.setOnClickListener(this);
    }

    private void initData() {
        // Any exception in these steps is caught and ignored, so if one step throws, the steps
        // after it in this block are skipped and the screen may stay partly filled.
        try {
            // 初始化分享功能
            ShareSDK.initSDK(this);
            initIntent();
            fillData();
            fillWebView();
        } catch (Exception ex) {

        }
    }

    private void initIntent() {
        intent = getIntent();
        // Each lookup reads the same launch intent that is kept in the `intent` field; `onClick`
        // later overwrites that field when it opens other screens.
        from = getIntent().getIntExtra("from", 0);// 根据from判断进入栏目的类别
        detialurl = getIntent().getStringExtra("detialUrl");
        articleId = getIntent().getStringExtra("articleId");
        // With no usable "detialUrl" extra, the preview path is built from the id: an articleId of
        // "42" gives "/servlet/SysArticleServlet?action=preview&artId=42". A null id is joined as
        // the text "null".
        if (!StringUtils.isNotBlank(detialurl)) {
            detialurl = "/servlet/SysArticleServlet?action=preview&artId=" + articleId;
        }
    }

    private void fillData() {
        // Starts the asynchronous metadata request and then makes the four sections visible at
        // once; `fillView` fills them later, when the response arrives.
        getDetail();

        rl_top.setVisibility(View.VISIBLE);
        rl_image.setVisibility(View.VISIBLE);
        ll_art_desc.setVisibility(View.VISIBLE);
        rl_buttom.setVisibility(View.VISIBLE);
    }

    private void fillWebView() {
        // 加载详情
        if (StringUtils.isNotBlank(detialurl) && isAppPage("http://app.demo-site.example" + detialurl)) {
            // The name "imagelistner" must match `window.imagelistner` in the scripts injected by
            // `addImage` and `addImageClickListner`.
            webView.addJavascriptInterface(new WebShowImgInterface(this), "imagelistner");
            webView.loadUrl("http://app.demo-site.example" + detialurl);//正式
            webView.setWebViewClient(new WebViewClient() {

                @Override
                public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                    super.onReceivedError(view, request, error);
                    if (request.isForMainFrame()) {
                        webView.setVisibility(View.GONE);
                    }
                }

                @Override
                public boolean shouldOverrideUrlLoading(WebView view, String url) {

                    Logger.e("call");

                    String[] array = url.split("\\?");
                    int length = array.length;

                    // Both conditions must hold: a query part has to follow, and the first part
                    // has to end in "call". "…/call" alone has one part and falls through to the
                    // host check instead.
                    if (length >= 2 && array[0].endsWith("call")) {
                        Intent intent = new Intent(HomeEditeDetailActivity.this, GoodsDetailsActivity.class);
                        if (length >= 2) {
                            artId = array[1];
                            if (length >= 3 && "1".equals(array[2])) {
                                intent.putExtra("JF", "1");
                            }
                        }

                        intent.putExtra("GOODID", artId);
                        startActivity(intent);
                    } else if (isAppPage(url)) {
                        view.loadUrl(url);
                    } else {
                        try {
                            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                        } catch (Exception e) {
                            LogUtil.e(e);
                        }
                    }

                    // Returning true means the WebView never navigates by itself; pages on the
                    // app's host load only through the explicit `view.loadUrl` above.
                    return true;
                }

                @Override
                public void onPageFinished(WebView view, String url) {
                    super.onPageFinished(view, url);
                    addImage();
                    addImageClickListner();
                }
            });
        }
    }

    /**
     * True only for the plain http scheme, in any letter case, with an exact host match. https,
     * other hosts, subdomains, relative paths (no scheme) and null all return false.
     */
    private static boolean isAppPage(String url) {
        if (url == null) {
            return false;
        }
        Uri uri = Uri.parse(url);
        return "http".equalsIgnoreCase(uri.getScheme())
                && "app.demo-site.example".equalsIgnoreCase(uri.getHost());
    }

    final void fillView() {

        if (currentMainItemModel != null) {

            // 标题
            String title = currentMainItemModel.title;
            top_txt.setText(StringUtils.isNotBlank(title) ? title : "");

            // 用户头像
            String userHeadImgUrl = currentMainItemModel.userHeadImgUrl;
            if (StringUtils.isNotBlank(userHeadImgUrl)) {
                imageLoader.displayImage(userHeadImgUrl, iv_round_head, options);
            }
            // VIP
            String userNewAuth = currentMainItemModel.userNewAuth;
            // "1" shows the big-V badge, "2" or "3" show the other badge, and any other value,
            // including null, hides the badge.
            if ("1".equals(userNewAuth)) {
                iv_da_v.setVisibility(View.VISIBLE);
                iv_da_v.setImageResource(R.drawable.icon_big_v);
            } else if ("2".equals(userNewAuth) | "3".equals(userNewAuth)) {
                iv_da_v.setVisibility(View.VISIBLE);
                iv_da_v.setImageResource(R.drawable.icon_nuli);
            } else {
                iv_da_v.setVisibility(View.GONE);
            }
            // 用户昵称
            String authorName = currentMainItemModel.authorName;
            tv_detail_name.setText(StringUtils.isNotBlank(authorName) ? authorName : "匿名用户");
            // 用户级别
            String userIdentity = currentMainItemModel.userIdentity;
            if (!StringUtils.isNotBlank(userIdentity)) {
                tv_detail_type.setVisibility(View.GONE);
            } else {
                tv_detail_type.setVisibility(View.VISIBLE);
                tv_detail_type.setText(userIdentity);
            }
            // 订阅信息
            tv_detail_dy.setText("已有" + currentMainItemModel.subscribeCount + "人订阅");
            // A subscribe flag that is null is shown as not subscribed, so the button offers "订阅".
            if ((currentMainItemModel.isSubscribe != null) && currentMainItemModel.isSubscribe) {
                tv_dingyue.setText("已订阅");
                tv_dingyue.setBackgroundResource(R.drawable.button_tranblack_bg);
            } else {
                tv_dingyue.setText("订阅");
                tv_dingyue.setBackgroundResource(R.drawable.button_red_bg);
            }

            // 首图
            String articleTitleImgUrl = currentMainItemModel.articleTitleImgUrl;
            // With no title image the default image is set directly, replacing any image from an
            // earlier fill.
            if (StringUtils.isNotBlank(articleTitleImgUrl)) {
                imageLoader.displayImage(articleTitleImgUrl, iv_bg, options);
            } else {
                iv_bg.setImageResource(R.drawable.default_image);
            }

            // 播放按钮
            boolean isVideo = currentMainItemModel.isVideo != null && currentMainItemModel.isVideo;
            if (isVideo) {
                iv_play.setVisibility(View.VISIBLE);
            } else {
                iv_play.setVisibility(View.GONE);
            }
            // 标题
            tv_title.setText(StringUtils.isNotBlank(title) ? title : "");
            // 类型
            String cartName = currentMainItemModel.cartName;
            // With a blank category the text is left as it was, not cleared; a non-blank one is
            // wrapped in '#', so "旅行" becomes "#旅行#".
            if (StringUtils.isNotBlank(cartName)) {
                tv_type.setText("#" + cartName + "#");
            }
            // 收藏
            boolean isFavorite = currentMainItemModel.isFavorite != null && currentMainItemModel.isFavorite;
            if (isFavorite) {
                iv_collect.setImageResource(R.drawable.second_colleced);
            } else {
                iv_collect.setImageResource(R.drawable.second_colleced_null);
            }
            // 浏览
            tv_looknum.setText(StringUtils.nullStrToEmpty(StringUtils.numToAdd(currentMainItemModel.readCount)));
            // 点赞
            tv_zannum.setText(StringUtils.nullStrToEmpty(String.valueOf(currentMainItemModel.appointCount)));
            boolean isAppoint = currentMainItemModel.isAppoint != null && currentMainItemModel.isAppoint;
            // The liked state is only ever turned on here, never cleared; this matches `addZan`,
            // which can only like and never unlike.
            if (isAppoint) {
                tv_zannum.setSelected(true);
            }
            // 评论数量
            String tv = currentMainItemModel.commentCount + "";
            tv_collectnum.setText(StringUtils.isNotBlank(tv) ? tv : "");
        }
    }

    // 添加图片点击js函数
    final void addImageClickListner() {
        webView.loadUrl("javascript:(function(){"
                + "var objs = document.getElementsByTagName(\"img\"); " + "for(var i=0;i<objs.length;i++)  {"
                + "(function(a){" + "    objs[i].onclick=function()  " + "    {"
                + "          window.imagelistner.openImage(this.src,a);  " + "    }" + "  })(i);" + "}" + "})()");
    }

    // 收集页面图片地址并传给js接口
    final void addImage() {
        // Joins the src of the first (total img count minus the count of elements named
        // ignore_image) images, each followed by a comma, and passes the result to `setImageArr`.
        // With 5 images and 2 ignore markers the result is "a,b,c,", so the ignored ones are
        // dropped from the end of the list.
        webView.loadUrl("javascript:(function(){"
                + "var objs = document.getElementsByTagName(\"img\");var aaaa = document.getElementsByName(\"ignore_image\");"
                + "var imgScr = ''; " + "for(var i=0;i<(objs.length - aaaa.length);i++)  {" + "imgScr = imgScr + objs[i].src + ',';"
                + "}" + " window.imagelistner.setImageArr(imgScr);  " + "" + "})()");
    }

    @Override
    public void onClick(View v) {
        // Handles every click registered in `initListener`. Each action that needs an account
        // checks login first and opens the login screen instead of sending the request.
        switch (v.getId()) {
            case R.id.img_back:
                this.finish();
                break;
            case R.id.right_img:
                showQuickOption();
                break;
            case R.id.rl_background:
                // Tapping the guide overlay dismisses it and shows the real collect button in its
                // place.
                iv_collect.setVisibility(View.VISIBLE);
                iv_collect_guide.setVisibility(View.GONE);
                rl_background.setVisibility(View.GONE);
                break;

            case R.id.iv_collect:// 收藏
                if (!UserDao.checkUserIsLogin()) {
                    PopupUtil.toast("您尚未登录，请先登录");
                    startActivity(new Intent(HomeEditeDetailActivity.this, LoginActivity.class));
                } else {
                    // Tapping does nothing until the detail has loaded with a favorite flag. After
                    // that each tap sends the opposite of the current state, and the callback
                    // updates the flag.
                    if ((currentMainItemModel != null) && (currentMainItemModel.isFavorite != null)) {
                        if (currentMainItemModel.isFavorite) {// 取消收藏
                            CancleFavorite();
                        } else {
                            addFavorite();
                        }
                    }
                }
                break;
            case R.id.iv_round_head:// 跳转作者界面
                // Opens the author profile only when the author id is non-blank, passing an
                // `AuthorEntity` with id and name as the "USERMODEL" extra.
                if ((currentMainItemModel != null) && (currentMainItemModel.authorId != null)
                        && StringUtils.isNotBlank(currentMainItemModel.authorId)) {
                    AuthorEntity entity = new AuthorEntity();
                    entity.setId(currentMainItemModel.authorId);
                    entity.userName = currentMainItemModel.authorName;
                    intent = new Intent(HomeEditeDetailActivity.this, UserInfoActivity.class);
                    intent.putExtra("USERMODEL", entity);
                    startActivity(intent);
                }
                break;
            case R.id.tv_dingyue:// 订阅
                if (!UserDao.checkUserIsLogin()) {
                    PopupUtil.toast("您尚未登录，请先登录");
                    intent = new Intent(HomeEditeDetailActivity.this, LoginActivity.class);
                    startActivity(intent);
                } else {// 如果已经登录，判断用户是否已经订阅了作者
                    // Toggles the subscription according to the current flag, using the logged-in
                    // user's id and the article's author id. A null flag, as before the detail has
                    // loaded, does nothing.
                    if ((currentMainItemModel != null) && (currentMainItemModel.isSubscribe != null)) {
                        if (!currentMainItemModel.isSubscribe) {// 没有订阅的话，进行订阅
                            dingYue(UserDao.getUserId(), currentMainItemModel.authorId);
                        } else {// 已订阅则取消订阅
                            cancleDingYue(UserDao.getUserId(), currentMainItemModel.authorId);
                        }
                    }
                }
                break;
            case R.id.iv_bg:// 视频文件则开启播放
                // Only a video article reacts to the tap: the system is asked to open `videoUrl`
                // as "video/mp4". A blank URL shows a toast instead.
                if ((currentMainItemModel != null) && (currentMainItemModel.isVideo != null) && currentMainItemModel.isVideo) {
                    if (StringUtils.isNotBlank(currentMainItemModel.videoUrl)) {
                        Intent intent = new Intent(Intent.ACTION_VIEW);
                        Uri uri = Uri.parse(currentMainItemModel.videoUrl);
                        intent.setDataAndType(uri, "video/mp4");
                        startActivity(intent);
                    } else {
                        PopupUtil.toast("视频文件不存在");
                    }
                }
                break;
            case R.id.tv_zannum:// 赞
                if (!UserDao.checkUserIsLogin()) {
                    PopupUtil.toast("您尚未登录，请先登录");
                    startActivity(new Intent(HomeEditeDetailActivity.this, LoginActivity.class));
                } else {
                    // 点赞
                    if ((currentMainItemModel != null) && (currentMainItemModel.isAppoint != null)
                            && !currentMainItemModel.isAppoint) {
                        addZan();
                    }
                }
                break;
            case R.id.tv_collectnum:// 评论
                if (!UserDao.checkUserIsLogin()) {
                    PopupUtil.toast("您尚未登录，请先登录");
                    intent = new Intent(HomeEditeDetailActivity.this, LoginActivity.class);
                    startActivity(intent);
                } else {
                    // Opens the comment screen for this article, passing the article id under the
                    // "USERID" extra.
                    if (StringUtils.isNotBlank(articleId)) {
                        Intent intent = new Intent(HomeEditeDetailActivity.this, BBSDetailActivity.class);
                        intent.putExtra("USERID", articleId);
                        startActivity(intent);
                    }
                }
                break;
        }
    }

    public void getDetail() {
        Logger.e("getDetail");
        // Logged-out users send an empty user id. On success it stores the "art" object, enables
        // sharing, clears `first` and fills the views.
        DetailPageTask.getHomeDetail(StringUtils.isNotBlank(UserDao.getUserId()) ? UserDao.getUserId() : "", articleId,
                new AjaxCallBack<String>() {
                    @Override
                    public void onSuccess(String t) {
                        BaseJson json = new BaseJson(t);
                        if (json != null && json.isSuccess()) {

                            currentMainItemModel = json.getObjectBean("art", ArticleDetailsBean.class);
                            requestComplete = true;

                            first = false;

                            fillView();
                        } else if (json != null && "您尚未登录，请先登录".equals(json.getMsg())) {
                            PopupUtil.toast(json.getMsg());
                            startActivity(new Intent(HomeEditeDetailActivity.this, LoginActivity.class));
                        } else {
                            PopupUtil.toast(json.getMsg());
                        }

                    }

                    @Override
                    public void onFailure(Throwable t, int strMsg, String errMsg) {
                        onErrorHanddle(t, strMsg, errMsg);
                    }
                });
    }

    // 点赞
    public void addZan() {
        DetailPageTask.addZan(articleId, new AjaxCallBack<String>() {
            @Override
            public void onSuccess(String t) {
                BaseJson json = new BaseJson(t);
                if (json.isSuccess()) {
                    // On success the local count goes up by one without fetching again: 12 likes
                    // becomes 13 and the button is marked as liked.
                    int appointCount = currentMainItemModel.appointCount;
                    int newapp = appointCount + 1;
                    currentMainItemModel.appointCount = newapp;
                    currentMainItemModel.isAppoint = true;
                    tv_zannum.setText(StringUtils.nullStrToEmpty(String.valueOf(newapp)));
                    tv_zannum.setSelected(true);
                } else if (json != null && "您尚未登录，请先登录".equals(json.getMsg())) {
                    PopupUtil.toast(json.getMsg());
                    startActivity(new Intent(HomeEditeDetailActivity.this, LoginActivity.class));
                } else if (json != null && "您已点赞或者已收藏".equals(json.getMsg())) {
                    if (currentMainItemModel != null) {
                        currentMainItemModel.isAppoint = true;
                        tv_zannum.setSelected(true);
                    }
                } else {
                    PopupUtil.toast(json.getMsg());
                }
            }

            @Override
            public void onFailure(Throwable t, int strMsg, String errMsg) {
                onErrorHanddle(t, strMsg, errMsg);
            }
        });
    }

    // 收藏
    public void addFavorite() {
        DetailPageTask.addFavorite(articleId, new AjaxCallBack<String>() {
            @Override
            public void onSuccess(String t) {
                BaseJson json = new BaseJson(t);
                // On success the filled icon is shown and the model flag set, so the next tap in
                // `onClick` cancels instead of adding.
                if (json.isSuccess()) {
                    iv_collect.setImageResource(R.drawable.second_colleced);
                    if (currentMainItemModel != null) {
                        currentMainItemModel.isFavorite = true;
                    }
                } else if (json != null && "您尚未登录，请先登录".equals(json.getMsg())) {
                    PopupUtil.toast(json.getMsg());
                    startActivity(new Intent(HomeEditeDetailActivity.this, LoginActivity.class));
                } else if (json != null && "您已收藏".equals(json.getMsg())) {
                    if (currentMainItemModel != null) {
                        currentMainItemModel.isFavorite = true;
                        iv_collect.setImageResource(R.drawable.second_colleced);
                    }
                } else {
                    PopupUtil.toast(json.getMsg());
                }
            }

            @Override
            public void onFailure(Throwable t, int strMsg, String errMsg) {
                onErrorHanddle(t, strMsg, errMsg);
            }
        });
    }

    public void CancleFavorite() {
        DetailPageTask.cancleFavorite(articleId, new AjaxCallBack<String>() {

            @Override
            public void onSuccess(String t) {
                BaseJson json = new BaseJson(t);
                // Mirror of `addFavorite`: on success the outline icon is shown and the flag
                // cleared, so the next tap adds again.
                if (json.isSuccess()) {
                    iv_collect.setImageResource(R.drawable.second_colleced_null);
                    if (currentMainItemModel != null) {
                        currentMainItemModel.isFavorite = false;
                    }
                } else if (json != null && "您尚未登录，请先登录".equals(json.getMsg())) {
                    PopupUtil.toast(json.getMsg());
                    startActivity(new Intent(HomeEditeDetailActivity.this, LoginActivity.class));
                } else if (json != null && "您未收藏无法取消".equals(json.getMsg())) {
                    if (currentMainItemModel != null) {
                        currentMainItemModel.isFavorite = false;
                        iv_collect.setImageResource(R.drawable.second_colleced_null);
                    }
                } else {
                    PopupUtil.toast(json.getMsg());
                }

            }

            @Override
            public void onFailure(Throwable t, int strMsg, String errMsg) {
                onErrorHanddle(t, strMsg, errMsg);
                super.onFailure(t, strMsg, errMsg);
            }
        });
    }

    /**
     * 分享
     */
    public void addShare() {
        DetailPageTask.addShare(articleId, new AjaxCallBack<String>() {

            @Override
            public void onSuccess(String t) {
                BaseJson json = new BaseJson(t);
                // The response is parsed but not acted on; it is only reported to the server. This
                // is called when a share is started, not after the platform reports completion.
                json.isSuccess();
            }

            @Override
            public void onFailure(Throwable t, int strMsg, String errMsg) {
                onErrorHanddle(t, strMsg, errMsg);
            }
        });
    }

    /**
     * 订阅作者
     */
    public void dingYue(String phoneNum, String authorId) {
        // The first argument receives the user id from `onClick`. On success the button shows
        // "已订阅" and the model flag becomes true, so the next tap unsubscribes.
        UserTask.getDingYue(phoneNum, authorId, new AjaxCallBack<String>() {

            @Override
            public void onSuccess(String t) {
                BaseJson json = new BaseJson(t);
                if (json != null && json.isSuccess()) {
                    tv_dingyue.setText("已订阅");
                    tv_dingyue.setBackgroundResource(R.drawable.button_tranblack_bg);
                    currentMainItemModel.isSubscribe = true;
                } else {
                    PopupUtil.toast(json.getMsg());
                }

            }

            @Override
            public void onFailure(Throwable t, int strMsg, String errMsg) {
                onErrorHanddle(t, strMsg, errMsg);
            }
        });
    }

    /**
     * 是否订阅作者
     *
     * @param phoneNum
     * @param authorId
     */
    public void getIsDingYue(String phoneNum, String authorId) {
        UserTask.isDingYue(phoneNum, authorId, new AjaxCallBack<String>() {

            @Override
            public void onSuccess(String t) {
                BaseJson json = new BaseJson(t);
                // Can only move the state to subscribed; a failed or negative reply leaves the
                // button and flag unchanged.
                if (json != null && json.isSuccess()) {
                    tv_dingyue.setText("已订阅");
                    tv_dingyue.setBackgroundResource(R.drawable.button_tranblack_bg);
                    currentMainItemModel.isSubscribe = true;// 标识为已订阅状态
                }
            }

            @Override
            public void onFailure(Throwable t, int strMsg, String errMsg) {
                onErrorHanddle(t, strMsg, errMsg);
            }
        });
    }

    /**
     * 取消订阅作者
     *
     * @param phoneNum
     * @param authorId
     */
    public void cancleDingYue(String phoneNum, String authorId) {
        UserTask.cancleDingYue(phoneNum, authorId, new AjaxCallBack<String>() {
            @Override
            public void onSuccess(String t) {
                BaseJson json = new BaseJson(t);
                // Returns early when the response object is null; otherwise success resets the
                // button to "订阅" and clears the flag, so the next tap subscribes again.
                if (!StringUtils.isNotNull(json)) {
                    return;
                }
                if (json.isSuccess()) {
                    tv_dingyue.setText("订阅");
                    tv_dingyue.setBackgroundResource(R.drawable.button_red_bg);
                    currentMainItemModel.isSubscribe = false;// 标识为未订阅状态
                } else {
                    PopupUtil.toast(json.getMsg());
                }

            }

            @Override
            public void onFailure(Throwable t, int strMsg, String errMsg) {
                onErrorHanddle(t, strMsg, errMsg);
            }
        });
    }

    @Override
    public void onBackPressed() {
        // When the launch intent carries "isUri" set to true, `MainActivity` is started before
        // this screen finishes, so going back lands on the main screen.
        if (getIntent().getBooleanExtra("isUri", false)) {
            intent = new Intent(HomeEditeDetailActivity.this, MainActivity.class);
            startActivity(intent);
        }
        super.onBackPressed();
    }

    private void showQuickOption() {
        // The dialog opens only after the detail has loaded, because every option below reads
        // `title` and `sharePageUrl` from `currentMainItemModel`.
        if (requestComplete) {
            ShareOptionDialog d = new ShareOptionDialog(this);
            d.findViewById(R.id.share_more_layout).setVisibility(View.VISIBLE);
            d.setCancelable(true);
            d.setCanceledOnTouchOutside(true);
            d.setOnQuickOptionformClickListener(new ShareOptionDialog.OnQuickOptionformClickListener() {
                @Override
                public void onItemClicked(View view, final ShareOptionDialogModel item) {
                    if (item != null) {
                        String name = item.getName();
                        if (Constants.SHARE_WX_PYQ.equals(name)) {
                            // The three app-based options check first that the app's package is
                            // installed and show a toast when it is not. `addShare` runs right
                            // after the share starts, whatever the share's outcome.
                            if (isAppInstalled(HomeEditeDetailActivity.this, "com.tencent.mm")) {
                                shareToWechatfriend();
                                addShare();
                            } else {
                                PopupUtil.toast("您未安装微信更新版本");
                            }
                        } else if (Constants.SHARE_WX.equals(name)) {
                            if (isAppInstalled(HomeEditeDetailActivity.this, "com.tencent.mm")) {
                                shareToWechat();
                                addShare();
                            } else {
                                PopupUtil.toast("您未安装微信更新版本");
                            }
                        } else if (Constants.SHARE_QQ.equals(name)) {
                            if (isAppInstalled(HomeEditeDetailActivity.this, "com.tencent.mobileqq")) {
                                shareToQQ();
                                addShare();
                            } else {
                                PopupUtil.toast("您未安装QQ或更新版本");
                            }
                        } else if (Constants.SHARE_SINA.equals(name)) {
                            shareToSina();
                            addShare();
                        } else if (Constants.SHARE_EMAIL.equals(name)) {
                            // Email, SMS and copy use system intents or the clipboard with the
                            // text title, two spaces, `sharePageUrl`. Only the copy option also
                            // calls `addShare`.
                            Intent data = new Intent(Intent.ACTION_SENDTO);
                            data.setData(Uri.parse("mailto:"));
                            data.putExtra(Intent.EXTRA_SUBJECT, currentMainItemModel.title);
                            data.putExtra(Intent.EXTRA_TEXT, currentMainItemModel.title + "  " + currentMainItemModel.sharePageUrl);
                            startActivity(data);
                        } else if (Constants.SHARE_MSG.equals(name)) {
                            Uri smsToUri = Uri.parse("smsto:");
                            Intent intent = new Intent(Intent.ACTION_SENDTO, smsToUri);
                            intent.putExtra("sms_body", currentMainItemModel.title + "  " + currentMainItemModel.sharePageUrl);
                            startActivity(intent);
                        } else if (Constants.SHARE_COPY.equals(name)) {
                            ClipboardManager cmb = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                            cmb.setText(currentMainItemModel.title + "  " + currentMainItemModel.sharePageUrl);
                            PopupUtil.toast("复制成功");

                            addShare();
                        }
                    }
                }
            });

            d.show();
        }

    }

    /**
     * 判断软件是否已安装
     *
     * @param context
     * @param packageName
     * @return
     */
    final boolean isAppInstalled(Context context, String packageName) {
        // `getPackageInfo` throws `NameNotFoundException` for a package that is not installed;
        // that leaves `packageInfo` null, so the method returns false.
        PackageInfo packageInfo = null;
        try {
            packageInfo = context.getPackageManager().getPackageInfo(packageName, 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        if (packageInfo == null) {
            return false;
        } else {
            return true;
        }
    }

    /**
     * 分享到新浪微博
     */
    final void shareToSina() {
        // Builds the share from the article: the link is the app host plus `sharePageUrl`, and the
        // image is attached only when a title image exists. Completion shows a toast and asks for
        // share points, an error shows a toast and is logged, and a cancel is ignored.
        Platform.ShareParams sp = new Platform.ShareParams();
        sp.setTitle(currentMainItemModel.title);
        sp.setUrl("http://app.demo-site.example" + currentMainItemModel.sharePageUrl);
        String scEvalSummary = currentMainItemModel.articleDesc;
        // True when the description has text; then the description is used, otherwise the title.
        boolean isEmpty = StringUtils.isNotBlank(scEvalSummary);
        // Unlike the other platforms, this text also ends with a space and the page path.
        sp.setText((isEmpty ? scEvalSummary : currentMainItemModel.title) + " " + currentMainItemModel.sharePageUrl);
        String articleTitleImgUrl = currentMainItemModel.articleTitleImgUrl;
        if (StringUtils.isNotBlank(articleTitleImgUrl)) {
            sp.setImageUrl(articleTitleImgUrl);
        }
        Platform weibo = ShareSDK.getPlatform(SinaWeibo.NAME);
        weibo.setPlatformActionListener(new PlatformActionListener() {

            @Override
            public void onError(Platform arg0, int arg1, Throwable ex) {
                PopupUtil.toast("分享失败");
                ex.printStackTrace();
                LogUtil.e(ex);
            }

            @Override
            public void onComplete(Platform arg0, int arg1, HashMap<String, Object> hashMap) {
                PopupUtil.toast("分享成功");
                getEditeShareReq();
            }

            @Override
            public void onCancel(Platform arg0, int arg1) {
            }
        });
        weibo.share(sp);
    }

    /**
     * 分享到微信
     */
    final void shareToWechat() {
        // Same content rules as `shareToSina`, except the text holds only the description or
        // title. SHARE_WEBPAGE sends a link card built from title, text, URL and image.
        Wechat.ShareParams sp = new Wechat.ShareParams();

        sp.setTitle(currentMainItemModel.title);
        sp.setUrl("http://app.demo-site.example" + currentMainItemModel.sharePageUrl);
        String scEvalSummary = currentMainItemModel.articleDesc;
        boolean isEmpty = StringUtils.isNotBlank(scEvalSummary);
        sp.setText(isEmpty ? scEvalSummary : currentMainItemModel.title);
        String articleTitleImgUrl = currentMainItemModel.articleTitleImgUrl;
        if (StringUtils.isNotBlank(articleTitleImgUrl)) {
            sp.setImageUrl(articleTitleImgUrl);
        }

        sp.setShareType(Platform.SHARE_WEBPAGE);
        Platform wx = ShareSDK.getPlatform(Wechat.NAME);
        wx.setPlatformActionListener(new PlatformActionListener() {

            @Override
            public void onError(Platform arg0, int arg1, Throwable arg2) {
                PopupUtil.toast("分享失败");
                arg2.printStackTrace();
                LogUtil.e(arg2);
            }

            @Override
            public void onComplete(Platform arg0, int arg1, HashMap<String, Object> hashMap) {
                PopupUtil.toast("分享成功");
                getEditeShareReq();
            }

            @Override
            public void onCancel(Platform arg0, int arg1) {
            }
        });
        wx.share(sp);
    }

    /**
     * 分享到微信朋友圈
     */
    final void shareToWechatfriend() {
        // Same fields as `shareToWechat`, sent through the moments platform as a web-page share.
        WechatMoments.ShareParams sp = new WechatMoments.ShareParams();
        sp.setTitle(currentMainItemModel.title);
        sp.setUrl("http://app.demo-site.example" + currentMainItemModel.sharePageUrl);
        String scEvalSummary = currentMainItemModel.articleDesc;
        boolean isEmpty = StringUtils.isNotBlank(scEvalSummary);
        sp.setText(isEmpty ? scEvalSummary : currentMainItemModel.title);
        String articleTitleImgUrl = currentMainItemModel.articleTitleImgUrl;
        if (StringUtils.isNotBlank(articleTitleImgUrl)) {
            sp.setImageUrl(articleTitleImgUrl);
        }

        sp.setShareType(Platform.SHARE_WEBPAGE);
        Platform wx = ShareSDK.getPlatform(WechatMoments.NAME);
        wx.setPlatformActionListener(new PlatformActionListener() {

            @Override
            public void onError(Platform arg0, int arg1, Throwable arg2) {
                PopupUtil.toast("分享失败");
                arg2.printStackTrace();
                LogUtil.e(arg2);
            }

            @Override
            public void onComplete(Platform arg0, int arg1, HashMap<String, Object> hashMap) {
                PopupUtil.toast("分享成功");
                getEditeShareReq();
            }

            @Override
            public void onCancel(Platform arg0, int arg1) {
            }
        });
        wx.share(sp);
    }

    /**
     * 分享到QQ
     */
    final void shareToQQ() {

        // The URL is set both as `url` and as `titleUrl`, so the title links to the same page as
        // the share.
        Platform.ShareParams sp = new Platform.ShareParams();
        sp.setTitle(currentMainItemModel.title);
        sp.setUrl("http://app.demo-site.example" + currentMainItemModel.sharePageUrl);
        sp.setTitleUrl("http://app.demo-site.example" + currentMainItemModel.sharePageUrl);

        String scEvalSummary = currentMainItemModel.articleDesc;
        boolean isEmpty = StringUtils.isNotBlank(scEvalSummary);
        sp.setText(isEmpty ? scEvalSummary : currentMainItemModel.title);
        String articleTitleImgUrl = currentMainItemModel.articleTitleImgUrl;
        if (StringUtils.isNotBlank(articleTitleImgUrl)) {
            sp.setImageUrl(articleTitleImgUrl);
        }

        Platform qq = ShareSDK.getPlatform(QQ.NAME);
        qq.setPlatformActionListener(new PlatformActionListener() {

            @Override
            public void onError(Platform arg0, int arg1, Throwable ex) {
                PopupUtil.toast("分享失败");
                ex.printStackTrace();
                LogUtil.e(ex);
            }

            @Override
            public void onComplete(Platform arg0, int arg1, HashMap<String, Object> hashMap) {
                PopupUtil.toast("分享成功");
                getEditeShareReq();
            }

            @Override
            public void onCancel(Platform arg0, int arg1) {
            }
        });
        qq.share(sp);
    }

    /**
     * 记录积分
     */
    final void getEditeShareReq() {
        // Runs only after a platform reports a completed share. When the response's `isSend` value
        // is 1, a points tip is shown, positioned with `tv_dingyue` as the anchor view.
        DetailPageTask.editeShare(articleId, new AjaxCallBack<String>() {
            @Override
            public void onSuccess(String t) {
                BaseJson json = new BaseJson(t);
                if (json.getIsSend() != null && Integer.valueOf(json.getIsSend()).intValue() == 1) {
                    json.showJiFenTip(tv_dingyue);
                }
            }

            @Override
            public void onFailure(Throwable t, int strMsg, String errMsg) {
                onErrorHanddle(t, strMsg, errMsg);
            }
        });
    }

}
