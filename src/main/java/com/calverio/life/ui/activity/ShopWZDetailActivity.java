/*
 * Shows one article in detail: it fetches the article by the id passed in the intent, fills the
 * header, author badge, cover image and related-goods grid, and loads the article page into a
 * WebView. initView binds the views and creates the grid adapter, and initData shows a one-time
 * guide overlay, sets up ShareSDK and calls getDetail. getDetail's success callback stores the
 * article in currentMainItemModel and author, checks the subscription state, refreshes the
 * counters and ends in showInfo. Clicks, the share dialog and the like, favourite, share and
 * subscribe requests all read currentMainItemModel and patch its counters locally instead of
 * fetching again, so they depend on getDetail having succeeded first.
 */
package com.calverio.life.ui.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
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
import com.calverio.life.bean.ADModel;
import com.calverio.life.bean.AuthorEntity;
import com.calverio.life.bean.MainItemModel;
import com.calverio.life.bean.Msg;
import com.calverio.life.bean.PGoods;
import com.calverio.life.model.UserDao;
import com.calverio.life.net.DetailPageTask;
import com.calverio.life.net.UserTask;
import com.calverio.life.net.callback.ApiCallBack2;
import com.calverio.life.dialog.ShareOptionDialog;
import com.calverio.life.ui.shop.activity.GoodsDetailsActivity;
import com.calverio.life.util.DateUtil;
import com.calverio.life.util.PVTJUtil;
import com.calverio.life.util.PopupUtil;
import com.calverio.life.util.SScreen;
import com.calverio.life.util.StringUtils;
import com.calverio.life.view.MyGridView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 详情展示
 */
public class ShopWZDetailActivity extends BaseTitleActivity {
    /**
     * Article from the last successful getDetail; null until that callback runs. showInfo, the
     * like, favourite and share requests and every share builder read it directly.
     */
    MainItemModel currentMainItemModel;
    /**
     * Header text views, all given the FONTPATH typeface in initView; tv_mailj is the label above
     * the goods grid and is hidden when the article lists no goods.
     */
    private TextView tv_detail_dy, tv_detail_name, tv_detail_type,
            tv_dingyue,tv_mailj;
    private MyGridView main_detail_gv;
    /**
     * Guide overlay, made visible only on the first entry recorded by UserDao and hidden again by
     * a tap on it.
     */
    private RelativeLayout frame_yindao;
    /**
     * Feeds main_detail_gv; getDetail clears and refills its list on each success that is not the
     * push path.
     */
    MySearchGoodsAdapter adapter;
    /**
     * When true, getDetail's success callback only calls showInfo and skips the grid and counter
     * refresh.
     */
    boolean iscomefromJpush = false;
    /**
     * Read from the "ARTILEID" intent extra in initView; it is the key for getMainDetail and is
     * also sent as the "USERID" extra to the comment screen.
     */
    String articleId;
    /**
     * Target of the messages posted by WebAppInterface.mainClick; the override only defers to the
     * default Handler dispatch.
     */
    Handler handler = new Handler() {
        @Override
        public void dispatchMessage(android.os.Message msg) {
            super.dispatchMessage(msg);
        }
    };
    private RelativeLayout relative;
    /**
     * Author of the current article, taken from the model in getDetail; showInfo fills the author
     * block only when it is non-null.
     */
    private AuthorEntity author;
    private ImageView iv_da_v;
    WebView webView;
    /**
     * Asset path of the typeface used for the header text and for the text in each grid item.
     */
    public static final String FONTPATH = "fonts/FZLTXHJW.ttf";

    ImageView iv_bg, iv_play;

    TextView tv_title, tv_looknum, tv_time, tv_type, tv_collectnum, tv_zannum;
    /**
     * Built once in initView and shared by every header TextView.
     */
    Typeface face;
    /**
     * Sent as the "ID" extra when the favourite-count view opens BBSDetailActivity.
     */
    private String id;
    ImageLoader imageLoader;
    DisplayImageOptions options;
    ADModel ad;
    private ImageView iv_round_head;
    /**
     * Query part of a finished page URL whose path ends in "call"; it is forwarded as the goods
     * id.
     */
    String artId;

    private String url;
    private int flag;

    /**
     * Only sets the content layout; initView must run after this so that its findViewById lookups
     * resolve against activity_main_detail.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main_detail);
    }

    /**
     * Resumes the WebView paused in onPause and logs a page view under the logged-in user name, or
     * under an empty name when nobody is logged in.
     */
    public void onResume() {
        super.onResume();
        if (webView != null) {
            webView.onResume();
        }
        if (UserDao.getLoginUserInfo() != null) {
            PVTJUtil.pv("详情", UserDao.getLoginUserInfo().getUserName(), "Android");
        } else {
            PVTJUtil.pv("详情", "", "Android");
        }
        // These two calls pair with onPageEnd and onPause in onPause, so each visible session is
        // timed as one page session.
        MobclickAgent.onPageStart("文章详情"); // 统计页面
        MobclickAgent.onResume(this); // 统计时长
    }

