/*
 * Shows one goods item: its description in a WebView loaded from a URL built from the GOODID
 * extra, and its price, cart count, specs and recommendations from a detail request started by
 * pull-to-refresh. Extras decide the mode: a JF extra turns prices into points text, and the value
 * "1" also turns the buy button into an exchange. A successful detail load stores the goods in
 * good and fills strs, ids and prices. The buy button later forwards those lists to the order
 * screen after login, stock and phone checks. Buying and sharing both do nothing until such a load
 * has succeeded, while add-to-cart only needs goodId and a logged-in user.
 */
package com.calverio.life.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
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
import com.calverio.life.adapter.GoodsDetailGridAdapter;
import com.calverio.life.base.BaseTitleActivity;
import com.calverio.life.bean.CartModel;
import com.calverio.life.bean.GoodsModel;
import com.calverio.life.bean.Msg;
import com.calverio.life.bean.PGoods;
import com.calverio.life.bean.PSku_detail;
import com.calverio.life.bean.Sku;
import com.calverio.life.bean.SpecEntity;
import com.calverio.life.bean.SysActivityModel;
import com.calverio.life.model.UserDao;
import com.calverio.life.net.MessageTask;
import com.calverio.life.net.callback.ApiCallBack2;
import com.calverio.life.net.utils.ApiResult;
import com.calverio.life.dialog.ShareOptionDialog;
import com.calverio.life.util.DateUtil;
import com.calverio.life.util.Logger;
import com.calverio.life.util.PopupUtil;
import com.calverio.life.util.SharePreUtil;
import com.calverio.life.util.StringUtils;
import com.calverio.life.util.ValidateUtil;
import com.calverio.life.view.MyGridView;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class GoodsDetailsActivity extends BaseTitleActivity {

    private WebView mWv;
    PullToRefreshScrollView mPullRefreshScrollView;
    private MyGridView gv;
    /**
     * Counts successful detail loads up to one: it starts at 0 and is bumped on the first load, so
     * the scroll-to-top in getGoodDetail runs only once.
     */
    private int i;
    private String url;
    private TextView mBtn;
    private TextView mJq;
    private GoodsDetailGridAdapter adapter;
    private String goodId;
    private GoodsModel model;
    private ImageView right_img;
    private String shareUrl;
    private ScrollView mScrollView;
    /**
     * Goods from the last successful detail load; it stays null until then, and both the buy
     * button and the share dialog check for that.
     */
    private PGoods good;
    private ImageView advertis;
    /**
     * Price text from the PRICE extra, shown only until a detail load replaces mJq's text; a
     * missing extra gives the float default 0, so the string becomes "0.0".
     */
    private String price;
    private CartModel cart;
    /**
     * Spec names, in the same order as ids; filled once by getGoodDetail and handed to the order
     * screen as STRS.
     */
    private ArrayList<String> strs;
    /**
     * Prices in display form; mJq shows entry 0. They come from spec skus (only specs that have
     * one) or, when there are no specs, from the sku list, so its indexes need not match strs and
     * ids.
     */
    private ArrayList<String> prices;
    private ArrayList<String> ids;
    private TextView tv_addCar_button;
    private LinearLayout relative1;
    private ImageView img_zanj;
    private TextView tv_youlove;
    private TextView tv_more;
    private SysActivityModel mModel;
    private TextView tv_shop_num;
    /**
     * Local cart badge count: seeded from the badge text in initData, replaced by the server cart
     * quantity on load, and bumped by one after each successful add.
     */
    private int carNum;
    private Intent intent;
    /**
     * Raw JF extra. Any non-null value switches price text to the points suffix; only "1" also
     * hides add-to-cart and relabels the buy button.
     */
    private String isJF;
    private TextView tvShowIntegral;
    private Typeface face;
    /**
     * Asset path of the typeface applied to the price, the buttons and the labels in initView.
     */
    public final static String FONTPATH = "fonts/FZLTXHJW.ttf";
    public static final String FONTPATHLIGHT = "fonts/CODELIGHT.ttf";
    private int fnIsSelectShipDate;




    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_goods_detail_xq);
    }

    @Override
    public void initView() {
        super.initView();
        // The typeface is loaded from assets once and shared by every styled TextView below.
        face = Typeface.createFromAsset(getAssets(), FONTPATH);
        strs = new ArrayList<>();
        ids = new ArrayList<>();
        prices = new ArrayList<>();
        // GOODID keys both the detail request and the WebView URLs; PRICE is read as a float and
        // concatenated into text, e.g. 19.9f becomes "19.9".
        goodId = getIntent().getStringExtra("GOODID");
        price = getIntent().getFloatExtra("PRICE", 0) + "";
        Logger.i("price:" + price);
        right_img = (ImageView) findViewById(R.id.right_img);
        mJq = (TextView) findViewById(R.id.tv_goods_money);
        mJq.setTypeface(face);
        mBtn = (TextView) findViewById(R.id.tv_gm_button);
        mBtn.setTypeface(face);
        img_zanj = (ImageView) findViewById(R.id.img_zanj);
        gv = (MyGridView) findViewById(R.id.gv_goods);
        tv_youlove = (TextView) findViewById(R.id.tv_youlove);
        tv_more = (TextView) findViewById(R.id.tv_more);
        tv_youlove.setTypeface(face);
        relative1 = (LinearLayout) findViewById(R.id.relative1);
        tv_more.setTypeface(face);
        tv_addCar_button = (TextView) findViewById(R.id.tv_addCar_button);
        tv_addCar_button.setTypeface(face);
        //下拉刷新
        mPullRefreshScrollView = (PullToRefreshScrollView) findViewById(R.id.pull_refresh_scrollview);
        // The inner ScrollView is kept so the first successful load can jump it back to the top.
        mScrollView = mPullRefreshScrollView.getRefreshableView();
        mBtn.setOnClickListener(this);
        tv_shop_num = (TextView) findViewById(R.id.tv_shop_num);
        tvShowIntegral = (TextView) findViewById(R.id.tv_show_integral);
        tvShowIntegral.setTypeface(face);
    }

    /**
     * Reads the JF mode, builds the share and detail URLs, sets up the WebView and its JS bridge,
     * and schedules the first pull; it uses views bound in initView, so that must have run first.
     */
    @Override
    public void initData() {
        super.initData();
        // ShareSDK is set up here, before any share method can be reached from the share dialog.
        ShareSDK.initSDK(this);
        Logger.e("运行了吧1");
        if(getIntent().hasExtra("JF")){
            isJF = getIntent().getStringExtra("JF");
        }
        // Points mode ("1"): add-to-cart is hidden and the buy button reads exchange; the stored
        // points balance is shown only for a logged-in user with a balance of zero or more.
        if(isJF!=null&&isJF.equals("1")){
            tv_addCar_button.setVisibility(View.GONE);
            mBtn.setText("兑换");
            if(UserDao.checkUserIsLogin()){
                int showIntegral = SharePreUtil.getInt("integral");
                if(showIntegral>=0){
                    tvShowIntegral.setVisibility(View.VISIBLE);
                    tvShowIntegral.setText("现有"+showIntegral+"积分");
                }else{
                    tvShowIntegral.setVisibility(View.GONE);
                }
            }else{
                tvShowIntegral.setVisibility(View.GONE);
            }
        }

        // Any non-null JF, not just "1", shows the passed price with the points suffix.
        if(isJF!=null){
            mJq.setText(price + "积分");
        }
        // Seeds carNum from whatever the layout put in the badge, so the badge text must parse as
        // an integer here.
        carNum = Integer.parseInt(tv_shop_num.getText().toString());
        // The shared link differs from the loaded one only by the isShare=1 parameter; both carry
        // goodId.
        shareUrl = "http://ec.flowershop.example/shop/PGoodsAction/goodsDetail.do?" +
                "goodsId=" + goodId + "&isShare=1";
        url = "http://ec.flowershop.example/shop/PGoodsAction/goodsDetail.do?goodsId=" + goodId;
        mWv = (WebView) findViewById(R.id.wv_detail_shop);
        advertis = (ImageView) findViewById(R.id.img_goods_adver);
        right_img.setVisibility(View.VISIBLE);
        right_img.setImageResource(R.drawable.community_item_share);
        mPullRefreshScrollView.getLoadingLayoutProxy().setLastUpdatedLabel("更新时间：" + DateUtil.getCurrentTime());
        WebSettings settings = mWv.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        // Posts a programmatic pull after 500 ms on the main looper. getGoodDetail is only called
        // from the pull listener in initListeners, so the first detail load depends on this pull
        // reaching a refreshing state.
        new Handler().postDelayed(new Runnable() {
            public void run() {
                mPullRefreshScrollView.smoothScrollPull();
            }
        }, 500);
        //绑定js
        mWv.addJavascriptInterface(new WebAppInterface(this), "call");
        // The recommendations grid starts with no data; getGoodDetail fills it.
        adapter = new GoodsDetailGridAdapter(this, null);
        gv.setAdapter(adapter);
        mWv.loadUrl(url);
        mWv.setWebViewClient(new WebViewClient() {
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // When a finished URL's path ends in "call", its query string is taken as a goods
                // id and this screen is replaced by a fresh one for it; e.g. ".../call?42" opens
                // goods "42" and finishes the current screen.
                if (url.split("\\?")[0].endsWith("call")) {//跳转。。
                    artId = url.split("\\?")[1];
                    Intent intent = new Intent(GoodsDetailsActivity.this, GoodsDetailsActivity.class);
                    intent.putExtra("GOODID", artId);
                    startActivity(intent);
                    finish();
                }
            }
        });
        // Both JS dialog hooks hand straight back to WebChromeClient's default handling.
        mWv.setWebChromeClient(new WebChromeClient() {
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

    /**
     * Runs when a detail request finishes: it refreshes the last-updated label and ends the
     * pull-to-refresh state so the spinner stops.
     */
    private void onFinishLoad() {
        mPullRefreshScrollView.getLoadingLayoutProxy().setLastUpdatedLabel("更新时间:" + DateUtil.getCurrentTime());
        mPullRefreshScrollView.onRefreshComplete();
    }

    /**
     * JavaScript bridge object registered as "call"; it keeps the activity context it was built
     * with.
     */
    public final class WebAppInterface {
        Context mContext;

        /**
         *
         * Instantiate the interface and set the context
         */
        WebAppInterface(Context c) {
            mContext = c;
        }

        @JavascriptInterface
        public void mainClick(int type, String info) {
            Message msg = new Message();
            msg.what = type;
            msg.obj = info;
        }


    }

    @Override
    public void initListeners() {
        super.initListeners();
        right_img.setOnClickListener(this);
        img_zanj.setOnClickListener(this);
        relative1.setOnClickListener(this);
        tv_addCar_button.setOnClickListener(this);
        // Each recommended item opens another detail screen on top of this one, passing its id,
        // name and market price; the current screen stays in the back stack.
        gv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The item is looked up by the row id, cast to int, rather than by position.
                PGoods goods = adapter.getItem((int) id);
                Intent intent = new Intent(GoodsDetailsActivity.this, GoodsDetailsActivity.class);
                intent.putExtra("GOODID", goods.getFnId());
                intent.putExtra("GOODNAME", goods.getFnName());
                intent.putExtra("PRICE", goods.getFnMarketPrice());
                startActivity(intent);
            }
        });
        mPullRefreshScrollView.setOnPullEventListener(new PullToRefreshBase.OnPullEventListener<ScrollView>() {
            @Override
            public void onPullEvent(PullToRefreshBase<ScrollView> refreshView, PullToRefreshBase.State state, PullToRefreshBase.Mode direction) {
                // Only refreshing states trigger work; other pull events, such as pulling or
                // releasing, are ignored.
                if (state != PullToRefreshBase.State.REFRESHING
                        && state != PullToRefreshBase.State.MANUAL_REFRESHING) {
                    return;
                }
                switch (direction) {
                    case PULL_FROM_START:
                        // A pull from the top reloads the detail; a guest is sent as an empty
                        // customer id, a logged-in user by their id.
                        if (!UserDao.checkUserIsLogin()) {//判断用户是否登录
                            getGoodDetail("");
                        } else {
                            getGoodDetail(UserDao.getUserId());
                        }
                        break;
                    default:
                        break;
                }
            }
        });
    }

    /**
     * Goods id taken from a "call" URL in onPageFinished just before the screen restarts for it.
     */
    String artId;


    @Override
    public void onClick(View view) {
        super.onClick(view);

        switch (view.getId()) {
            case R.id.relative1://跳转到购物车详情界面
                intent = new Intent(GoodsDetailsActivity.this, GoodsCarList.class);
                startActivity(intent);
                break;
            case R.id.tv_addCar_button:
                // Add-to-cart sends guests to LoginMainActivity, while the buy button below sends
                // them to LoginActivity; both pass toMain=false.
                if (!UserDao.checkUserIsLogin()) {//判断用户是否登录
                    PopupUtil.toast("您尚未登录，请先登录");
                    intent = new Intent(GoodsDetailsActivity.this, LoginMainActivity.class);
                    intent.putExtra("toMain", false);
                    startActivity(intent);
                } else {
                    addShopCar(goodId);
                }
                break;
            case R.id.tv_gm_button:
                //判断是否有手机号
                Logger.i("被点击了");
                if (!UserDao.checkUserIsLogin()) {//判断用户是否登录
                    PopupUtil.toast("您尚未登录，请先登录");
                    intent = new Intent(GoodsDetailsActivity.this, LoginActivity.class);
                    intent.putExtra("toMain", false);
                    startActivity(intent);
                } else {
                    // Buying waits for a loaded detail: a null good, before the first successful
                    // load, makes the tap do nothing, and a stock count of zero or below only
                    // shows a sold-out toast.
                    if(good == null){
                        return;
                    }
                    if(good.leftNum<=0){
                        PopupUtil.toast("您要购买的商品已售完!");
                        return;
                    }
                    if (UserDao.checkUserHasPhone()) {
                        Logger.i("被点击了1");
                        // A mobile value containing a space is checked by its second
                        // space-separated token, e.g. "a b" checks "b"; otherwise the whole value
                        // is checked.
                        if (UserDao.getLoginUserInfo().getMobile().contains(" ")) {
                            Logger.i("被点击了2");
                            //判断手机号是否合法
                            String phone = UserDao.getLoginUserInfo().getMobile().split(" ")[1];
                            if (ValidateUtil.isPhoneNumberValid(phone)) {
                                Logger.i("被点击了3");
                                // A valid number goes to order confirmation with the goods id, the
                                // ship-date flag, FLAG "0" and the three spec lists; JF is
                                // forwarded as "1" whenever the caller passed any JF extra.
                                Intent i = new Intent(GoodsDetailsActivity.this, GoodSureOrderActivity.class);
                                i.putExtra("GOODID", goodId);
                                i.putExtra("ISSELECT",good.getFnIsSelectShipDate());
                                i.putExtra("FLAG", "0");
                                i.putStringArrayListExtra("STRS", strs);
                                i.putStringArrayListExtra("PRICES", prices);
                                i.putStringArrayListExtra("SPECLISTIDS", ids);
                                if(getIntent().hasExtra("JF")){
                                    i.putExtra("JF", "1");
                                }
                                startActivity(i);
                            } else {
                                Logger.i("被点击了4");
                                // An invalid number sends the user to AccoundActivity with the
                                // goods id and FLAG "0" instead of the order screen.
                                Intent i = new Intent(GoodsDetailsActivity.this, AccoundActivity.class);
                                i.putExtra("GOODID", goodId);
                                i.putExtra("FLAG", "0");
                                startActivity(i);
                            }
                        } else {
                            Logger.i("被点击了5");
                            if (ValidateUtil.isPhoneNumberValid(UserDao.getLoginUserInfo().getMobile())) {
                                Logger.i("被点击了6");
                                Intent i = new Intent(GoodsDetailsActivity.this, GoodSureOrderActivity.class);
                                i.putExtra("GOODID", goodId);
                                i.putExtra("ISSELECT",good.getFnIsSelectShipDate());
                                i.putExtra("FLAG", "0");
                                if(getIntent().hasExtra("JF")){
                                    i.putExtra("JF", "1");
                                }
                                i.putStringArrayListExtra("STRS", strs);
                                i.putStringArrayListExtra("PRICES", prices);
                                i.putStringArrayListExtra("SPECLISTIDS", ids);
                                startActivity(i);
                            } else {
                                Logger.i("被点击了7");
                                Intent i = new Intent(GoodsDetailsActivity.this, AccoundActivity.class);
                                i.putExtra("GOODID", goodId);
                                i.putExtra("FLAG", "0");
                                startActivity(i);
                            }
                        }
                    } else {
                        // A user with no phone on record takes the same AccoundActivity route.
                        Logger.i("被点击了8");
                        Intent i = new Intent(GoodsDetailsActivity.this, AccoundActivity.class);
                        i.putExtra("GOODID", goodId);
                        i.putExtra("FLAG", "0");
                        startActivity(i);
                    }
                }
                break;
            case R.id.right_img:
                showQuickOption();
                break;
        }
    }


    /**
     * Shows the share dialog. Each option first requires a loaded detail, then checks that the
     * target app's package is installed and shows a toast if not; the Wechat and WechatMoments
     * options use the same package check.
     */
    private void showQuickOption() {
        ShareOptionDialog dialog = new ShareOptionDialog(this);
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);
        dialog.setOnQuickOptionformClickListener(new ShareOptionDialog.OnQuickOptionformClick() {
            @Override
            public void onQuickOptionClick(int id) {
                if (good == null) {
                    return;
                }
                switch (id) {
                    case R.id.imgbtn_share_weixin:
                        if (isAppInstalled(GoodsDetailsActivity.this, "com.tencent.mm")) {
                            shareToWechat();
                        } else {
                            Toast.makeText(GoodsDetailsActivity.this, "请安装手机微信后分享", Toast.LENGTH_SHORT).show();
                        }
                        break;
                    case R.id.imgbtn_share_weibo:
                        if (isAppInstalled(GoodsDetailsActivity.this, "com.sina.weibo")) {
                            shareToSina();
                        } else {
                            Toast.makeText(GoodsDetailsActivity.this, "请安装新浪微博后分享", Toast.LENGTH_SHORT).show();
                        }
                        break;
                    case R.id.imgbtn_share_qq:
                        if (isAppInstalled(GoodsDetailsActivity.this, "com.tencent.mobileqq")) {
                            shareToQQ();
                        } else {
                            Toast.makeText(GoodsDetailsActivity.this, "请安装手机QQ后分享", Toast.LENGTH_SHORT).show();
                        }
                        break;
                    case R.id.imgbtn_share_friends:
                        if (isAppInstalled(GoodsDetailsActivity.this, "com.tencent.mm")) {
                            shareToWechatfriend();
                        } else {
                            Toast.makeText(GoodsDetailsActivity.this, "请安装手机微信后分享", Toast.LENGTH_SHORT).show();
                        }
                        break;
                }
            }
        });
        dialog.show();
    }

    /**
     * Returns true when PackageManager has info for the package name; NameNotFoundException is the
     * not-installed case and yields false.
     */
    private boolean isAppInstalled(Context context, String packagename) {
        PackageInfo packageInfo;
        try {
            packageInfo = context.getPackageManager().getPackageInfo(packagename, 0);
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
     * Shares to SinaWeibo with a fixed title, the goods name as text (the fixed title when the
     * name is blank), and the goods attachment as image, falling back to a fixed icon when the
     * attachment is null. Errors and cancellation each end in a toast.
     */
    private void shareToSina() {
        Platform.ShareParams sp = new Platform.ShareParams();
        sp.setTitle("花田小憩");
        sp.setUrl(shareUrl);
        // Unlike the other platforms, the link is also appended to the text itself, e.g. name
        // "Rose" gives "Rose " followed by shareUrl.
        sp.setText((StringUtils.isNotBlank(good.getFnName()) ? good.getFnName() : "花田小憩" ) + " " + shareUrl);
        String ss = good.getFnAttachment();
        if (ss != null) {
            sp.setImageUrl(ss);
        } else {
            sp.setImageUrl("http://static.flowershop.example/UploadFiles/2016/07/19/app_icon.png");
        }

        Platform weibo = ShareSDK.getPlatform(SinaWeibo.NAME);
        weibo.setPlatformActionListener(new PlatformActionListener() {
            @Override
            public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
                for (Map.Entry<String, Object> entry : hashMap.entrySet()) {
                }
            }

            @Override
            public void onError(Platform platform, int i, Throwable throwable) {
                PopupUtil.toast("分享出错");
            }

            @Override
            public void onCancel(Platform platform, int i) {
                PopupUtil.toast("分享取消");
            }
        });
        weibo.share(sp);
    }

    /**
     * Wechat share: a fixed title, the goods name as text, the link in both url and title url, and
     * the same image fallback as the other share methods.
     */
    private void shareToWechat() {
        Wechat.ShareParams sp = new Wechat.ShareParams();
        sp.setTitle("花田小憩");
        sp.setUrl(shareUrl);
        sp.setTitleUrl(shareUrl);
        sp.setText((StringUtils.isNotBlank(good.getFnName()) ? good.getFnName() : "花田小憩"));
        String ss = good.getFnAttachment();
        if (ss != null) {
            sp.setImageUrl(ss);
        } else {
            sp.setImageUrl("http://static.flowershop.example/UploadFiles/2016/07/19/app_icon.png");
        }
        // SHARE_WEBPAGE makes the link the shared item rather than plain text or an image.
        sp.setShareType(Platform.SHARE_WEBPAGE);

        Platform qzone = ShareSDK.getPlatform(Wechat.NAME);
        qzone.setPlatformActionListener(new PlatformActionListener() {
            @Override
            public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
                for (Map.Entry<String, Object> entry : hashMap.entrySet()) {
                }
            }

            @Override
            public void onError(Platform platform, int i, Throwable throwable) {
                PopupUtil.toast("分享出错");
            }

            @Override
            public void onCancel(Platform platform, int i) {
                PopupUtil.toast("分享取消");
            }
        });
        qzone.share(sp);
    }

    /**
     * WechatMoments share: the goods name, or the fixed fallback, serves as both title and text,
     * and the item is shared as a web page.
     */
    private void shareToWechatfriend() {
        WechatMoments.ShareParams sp = new WechatMoments.ShareParams();
        sp.setTitle((StringUtils.isNotBlank(good.getFnName()) ? good.getFnName() : "花田小憩"));
        sp.setUrl(shareUrl);
        sp.setText((StringUtils.isNotBlank(good.getFnName()) ? good.getFnName() : "花田小憩"));
        String ss = good.getFnAttachment();
        if (ss != null) {
            sp.setImageUrl(ss);
        } else {
            sp.setImageUrl("http://static.flowershop.example/UploadFiles/2016/07/19/app_icon.png");
        }
        sp.setShareType(Platform.SHARE_WEBPAGE);

        Platform wechat = ShareSDK.getPlatform(WechatMoments.NAME);
        wechat.setPlatformActionListener(new PlatformActionListener() {
            @Override
            public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
                for (Map.Entry<String, Object> entry : hashMap.entrySet()) {
                }
            }

            @Override
            public void onError(Platform platform, int i, Throwable throwable) {
                PopupUtil.toast("分享出错");
            }

            @Override
            public void onCancel(Platform platform, int i) {
                PopupUtil.toast("分享取消");
            }
        });
        wechat.share(sp);
    }

    /**
     * QQ share built like the Wechat one, but without setting a share type.
     */
    private void shareToQQ() {
        Platform.ShareParams sp = new Platform.ShareParams();
        sp.setTitle("花田小憩");
        sp.setUrl(shareUrl);
        sp.setTitleUrl(shareUrl);
        sp.setText((StringUtils.isNotBlank(good.getFnName()) ? good.getFnName() : "花田小憩"));
        String ss = good.getFnAttachment();
        if (ss != null) {
            sp.setImageUrl(ss);
        } else {
            sp.setImageUrl("http://static.flowershop.example/UploadFiles/2016/07/19/app_icon.png");
        }

        Platform qq = ShareSDK.getPlatform(QQ.NAME);
        qq.setPlatformActionListener(new PlatformActionListener() {
            @Override
            public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
                for (Map.Entry<String, Object> entry : hashMap.entrySet()) {
                }
            }

            @Override
            public void onError(Platform platform, int i, Throwable throwable) {
                PopupUtil.toast("分享出错");
            }

            @Override
            public void onCancel(Platform platform, int i) {
                PopupUtil.toast("分享取消");
            }
        });
        qq.share(sp);
    }


    /**
     * Fetches the detail for goodId as the given customer (empty for guests). On success it
     * updates the cart badge, the current goods, the spec lists, the price, the title and the
     * recommendations; onFinish ends the pull refresh.
     */
    public void getGoodDetail(String customerId) {
        MessageTask.getGoodDetail(customerId, goodId, new ApiCallBack2<GoodsModel>() {
            @Override
            public void onMsgFailure(String errMsg) {
                super.onMsgFailure(errMsg);
            }

            @Override
            public void onFinish() {
                super.onFinish();
                onFinishLoad();
            }

            @Override
            public void onMsgSuccess(GoodsModel param) {
                super.onMsgSuccess(param);
                if (param != null) {
                    model = param;
                    // A reply with no cart shows 0 on the badge but leaves carNum as it was.
                    if (param.cart != null) {
                        tv_shop_num.setText(param.cart.fnQuantity + "");
                        carNum = param.cart.fnQuantity;
                    } else {
                        tv_shop_num.setText("0");
                    }
                    good = param.goods;
                    if(good!=null){
                        List<SpecEntity> specList = good.specList;
                        List<PSku_detail> skuList = good.getSkuList();
                        // Spec lists are built only while strs is empty. With specs, each adds a
                        // name and an id and, when it has a sku, a price; without specs, prices
                        // come from the sku list.
                        if(strs.size() == 0){
                            if (specList != null && specList.size() > 0) {
                                for (SpecEntity specEntity : specList) {
                                    strs.add(specEntity.fnSpecName);
                                    ids.add(specEntity.fnId);
                                    Sku sku = specEntity.sku;
                                    if (sku != null) {
                                        prices.add(sku.fnPrice);
                                    }
                                }
                            } else {
                                if (skuList != null) {
                                    for (PSku_detail sku_detail : skuList) {
                                        prices.add(sku_detail.getFnPrice() + "");
                                    }
                                }
                            }
                        }
                        setTopTxt(good.getFnName());
                        // Price text uses the first collected price, else the first sku's price,
                        // with the points suffix in JF mode or a yuan sign otherwise; e.g. prices
                        // ["12.5"] shows "￥12.5", or "12.5积分" when JF is set. With no skus it
                        // shows zero.
                        if(good.getSkuList()!=null&&param.goods.getSkuList().size()>0 ){
                            if(isJF!=null){
                                if(prices != null && prices.size()>0){
                                    mJq.setText(prices.get(0) + "积分");
                                }else{
                                    mJq.setText(param.goods.getSkuList().get(0).getFnPrice() + "积分");
                                }
                            }else{
                                if(prices != null && prices.size()>0){
                                    mJq.setText("￥" + prices.get(0));
                                }else{
                                    mJq.setText("￥" + param.goods.getSkuList().get(0).getFnPrice());
                                }
                            }
                        }else{
                            if(isJF!=null){
                                mJq.setText("0积分");
                            }else{
                                mJq.setText("￥"+"0.0");
                            }
                        }
                        // Recommendations replace the grid's contents only when the list is
                        // non-empty; an empty reply keeps the previous items.
                        if (param.goods.getRecommendGoodsList() != null && param.goods.getRecommendGoodsList().size() > 0) {
                            adapter.clear();
                            adapter.addList(param.goods.getRecommendGoodsList());
                        }
                    }

                    // Scrolls to the top on the first successful load only; i stays at 1
                    // afterwards.
                    if (i == 0) {
                        i++;
                        mScrollView.fullScroll(ScrollView.FOCUS_UP);
                    }
                }
            }
        });
    }


    /**
     * Posts a JSON body, built by string concatenation, holding the goods id and the current user
     * id; callers must check login first, as onClick does.
     */
    public void addShopCar(String fnGoodsId) {
        String jsonStr = "{\"fnGoodsId\":\"" + fnGoodsId + "\"," +
                "\"fnCustomerId\":\"" +
                UserDao.getUserId() + "\"}";
        MessageTask.addShopCar(jsonStr, new ApiCallBack2<Msg>() {
            @Override
            public void onMsgFailure(String errMsg) {
                super.onMsgFailure(errMsg);
            }

            @Override
            public void onFinish() {
                super.onFinish();
            }

            @Override
            public void onMsgSuccess(Msg param) {
                super.onMsgSuccess(param);
                // The badge is bumped locally by one rather than re-read from the server, e.g. 3
                // becomes 4; the next detail load overwrites it with the server quantity when a
                // cart is returned.
                carNum = carNum + 1;
                tv_shop_num.setText(carNum + "");
                PopupUtil.toast("已加入购物车");
            }

            @Override
            public void onResultNullOrEmptyList(ApiResult<Msg> t) {
                super.onResultNullOrEmptyList(t);
            }

        });
    }



}