    /**
     * Pauses the WebView so the page stops its work while hidden, then closes the analytics page
     * session opened in onResume.
     */
    public void onPause() {
        super.onPause();
        if (webView != null) {
            webView.onPause();
        }
        MobclickAgent.onPageEnd("文章详情");
        MobclickAgent.onPause(this);
    }

    /**
     * Binds every view, applies the custom typeface, configures the WebView and image loader, and
     * installs an empty goods adapter; showInfo and getDetail fill these views later.
     */
    @Override
    public void initView() {
        super.initView();
        articleId = getIntent().getStringExtra("ARTILEID");
        setTopTxt("详情");
        // The typeface is loaded from assets once here, so later setTypeface calls do not each
        // read the font file.
        face = Typeface.createFromAsset(getAssets(),
                FONTPATH);
        showBackBtn();
        tv_mailj = (TextView) findViewById(R.id.tv_mailj);
        relative = (RelativeLayout) findViewById(R.id.relative);
        frame_yindao = (RelativeLayout) findViewById(R.id.frame_yindao);
        main_detail_gv = (MyGridView) findViewById(R.id.main_detail_gv);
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
        // The title-bar share icon opens the platform picker in showQuickOption.
        setRightImg(R.drawable.detail_menu_share,
                new View.OnClickListener() {
                    @Override
                    public void onClick(View arg0) {
                        showQuickOption();
                    }
                });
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
        tv_time = (TextView) findViewById(R.id.tv_time);
        tv_time.setTypeface(face);
        tv_zannum = (TextView) findViewById(R.id.tv_zannum);
        tv_zannum.setTypeface(face);

        imageLoader = ImageLoader.getInstance();
        // Options for the cover image: a transparent placeholder while loading, on an empty URI or
        // on failure, with memory and disk caching and RGB_565 bitmaps to halve per-pixel memory.
        options = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.transparent_bg)
                .showImageForEmptyUri(R.drawable.transparent_bg)
                .showImageOnFail(R.drawable.transparent_bg).cacheInMemory(true)
                .cacheOnDisc(true).considerExifParams(true)
                .bitmapConfig(Bitmap.Config.RGB_565).build();

        // The cover is made half the screen width tall, a 2:1 frame; on a 1080 px wide screen the
        // height is 540 px.
        iv_bg.setLayoutParams(new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, SScreen.getInstance().widthPx / 2));

        webView = (WebView) findViewById(R.id.webView);
        WebSettings webSettings = webView.getSettings();
        // JavaScript has to be on because the article page calls the "call" bridge that showInfo
        // installs.
        webSettings.setJavaScriptEnabled(true);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);

        // Passing null makes the adapter start from its own empty list, so the grid shows nothing
        // until getDetail adds goods.
        adapter = new MySearchGoodsAdapter(null, this);
        main_detail_gv.setAdapter(adapter);

        // The relative block is shown only while a user is logged in; this is checked once here
        // and not again on resume.
        if (UserDao.checkUserIsLogin() == false) {
            relative.setVisibility(View.GONE);
        } else {
            relative.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Runs the first-entry guide, initializes ShareSDK and starts the article fetch.
     */
    @Override
    public void initData() {
        // An exception in the guide or ShareSDK setup is caught and dropped here, so getDetail
        // below still runs.
        try {
            super.initData();
            // A stored value of 0 or less means the guide was never shown. On a fresh install with
            // 0, the value becomes 1 and the overlay appears; later entries read 1 and skip it.
            if (UserDao.getFirstDYInto() <= 0) {
                UserDao.setFirstDYInto(1);
                frame_yindao.setVisibility(View.VISIBLE);
            }
            frame_yindao.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    frame_yindao.setVisibility(View.GONE);
                }
            });
            // ShareSDK has to be initialized before any shareTo method asks it for a platform.
            ShareSDK.initSDK(this);
        } catch (Exception e) {
        }
        getDetail();
    }

    /**
     * Copies currentMainItemModel into the header, author block and cover, then loads the article
     * page; it must not run before getDetail has set the model.
     */
    @SuppressLint("NewApi")
    private void showInfo() {
        // INVISIBLE rather than GONE keeps the play icon's space in the layout for non-video
        // articles.
        if (currentMainItemModel.isVideo()) {
            iv_play.setVisibility(View.VISIBLE);
        } else {
            iv_play.setVisibility(View.INVISIBLE);
        }
        tv_title.setText(StringUtils.nullStrToEmpty(currentMainItemModel.getTitle()));
        if (currentMainItemModel.getCategory() != null) {
            // The category name is wrapped in hashes, so "Food" is shown as "#Food#".
            tv_type.setText(StringUtils.nullStrToEmpty("#" + currentMainItemModel.getCategory().getName() + "#"));
        }
        tv_looknum.setText(StringUtils.nullStrToEmpty(StringUtils.numToAdd(currentMainItemModel.getRead())));
        tv_collectnum.setText(StringUtils.nullStrToEmpty(String.valueOf(currentMainItemModel.getFnCommentNum())));
        tv_zannum.setText(StringUtils.nullStrToEmpty(String.valueOf(currentMainItemModel.getAppoint())));
        tv_time.setText(DateUtil.getNiceDate(currentMainItemModel.getCreateDate()));

        if (author != null) {
            imageLoader.displayImage(author.headImg,
                    iv_round_head, options);
            // Verification badge: auth "1" shows the blue badge, "2" or "3" shows the yellow one,
            // and anything else, null included, hides it. Calling equals on the literal makes a
            // null auth safe.
            if ("1".equals(author.auth)) {
                iv_da_v.setVisibility(View.VISIBLE);
                iv_da_v.setImageResource(R.drawable.menu_v_blue);
            } else if ("2".equals(author.auth) | "3".equals(author.auth)) {
                iv_da_v.setVisibility(View.VISIBLE);
                iv_da_v.setImageResource(R.drawable.menu_v_yellow);
            } else {
                iv_da_v.setVisibility(View.GONE);
            }
            // An empty or null user name falls back to the anonymous-user label.
            tv_detail_name.setText(TextUtils.isEmpty(author.userName) ? "匿名用户" : author.userName);
            String identity = author.identity;
            // The identity line is hidden entirely when empty, so no blank row is left.
            if (TextUtils.isEmpty(identity)) {
                tv_detail_type.setVisibility(View.GONE);
            } else {
                tv_detail_type.setVisibility(View.VISIBLE);
                tv_detail_type.setText(identity);
            }
            // The subscriber count is read through the model's author, the same object getDetail
            // stored in author.
            tv_detail_dy.setText("已有" + currentMainItemModel.getAuthor().subscibeNum + "人订阅");
        }

        // With no small icon the cover is set to the transparent drawable, so an image from a
        // previous load does not stay.
        if (StringUtils.isNotBlank(currentMainItemModel.getSmallIcon())) {
            imageLoader.displayImage(
                    currentMainItemModel.getSmallIcon(), iv_bg,
                    options);
        } else {
            iv_bg.setImageResource(R.drawable.transparent_bg);
        }
        // The selected states are only turned on here; cancelZan and cancelFav are the paths that
        // turn them off.
        if (currentMainItemModel.isHasAddFavo()) {
            tv_collectnum.setSelected(true);
        }
        if (currentMainItemModel.isHasAppoint()) {
            tv_zannum.setSelected(true);
        }

        // The page, the JS bridge and both clients are set up only when the article has a
        // non-blank page URL; otherwise the WebView stays empty.
        if (StringUtils.isNotBlank(currentMainItemModel.getPageUrl())) {
            // Exposes WebAppInterface to page scripts as window.call, so the page can run
            // call.mainClick(type, param).
            webView.addJavascriptInterface(new WebAppInterface(this), "call");
            webView.loadUrl(currentMainItemModel.getPageUrl());
            // Each finished URL is split at '?'. For "/goods/call?123", parts[0] ends in "call"
            // and parts[1] is "123", which opens GoodsDetailsActivity with that id and closes this
            // screen. A URL without a query or with another path is left alone.
            webView.setWebViewClient(new WebViewClient() {
                @Override
                public void onPageFinished(WebView view, String url) {
                    super.onPageFinished(view, url);
                    String[] parts = url.split("\\?");
                    if (parts[0].endsWith("call") && parts.length > 1) {
                        artId = parts[1];
                        Intent intent = new Intent(ShopWZDetailActivity.this, GoodsDetailsActivity.class);
                        intent.putExtra("GOODID", artId);
                        startActivity(intent);
                        finish();
                    }
                }
            });
            // A WebChromeClient is needed for JavaScript alert and confirm dialogs; both overrides
            // return the default result, which lets the WebView show its standard dialog.
            webView.setWebChromeClient(new WebChromeClient() {
                @Override
                public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
                    return super.onJsAlert(view, url, message, result);
                }

                @Override
                public boolean onJsConfirm(WebView view, String url, String message, JsResult result) {
                    return super.onJsConfirm(view, url, message, result);
                }
            });

        }

    }

    /**
     * Routes taps on the four views to this activity's onClick and opens a goods detail screen
     * from the grid.
     */
    @Override
    public void initListeners() {
        super.setListeners();
        tv_collectnum.setOnClickListener(this);
        tv_zannum.setOnClickListener(this);
        iv_bg.setOnClickListener(this);
        tv_dingyue.setOnClickListener(this);

        main_detail_gv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
                                    long arg3) {
                // arg3 is the row id, which MySearchGoodsAdapter.getItemId makes equal to the
                // position, so tapping the third cell reads goods index 2.
                PGoods good = (PGoods) adapter.getItem((int) arg3);
                Intent intent = new Intent(ShopWZDetailActivity.this, GoodsDetailsActivity.class);
                // The goods id, name and market price are handed to the detail screen as extras.
                intent.putExtra("GOODID", good.getFnId());
                intent.putExtra("GOODNAME", good.getFnName());
                intent.putExtra("PRICE", good.getFnMarketPrice());
                startActivity(intent);
            }
        });

    }

    /**
     * Dispatches taps on the subscribe button, cover image, like count and favourite count.
     */
    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.tv_dingyue:
                if (currentMainItemModel != null && currentMainItemModel.getAuthor() != null) {
                    // The action is chosen by the current label, which getIsDingYue, dingYue and
                    // cancleDingYue set; a label other than the subscribe text leads to a cancel
                    // request.
                    if (tv_dingyue.getText().toString().equals("订阅")) {
                        dingYue(UserDao.getUserId(), currentMainItemModel.getAuthor().id);
                    } else {
                        cancleDingYue(UserDao.getUserId(), currentMainItemModel.getAuthor().id);
                    }
                }
                // Reloads the article, which also runs getIsDingYue again; this reload does not
                // wait for the subscription request's callback.
                getDetail();
                break;
            case R.id.iv_bg:
                // Only video articles respond. A non-blank video URL is handed to whichever app
                // handles a VIEW intent for video/mp4, and a blank one gives a toast.
                if (currentMainItemModel != null && currentMainItemModel.isVideo()) {
                    if (StringUtils.isNotBlank(currentMainItemModel.getVideoUrl())) {
                        Intent intent = new Intent("android.intent.action.VIEW");
                        Uri uri = Uri.parse(currentMainItemModel.getVideoUrl());
                        intent.setDataAndType(uri, "video/mp4");
                        startActivity(intent);
                    } else {
                        PopupUtil.toast("视频文件不存在");
                    }
                }
                break;
            case R.id.tv_zannum:
                // A logged-out user gets a toast and the login screen with toMain set to false,
                // and the like request is not sent.
                if (UserDao.checkUserIsLogin() == false) {
                    PopupUtil.toast("您尚未登录，请先登录");
                    Intent intent = new Intent(this, LoginMainActivity.class);
                    intent.putExtra("toMain", false);
                    startActivity(intent);
                    return;
                }
                if (currentMainItemModel == null) {
                    break;
                }
                // Likes or unlikes depending on the model's hasAppoint flag, which addZan and
                // cancelZan update on success.
                if (currentMainItemModel.isHasAppoint() == false) {
                    addZan();
                } else {
                    cancelZan();
                }
                break;
            case R.id.tv_collectnum:
                // Same login gate as the like count; a logged-in user is taken to
                // BBSDetailActivity rather than to a favourite request.
                if (UserDao.checkUserIsLogin() == false) {
                    PopupUtil.toast("您尚未登录，请先登录");
                    Intent intent = new Intent(this, LoginMainActivity.class);
                    intent.putExtra("toMain", false);
                    startActivity(intent);
                    return;
                }
                Intent detailIntent = new Intent(ShopWZDetailActivity.this, BBSDetailActivity.class);
                detailIntent.putExtra("USERID", articleId);
                detailIntent.putExtra("ID", id);
                startActivity(detailIntent);
                break;

        }
    }

    /**
     * Fetches the article for articleId. On success it stores the model and author, checks the
     * subscription for the current user, refreshes the goods grid and counters, then calls
     * showInfo.
     */
    public void getDetail() {
        DetailPageTask.getMainDetail(articleId,
                new ApiCallBack2<MainItemModel>() {

                    @Override
                    public void onStart() {
                        super.onStart();
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                    }

                    @Override
                    public void onMsgSuccess(MainItemModel m) {
                        super.onMsgSuccess(m);
                        currentMainItemModel = m;
                        author = m.getAuthor();
                        if (author != null) {
                            // Subscription state is requested only when the article has an author,
                            // since the author id is the subscription target.
                            getIsDingYue(UserDao.getUserId(), author.id);
                        }
                        if (iscomefromJpush) {
                            showInfo();
                        } else {
                            // The grid list is cleared before adding, so repeat loads replace the
                            // goods instead of appending duplicates. With no goods, the label
                            // above the grid is hidden.
                            if (m.getGoodsList() != null && m.getGoodsList().size() > 0) {
                                adapter.goods.clear();
                                adapter.addList(m.getGoodsList());
                            } else {
                                tv_mailj.setVisibility(View.GONE);
                            }
                            // showInfo at the end writes these header views again, so its values
                            // are the ones left on screen; for example tv_collectnum ends up
                            // showing getFnCommentNum, not the getFavo value set here.
                            tv_looknum.setText(StringUtils.nullStrToEmpty(StringUtils.numToAdd(currentMainItemModel.getRead())));
                            tv_collectnum.setText(StringUtils.nullStrToEmpty(String.valueOf(currentMainItemModel.getFavo())));
                            tv_zannum.setText(StringUtils.nullStrToEmpty(String.valueOf(currentMainItemModel.getAppoint())));
                            if (currentMainItemModel.getAuthor() != null) {
                                tv_detail_dy.setText("已有" + currentMainItemModel.getAuthor().subscibeNum + "人订阅");
                            }
                            tv_time.setText(DateUtil.getNiceDate(currentMainItemModel.getCreateDate()));
                            if (currentMainItemModel.getCategory() != null) {
                                tv_type.setText(StringUtils.nullStrToEmpty("#" + currentMainItemModel.getCategory().getName() + "#"));
                            }
                            if (currentMainItemModel.isHasAddFavo()) {
                                tv_collectnum.setSelected(true);
                            }
                            if (currentMainItemModel.isHasAppoint()) {
                                tv_zannum.setSelected(true);
                            }
                            showInfo();
                        }
                    }
                });
    }

    // ---------------操作-----------------//

    /**
     * 添加收藏
     */
    public void addFav() {
        // Sends a favourite request for the current article. On success it raises the local count
        // by one (7 becomes 8), marks it favourited and shows the new number without fetching
        // again.
        DetailPageTask.addShouCang(currentMainItemModel.getId(),
                new ApiCallBack2<Msg>() {

                    @Override
                    public void onStart() {
                        super.onStart();
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                    }

                    @Override
                    public void onMsgSuccess(Msg m) {
                        super.onMsgSuccess(m);
                        // Any exception from the UI update is caught and dropped, so a failure
                        // here does not reach the network callback's caller.
                        try {
                            PopupUtil.toast("收藏成功");
                            tv_collectnum.setSelected(true);
                            currentMainItemModel.setFavo(currentMainItemModel.getFavo() + 1);
                            currentMainItemModel.setHasAddFavo(true);
                            tv_collectnum.setText(String.valueOf(currentMainItemModel.getFavo()));
                        } catch (Exception e) {
                        }
                    }
                });
    }

    /**
     * 取消收藏
     */
    public void cancelFav() {
        // Mirror of addFav: on success the local count drops by one (8 becomes 7) and the
        // favourited mark is cleared.
        DetailPageTask.cancelFavo(currentMainItemModel.getId(),
                new ApiCallBack2<Msg>() {

                    @Override
                    public void onStart() {
                        super.onStart();
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                    }

                    @Override
                    public void onMsgSuccess(Msg m) {
                        super.onMsgSuccess(m);
                        try {
                            PopupUtil.toast("取消收藏成功");
                            tv_collectnum.setSelected(false);
                            currentMainItemModel.setFavo(currentMainItemModel.getFavo() - 1);
                            currentMainItemModel.setHasAddFavo(false);
                            tv_collectnum.setText(String.valueOf(currentMainItemModel.getFavo()));
                        } catch (Exception e) {
                        }
                    }

                    @Override
                    public void onMsgFailure(String errMsg) {
                        super.onMsgFailure(errMsg);
                    }
                });
    }

    /**
     * 添加赞
     */
    public void addZan() {
        // Sends a like request. On success it raises the local like count by one, marks the view
        // selected and sets hasAppoint so the next tap cancels. No toast is shown.
        DetailPageTask.addZan(currentMainItemModel.getId(),
                new ApiCallBack2<Msg>() {

                    @Override
                    public void onStart() {
                        super.onStart();
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                    }

                    @Override
                    public void onMsgSuccess(Msg m) {
                        super.onMsgSuccess(m);
                        try {
                            tv_zannum.setSelected(true);
                            currentMainItemModel.setAppoint(currentMainItemModel.getAppoint() + 1);
                            currentMainItemModel.setHasAppoint(true);
                            tv_zannum.setText(String.valueOf(currentMainItemModel.getAppoint()));
                        } catch (Exception e) {
                        }
                    }
                });
    }

    /**
     * 取消赞
     */
    public void cancelZan() {
        // Sends an unlike request. On success it lowers the local like count by one and clears
        // hasAppoint and the selected state.
        DetailPageTask.cancelAppoint(currentMainItemModel.getId(),
                new ApiCallBack2<Msg>() {

                    @Override
                    public void onStart() {
                        super.onStart();
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                    }

                    @Override
                    public void onMsgSuccess(Msg m) {
                        super.onMsgSuccess(m);
                        try {
                            tv_zannum.setSelected(false);
                            currentMainItemModel.setAppoint(currentMainItemModel.getAppoint() - 1);
                            currentMainItemModel.setHasAppoint(false);
                            tv_zannum.setText(String.valueOf(currentMainItemModel.getAppoint()));
                        } catch (Exception e) {
                        }
                    }
                });
    }

    /**
     * 添加分享次数
     */
    public void addShare() {
        // Reports a completed share for the current article to the server; the success toast
        // appears only after the server accepts it.
        DetailPageTask.addShare(currentMainItemModel.getId(),
                new ApiCallBack2<Msg>() {

                    @Override
                    public void onStart() {
                        super.onStart();
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                    }

                    @Override
                    public void onMsgSuccess(Msg m) {
                        super.onMsgSuccess(m);
                        try {
                            PopupUtil.toast("分享成功");
                        } catch (Exception e) {
                        }
                    }
                });
    }

    /**
     * 点击分享
     */
    private void showQuickOption() {
        // Shows the platform picker. It can be dismissed with back or an outside tap, and each
        // choice first checks that the matching client app is installed, otherwise it shows a
        // toast.
        ShareOptionDialog dialog = new ShareOptionDialog(this);
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);
        dialog.setOnQuickOptionformClickListener(new ShareOptionDialog.OnQuickOptionformClick() {
            @Override
            public void onQuickOptionClick(int id) {
                switch (id) {
                    case R.id.imgbtn_share_weixin:
                        if (isAppInstalled(ShopWZDetailActivity.this,
                                "com.tencent.mm")) {
                            shareToWechat();
                        } else {
                            Toast.makeText(ShopWZDetailActivity.this,
                                    "请安装手机微信后分享", Toast.LENGTH_SHORT)
                                    .show();
                        }
                        break;
                    case R.id.imgbtn_share_weibo:
                        if (isAppInstalled(ShopWZDetailActivity.this,
                                "com.sina.weibo")) {
                            shareToSina();
                        } else {
                            Toast.makeText(ShopWZDetailActivity.this,
                                    "请安装新浪微博后分享", Toast.LENGTH_SHORT)
                                    .show();
                        }

                        break;
                    case R.id.imgbtn_share_qq:
                        if (isAppInstalled(ShopWZDetailActivity.this,
                                "com.tencent.mobileqq")) {
                            shareToQQ();
                        } else {
                            Toast.makeText(ShopWZDetailActivity.this,
                                    "请安装手机QQ后分享", Toast.LENGTH_SHORT).show();
                        }
                        break;
                    // The friends button shares to WechatMoments but checks the same client
                    // package as the Wechat button.
                    case R.id.imgbtn_share_friends:
                        if (isAppInstalled(ShopWZDetailActivity.this,
                                "com.tencent.mm")) {
                            shareToWechatfriend();
                        } else {
                            Toast.makeText(ShopWZDetailActivity.this,
                                    "请安装手机微信后分享", Toast.LENGTH_SHORT)
                                    .show();
                        }
                        break;
                    default:
                        break;
                }
            }
        });
        dialog.show();
    }

    /**
     * 检查第三方应用是否安装
     *
     * @param packagename 如QQ则是com.tencent.mobileqq
     */
    private boolean isAppInstalled(Context context, String packagename) {
        PackageInfo packageInfo;
        try {
            packageInfo = context.getPackageManager().getPackageInfo(
                    packagename, 0);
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
     * Builds a SinaWeibo share. The text is the description (or the title when the description is
     * blank) plus a space and getPageUrl, so "Hello" with page "/a" becomes "Hello /a"; the link
     * itself uses getSharePageUrl.
     */
    private void shareToSina() {
        Platform.ShareParams sp = new Platform.ShareParams();
        sp.setTitle(currentMainItemModel.getTitle());
        sp.setUrl(currentMainItemModel.getSharePageUrl());
        sp.setText((StringUtils.isNotBlank(currentMainItemModel.getDesc()) ? currentMainItemModel.getDesc() : currentMainItemModel.getTitle()) + " " + currentMainItemModel.getPageUrl());
        if (StringUtils.isNotBlank(currentMainItemModel.getSmallIcon())) {
            sp.setImageUrl(currentMainItemModel.getSmallIcon());
        }

        Platform weibo = ShareSDK.getPlatform(SinaWeibo.NAME);
        // Errors and cancels only show a toast; only onComplete calls addShare, so the server
        // count changes only for finished shares.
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
                addShare();
            }

            @Override
            public void onCancel(Platform arg0, int arg1) {
                PopupUtil.toast("分享取消");
            }
        });
        weibo.share(sp);
    }

    /**
     * Shares to the Wechat platform as a webpage card made of title, description (or the title as
     * fallback), optional image and share-page link; completion calls addShare.
     */
    private void shareToWechat() {
        Wechat.ShareParams sp = new Wechat.ShareParams();
        sp.setTitle(currentMainItemModel.getTitle());
        sp.setUrl(currentMainItemModel.getSharePageUrl());
        sp.setText(StringUtils.isNotBlank(currentMainItemModel.getDesc()) ? currentMainItemModel.getDesc() : currentMainItemModel.getTitle());
        if (StringUtils.isNotBlank(currentMainItemModel.getSmallIcon())) {
            sp.setImageUrl(currentMainItemModel.getSmallIcon());
        }
        // 网页类型分享
        sp.setShareType(Platform.SHARE_WEBPAGE);
        Platform wechat = ShareSDK.getPlatform(Wechat.NAME);
        wechat.setPlatformActionListener(new PlatformActionListener() {

            @Override
            public void onError(Platform arg0, int arg1, Throwable arg2) {
                PopupUtil.toast("分享出错");
            }

            @Override
            public void onComplete(Platform arg0, int arg1,
                                   HashMap<String, Object> arg2) {
                for (Map.Entry<String, Object> entry : arg2.entrySet()) {
                }
                addShare();
            }

            @Override
            public void onCancel(Platform arg0, int arg1) {
                PopupUtil.toast("分享取消");
            }
        });
        wechat.share(sp);
    }

    /**
     * Same card as shareToWechat, but sent to the WechatMoments platform.
     */
    private void shareToWechatfriend() {
        WechatMoments.ShareParams sp = new WechatMoments.ShareParams();
        sp.setTitle(currentMainItemModel.getTitle());
        sp.setUrl(currentMainItemModel.getSharePageUrl());
        sp.setText(StringUtils.isNotBlank(currentMainItemModel.getDesc()) ? currentMainItemModel.getDesc() : currentMainItemModel.getTitle());
        if (StringUtils.isNotBlank(currentMainItemModel.getSmallIcon())) {
            sp.setImageUrl(currentMainItemModel.getSmallIcon());
        }
        // 网页类型分享
        sp.setShareType(Platform.SHARE_WEBPAGE);
        Platform wechat = ShareSDK.getPlatform(WechatMoments.NAME);
        wechat.setPlatformActionListener(new PlatformActionListener() {

            @Override
            public void onError(Platform arg0, int arg1, Throwable arg2) {
                PopupUtil.toast("分享出错");
            }

            @Override
            public void onComplete(Platform arg0, int arg1,
                                   HashMap<String, Object> arg2) {
                for (Map.Entry<String, Object> entry : arg2.entrySet()) {

                }
                addShare();
            }

            @Override
            public void onCancel(Platform arg0, int arg1) {
                PopupUtil.toast("分享取消");
            }
        });
        wechat.share(sp);
    }

    /**
     * The QQ share sets both setUrl and setTitleUrl to the share page, so the card's title also
     * links to it; completion calls addShare.
     */
    private void shareToQQ() {
        Platform.ShareParams sp = new Platform.ShareParams();
        sp.setTitle(currentMainItemModel.getTitle());
        sp.setUrl(currentMainItemModel.getSharePageUrl());
        sp.setTitleUrl(currentMainItemModel.getSharePageUrl());
        sp.setText(StringUtils.isNotBlank(currentMainItemModel.getDesc()) ? currentMainItemModel.getDesc() : currentMainItemModel.getTitle());
        if (StringUtils.isNotBlank(currentMainItemModel.getSmallIcon())) {
            sp.setImageUrl(currentMainItemModel.getSmallIcon());
        }
        Platform qq = ShareSDK.getPlatform(QQ.NAME);
        qq.setPlatformActionListener(new PlatformActionListener() {

            @Override
            public void onError(Platform arg0, int arg1, Throwable arg2) {
                PopupUtil.toast("分享出错");
            }

            @Override
            public void onComplete(Platform arg0, int arg1,
                                   HashMap<String, Object> arg2) {
                for (Map.Entry<String, Object> entry : arg2.entrySet()) {

                }
                addShare();
            }

            @Override
            public void onCancel(Platform arg0, int arg1) {
                PopupUtil.toast("分享取消");
            }
        });
        qq.share(sp);
    }

    /**
     * 订阅
     */
    public void dingYue(String currentUserId, String currentSubscibeUserId) {
        UserTask.getDingYue(currentUserId, currentSubscibeUserId,
                new ApiCallBack2<Msg>() {

                    @Override
                    public void onFinish() {
                        super.onFinish();
                    }

                    @Override
                    public void onMsgFailure(String errMsg) {
                        super.onMsgFailure(errMsg);
                    }

                    @Override
                    public void onMsgSuccess(Msg msg) {
                        super.onMsgSuccess(msg);
                        PopupUtil.toast("订阅成功");
                        tv_dingyue.setText("已订阅");
                        tv_dingyue.setBackgroundResource(R.drawable.dingyue_select);
                    }
                });
    }

    /**
     * 判断是否订阅
     */
    public void getIsDingYue(String currentUserId, String currentSubscibeUserId) {
        UserTask.isDingYue(currentUserId, currentSubscibeUserId,
                new ApiCallBack2<Msg>() {

                    @Override
                    public void onFinish() {
                        super.onFinish();
                    }

                    @Override
                    public void onMsgFailure(String errMsg) {
                        super.onMsgFailure(errMsg);
                        PopupUtil.toast("立即订阅");
                        tv_dingyue.setText("订阅");
                        tv_dingyue.setBackgroundResource(R.drawable.dingyue);
                    }

                    @Override
                    public void onMsgSuccess(Msg msg) {
                        super.onMsgSuccess(msg);
                        if (msg.isStatus()) {
                            tv_dingyue.setText("已订阅");
                            tv_dingyue.setBackgroundResource(R.drawable.dingyue_select);
                        } else {
                            tv_dingyue.setText("订阅");
                            tv_dingyue.setBackgroundResource(R.drawable.dingyue);
                        }
                    }
                });
    }

    /**
     * 取消订阅
     */
    public void cancleDingYue(String currentUserId, String currentSubscibeUserId) {
        UserTask.cancleDingYue(currentUserId, currentSubscibeUserId,
                new ApiCallBack2<Msg>() {

                    @Override
                    public void onFinish() {
                        super.onFinish();
                    }

                    @Override
                    public void onMsgFailure(String errMsg) {
                        super.onMsgFailure(errMsg);
                    }

                    @Override
                    public void onMsgSuccess(Msg msg) {
                        super.onMsgSuccess(msg);
                        PopupUtil.toast("取消订阅成功");
                        tv_dingyue.setText("订阅");
                        tv_dingyue.setBackgroundResource(R.drawable.dingyue);
                    }
                });
    }

    /**
     * Grid adapter for related goods. It is an inner class so it can load the typeface through the
     * activity's getAssets when the adapter is built.
     */
    public class MySearchGoodsAdapter extends BaseAdapter {
        private List<PGoods> goods;
        private Context context;
        private Typeface face1 = Typeface.createFromAsset(getAssets(), FONTPATH);

        ImageLoader imageLoader;
        DisplayImageOptions options;

        /**
         * A null or empty argument is replaced by a new ArrayList, so goods is never null. A
         * non-empty list is kept as the same object, so later addList calls change the caller's
         * list as well.
         */
        public MySearchGoodsAdapter(List<PGoods> goods, Context context) {
            if (goods != null && goods.size() > 0) {
                this.goods = goods;
            } else {
                this.goods = new ArrayList<PGoods>();
            }
            this.context = context;
            imageLoader = ImageLoader.getInstance();
            options = new DisplayImageOptions.Builder()
                    .showImageOnLoading(R.drawable.left_zhanwei)
                    .showImageForEmptyUri(R.drawable.left_zhanwei)
                    .showImageOnFail(R.drawable.left_zhanwei).cacheInMemory(true)
                    .cacheOnDisc(true).considerExifParams(true)
                    .bitmapConfig(Bitmap.Config.RGB_565).build();
        }

        /**
         * A null or empty batch is ignored and no refresh is triggered; otherwise the items are
         * appended and the grid redraws.
         */
        public void addList(List<PGoods> moreGoods) {
            if (moreGoods != null && moreGoods.size() > 0) {
                this.goods.addAll(moreGoods);
                notifyDataSetChanged();
            }
        }

        @Override
        public int getCount() {
            if (goods != null && goods.size() > 0) {
                return goods.size();
            } else {
                return 0;
            }
        }

        @Override
        public Object getItem(int position) {
            return goods.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder vh = null;
            if (convertView == null) {
                convertView = View.inflate(context, R.layout.goods_theme_item,
                        null);
                vh = new ViewHolder();
                vh.img_goods_theme1 = (ImageView) convertView
                        .findViewById(R.id.img_goods_theme1);

                vh.tv_goods_floral1 = (TextView) convertView
                        .findViewById(R.id.tv_goods_floral1);
                vh.tv_goods_jg1 = (TextView) convertView
                        .findViewById(R.id.tv_goods_jg1);
                vh.tv_goods_name1 = (TextView) convertView
                        .findViewById(R.id.tv_goods_name1);
                convertView.setTag(vh);
            } else {
                vh = (ViewHolder) convertView.getTag();
            }
            vh.tv_goods_floral1.setTypeface(face1);
            vh.tv_goods_jg1.setTypeface(face1);
            vh.tv_goods_name1.setTypeface(face1);
            if (goods.get(position) != null) {
                if (goods.get(position) != null) {
                    vh.tv_goods_jg1.setText("￥"
                            + goods.get(position).getFnMarketPrice());
                }
                vh.tv_goods_name1.setText(goods.get(position).getFnName());
                imageLoader.displayImage(goods.get(position).getFnAttachment(),
                        vh.img_goods_theme1, options);
            } else {
                // For a null item, displayImage with a null URI shows the left_zhanwei
                // placeholder, replacing any image left in a recycled cell.
                imageLoader.displayImage(null, vh.img_goods_theme1, options);
            }

            return convertView;
        }

        /**
         * Caches the cell's view lookups so that recycled cells skip findViewById.
         */
        public class ViewHolder {
            ImageView img_goods_theme1;

            TextView tv_goods_name1;

            TextView tv_goods_floral1;

            TextView tv_goods_jg1;
        }
    }

    /**
     * 自定义JS方法
     */
    public final class WebAppInterface {
        Context mContext;

        /**
         * 初始化上下文
         */
        WebAppInterface(Context c) {
            mContext = c;
        }

        /**
         * 供JS调用，将type和参数转发给handler
         */
        @JavascriptInterface
        public void mainClick(int iType, String strParam) {
            Message msg = new Message();
            msg.what = iType;
            msg.obj = strParam;
            handler.sendMessage(msg);

        }
    }
}
