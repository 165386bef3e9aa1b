/*
 * Shows one product's detail screen and drives its buy and exchange actions. The goods id from the
 * intent is fetched once at start, and again after a payment or login event; the response fills
 * the banner pager, title, price, shipping note, description and three web tabs, whose links are
 * kept in dataList. goodsType from the response decides whether the bottom bar offers cart and
 * purchase or a credit exchange. Buy and cart clicks are gated by login and phone binding, then
 * open the spec selection screen with request code 4; its result is kept in dtailRemerBean and
 * sent back on the next opening. Web pages can call resize through the "App" JavaScript bridge to
 * set the WebView height.
 */
package com.calverio.life.core.mine.mall;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.calverio.life.MainActivity;
import com.calverio.life.R;
import com.calverio.life.app.AppConfig;
import com.calverio.life.base.BaseTitleActivity;
import com.calverio.life.bean.ApiResponse;
import com.calverio.life.bean.DtailRemerBean;
import com.calverio.life.bean.GoodDtailBean;
import com.calverio.life.core.login.LoginActivity;
import com.calverio.life.event.LoginSuccessEvent;
import com.calverio.life.event.MySelfPayEvent;
import com.calverio.life.event.RefreshShopCartCount;
import com.calverio.life.model.UserDao;
import com.calverio.life.network.HtxqApiFactory;
import com.calverio.life.network.callback.CallBackAsCode;
import com.calverio.life.util.Logger;
import com.calverio.life.util.MyToast;
import com.calverio.life.util.NetUtil;
import com.calverio.life.util.SScreen;
import com.calverio.life.util.ShareUtil;
import com.calverio.life.util.StringUtils;
import com.calverio.life.view.MyTextView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import retrofit2.Response;

/**
 * 商品详情--
 */
public class ShopProductActivity extends BaseTitleActivity implements View.OnClickListener {
    /**
     * Tab indicators under the three radio buttons; the radio listener makes exactly one of them
     * visible for the tab whose link it loads.
     */
    private View view1, view2, view3;
    private RadioGroup radioGroup;
    private TextView tv_join_car, tv_buy, tv_num_car, tv_number, tv_integral, tv_title, tv_shop_intergral, tv_arrive;
    private WebView webView;
    /**
     * Web links in fixed order: detail, maintain, merchant. Index 0, 1 and 2 match rb_details,
     * rb_tips and rb_info in the radio listener.
     */
    private List<String> dataList;
    private String price_member;
    private Activity act;
    private Intent intent;
    private ShopDetailsPagerAdapter shopDetailsPagerAdapter;
    private ViewPager viewPager_banner;
    private RelativeLayout rl_car;
    /**
     * Banner image URLs from the last detail response; the page listener divides by its size to
     * map a pager position back to an image number.
     */
    private List<String> stringList;
    private MyTextView tv_desc;
    /**
     * Last successful detail response. It stays null until getReq succeeds, so share and buy
     * clicks before then return without doing anything.
     */
    private GoodDtailBean goodDtailBean;
    /**
     * Stock copied from the detail response; zero or less marks the goods as sold out for both the
     * button text and the buy click.
     */
    private int totalStock;
    //积分商品判断
    private int goodsType;
    /**
     * Goods id read from the "GOODID" extra and sent unchanged to the detail request.
     */
    private String goodId;
    /**
     * Spec choice remembered between openings of the spec screen. A default with positions -1 and
     * count 1 is made on first use, and it is replaced by that screen's result.
     */
    private DtailRemerBean dtailRemerBean;
    /**
     * Value of the "JF" extra, null when absent; "1" makes the exchange layout show before the
     * detail data arrives.
     */
    private String isJF;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        act = this;
        // Registered here and unregistered in onDestroy, so the three event handlers run only
        // while this screen exists.
        EventBus.getDefault().register(this);
        // Must run before initData, because getReq needs goodId and initData checks isJF.
        initIntent();
        setContentView(R.layout.activity_shop_product);
        initView();
        initData();
        initListeners();
    }

    private void initIntent() {
        Logger.e("widthPx::" + SScreen.getInstance().widthPx + ",,,widthDp::" + SScreen.getInstance().widthDp);
        if (getIntent().hasExtra("JF")) {
            isJF = getIntent().getStringExtra("JF");
        }
        goodId = getIntent().getStringExtra("GOODID");
    }

    public void initView() {
        initHeader();
        WebSettings webSettings;
        webView = findViewById(R.id.webView);
        webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        // The activity itself is exposed to page scripts as "App", which is how pages reach the
        // resize method.
        webView.addJavascriptInterface(this, "App");
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
            //5.0以上按兼容模式加载http和https混合的页面(只允许图片等被动内容)
            webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }
        initButtom();
    }

    /**
     * 头部控件初始化
     */
    private void initHeader() {
        RelativeLayout rl_viewpager = findViewById(R.id.rl_viewpager);

        // The banner area's height is set to the screen width in pixels, so the banner is square
        // at full width. The cast assumes the layout's parent is a LinearLayout.
        int widthPx = SScreen.getInstance().widthPx;
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) rl_viewpager.getLayoutParams();
        layoutParams.width = LinearLayout.LayoutParams.MATCH_PARENT;
        layoutParams.height = widthPx;
        rl_viewpager.setLayoutParams(layoutParams);

        viewPager_banner = findViewById(R.id.viewPager_banner);
        tv_number = findViewById(R.id.tv_number);
        tv_title = findViewById(R.id.tv_title);
        tv_shop_intergral = findViewById(R.id.tv_shop_intergral);
        tv_arrive = findViewById(R.id.tv_arrive);
        tv_desc = findViewById(R.id.tv_desc);
        radioGroup = findViewById(R.id.radioGroup);
        view1 = findViewById(R.id.view1);
        view2 = findViewById(R.id.view2);
        view3 = findViewById(R.id.view3);
        // Created here so the null check in the detail callback passes. onDestroy sets it to null,
        // so a response that arrives after destruction is dropped.
        shopDetailsPagerAdapter = new ShopDetailsPagerAdapter();
        tv_title.setTypeface(AppConfig.FACE_FZLTH);
        tv_shop_intergral.setTypeface(AppConfig.FACE_FZLTH);
        tv_arrive.setTypeface(AppConfig.FACE_FZLTH);
    }

    /**
     * 初始化底部布局
     */
    private void initButtom() {
        //购物车按钮
        rl_car = findViewById(R.id.rl_car);
        //购物车数目
        tv_num_car = findViewById(R.id.tv_num_car);
        //加入购物车
        tv_join_car = findViewById(R.id.tv_join_car);
        //立即购买
        tv_buy = findViewById(R.id.tv_buy);
        tv_integral = findViewById(R.id.tv_integral);

        tv_num_car.setVisibility(View.GONE);//如果数量一开始为0，就隐藏
        tv_num_car.setTypeface(AppConfig.FACE_FZLTH);
        tv_join_car.setTypeface(AppConfig.FACE_FZLTH);
        tv_join_car.setTypeface(AppConfig.FACE_FZLTH);
    }

    public void initData() {
        price_member = this.getResources().getString(R.string.price_member);
        setTopTxt(this.getResources().getString(R.string.product_details));
        dataList = new ArrayList<>();
        initShare();
        // For credit goods the exchange layout is shown at once with a disabled grey button;
        // fillData redraws it when the response comes.
        if (isJF != null && isJF.equals("1"))
            initIntegralView(null);
        getReq();
        // The cart badge is requested only for a logged-in user; otherwise it stays hidden.
        if (UserDao.checkUserIsLogin())
            getCartCount();
        else
            tv_num_car.setVisibility(View.GONE);//如果数量一开始为0，就隐藏
    }

    /**
     * 设置分享
     */
    private void initShare() {
        setRightImg(R.drawable.community_item_share, new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                // Share does nothing until the detail response has been stored.
                if (goodDtailBean == null)
                    return;
                GoodDtailBean.GoodsBean goodsBean = goodDtailBean.goods;
                if (goodsBean == null)
                    return;
                String shareCaption = goodsBean.shareCaption;
                String shareLink = goodsBean.shareLink;
                String shareDesc = goodsBean.shareDesc;//描述
                String shareImage = goodsBean.shareImage;//图片
                ShareUtil shareUtil = new ShareUtil(act, shareCaption, shareLink, shareDesc, shareImage, 4);
                shareUtil.showQuickOption();
            }
        });

    }

    private void getReq() {
        HtxqApiFactory.getApi().getGoodDetailNew(goodId).enqueue(new CallBackAsCode<ApiResponse<GoodDtailBean>>() {
            @Override
            public void onSuc(Response<ApiResponse<GoodDtailBean>> response) {
                // The result is dropped when the data is missing, or when the adapter was cleared
                // by onDestroy.
                GoodDtailBean goodDtailBean = response.body().getData();
                if (goodDtailBean == null || shopDetailsPagerAdapter == null)
                    return;
                // Writes the field explicitly because the local variable has the same name.
                ShopProductActivity.this.goodDtailBean = goodDtailBean;
                fillData(goodDtailBean);
            }

            @Override
            public void onFail(String errorCode, String errorMsg) {
            }

            @Override
            public void onFinish() {
            }
        });
    }

    /**
     * 请求购物车
     */
    private void getCartCount() {
        HtxqApiFactory.getApi().getCart().enqueue(new CallBackAsCode<ApiResponse<Double>>() {
            @Override
            public void onSuc(Response<ApiResponse<Double>> response) {
                // The count comes as a Double; intValue truncates it, so 2.0 shows "2" and 0.5
                // becomes 0 and hides the badge.
                Double number = response.body().getData();
                if (number == null)
                    return;
                // Guards the view calls, which throw and are only logged if the views were set to
                // null in onDestroy.
                try {
                    int intValue = number.intValue();
                    if (intValue > 0) {
                        tv_num_car.setVisibility(View.VISIBLE);//数量大于0时显示
                        tv_num_car.setText(String.valueOf(intValue));
                    } else
                        tv_num_car.setVisibility(View.GONE);//数量为0时隐藏
                } catch (Exception e) {
                    Logger.e(Log.getStackTraceString(e));
                }
            }

            @Override
            public void onFail(String errorCode, String errorMsg) {
                // A failed request hides the badge instead of keeping an old count.
                try {
                    tv_num_car.setVisibility(View.GONE);//请求失败时隐藏
                } catch (Exception e) {
                    Logger.e(Log.getStackTraceString(e));
                }
            }

            @Override
            public void onFinish() {
            }
        });
    }

    private void fillData(GoodDtailBean goodDtailBean) {
        // goodsType is set before initIntegral runs further down, because isInteger reads this
        // field.
        goodsType = goodDtailBean.goodsType;
        totalStock = goodDtailBean.totalStock;
        GoodDtailBean.GoodsBean goods = goodDtailBean.goods;
        String goodsName = goods.goodsName;
        String[] goodsImage = goods.goodsImage;
        double salePrice = goodDtailBean.salePrice;
        double saleIntegral = goodDtailBean.saleIntegral;
        String goodsDesc = goodDtailBean.goodsDesc;
        String shipDesc = goodDtailBean.shipDesc;
        String link = goodDtailBean.detailLink;
        String maintainLink = goodDtailBean.maintainLink;
        String merchantLink = goodDtailBean.merchantLink;
        stringList = Arrays.asList(goodsImage);
        shopDetailsPagerAdapter.setData(act, stringList, tv_number);
        viewPager_banner.setAdapter(shopDetailsPagerAdapter);
        // The counter starts at the first image; onPageSelected updates it when the page changes.
        tv_number.setText("1/" + stringList.size());
        // Starts far into the pager so the user can also swipe left; onPageSelected maps the
        // position back with modulo. With 3 images the start item is 3000 and 3000 % 3 = 0, so it
        // agrees with "1/3". With no images it is item 0.
        viewPager_banner.setCurrentItem(1000 * stringList.size());
        //设置三样数据
        tv_title.setText(StringUtils.getString(goodsName));
        setPriceText(salePrice, saleIntegral, tv_shop_intergral);
        if (StringUtils.isNotBlank(shipDesc)) {
            tv_arrive.setText(StringUtils.getString(shipDesc));
            tv_arrive.setVisibility(View.VISIBLE);
        } else
            tv_arrive.setVisibility(View.GONE);
        tv_desc.setText(StringUtils.getString(goodsDesc));
        dataList.clear();
        dataList.add(link);
        dataList.add(maintainLink);
        dataList.add(merchantLink);
        // Clearing first makes checking rb_details fire onCheckedChanged even when it was already
        // checked, so the detail link (dataList index 0) is loaded into the WebView on every
        // refill.
        radioGroup.clearCheck();
        radioGroup.check(R.id.rb_details);
        // Called after goodsType is set above, so it picks the right bottom-bar layout.
        initIntegral(goodDtailBean);

        // Runs after initIntegral, so "已售罄" replaces whatever button text that method set.
        if (totalStock <= 0)
            tv_buy.setText("已售罄");
    }

    /**
     * Chooses the bottom bar by goods type: credit goods get the exchange layout, other goods get
     * the cart button, add-to-cart and the normal purchase button.
     */
    private void initIntegral(GoodDtailBean goodDtailBean) {
        if (isInteger()) {
            initIntegralView(goodDtailBean);
        } else {
            rl_car.setVisibility(View.VISIBLE);
            tv_join_car.setVisibility(View.VISIBLE);
            // The separate credit price line is hidden for normal goods; tv_shop_intergral in the
            // header still shows the price.
            tv_integral.setVisibility(View.GONE);
            tv_buy.setText(getResources().getString(R.string.now_purchase));
            tv_buy.setTextColor(getResources().getColor(R.color.color_564929));
            tv_buy.setBackgroundColor(getResources().getColor(R.color.jinse));
        }
    }

    /**
     * Hides the cart controls and shows the credit price line. With null data the exchange button
     * is grey and disabled. An already purchased item gets grey "isexchange" and stays disabled;
     * otherwise "exchange" is enabled.
     */
    private void initIntegralView(GoodDtailBean goodDtailBean) {
        rl_car.setVisibility(View.GONE);
        tv_join_car.setVisibility(View.GONE);
        tv_buy.setTextColor(getResources().getColor(R.color.white));
        if (goodDtailBean != null) {
            if (goodDtailBean.isPurchased) {//判断是否兑换
                tv_buy.setText(getResources().getString(R.string.isexchange));
                tv_buy.setBackgroundColor(getResources().getColor(R.color.color_979797));
                tv_buy.setEnabled(false);
            } else {
                tv_buy.setText(getResources().getString(R.string.exchange));
                tv_buy.setBackgroundColor(getResources().getColor(R.color.text_default_color));
                tv_buy.setEnabled(true);
            }
        } else {
            tv_buy.setText(getResources().getString(R.string.exchange));
            tv_buy.setBackgroundColor(getResources().getColor(R.color.color_979797));
            tv_buy.setEnabled(false);
        }
        tv_integral.setVisibility(View.VISIBLE);
        if (goodDtailBean != null)
            setPriceText(goodDtailBean.salePrice, goodDtailBean.saleIntegral, tv_integral);
    }

    private boolean isInteger() {
        // Only goodsType 1 counts as credit goods; 0 and any other value give false.
        if (goodsType == 1)//积分商品1，非积分商品0
            return true;
        return false;
    }

    private void fillWeb(String goodsDesc) {
        // The URL is loaded before the client is set; each tab switch installs a new client.
        webView.loadUrl(goodsDesc);
        webView.setWebViewClient(new WebViewClient() {

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
            }

            // 在载入url之前进行判断
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // A URL whose part before the first '?' ends with "call" opens another product in
                // the app. For "x/call?123?1" the split gives ["x/call","123","1"], so it starts
                // this activity with GOODID "123" and JF "1". Any other URL is loaded in the same
                // WebView. Returning true keeps the WebView's own handling out in both cases.
                if (url.split("\\?")[0].endsWith("call")) {
                    String[] split = url.split("\\?");
                    int length = split.length;
                    if (length >= 2) {
                        String goodId = split[1];
                        Intent intent = new Intent(act, ShopProductActivity.class);
                        if (length >= 3 && "1".equals(split[2]))
                            intent.putExtra("JF", "1");
                        intent.putExtra("GOODID", goodId);
                        startActivity(intent);
                    }
                } else {
                    view.loadUrl(url);
                }
                return true;
            }
        });
    }

    public void initListeners() {
        rl_car.setOnClickListener(this);
        tv_join_car.setOnClickListener(this);
        tv_buy.setOnClickListener(this);
        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int i) {
                // Each tab first checks that dataList holds its index. Before fillData the list is
                // empty, so a click loads nothing and leaves the indicators as they are.
                switch (i) {
                    case R.id.rb_details:
                        if (dataList == null || dataList.size() < 1)
                            return;
                        fillWeb(dataList.get(0));
                        view1.setVisibility(View.VISIBLE);
                        view2.setVisibility(View.INVISIBLE);
                        view3.setVisibility(View.INVISIBLE);
                        break;
                    case R.id.rb_tips:
                        if (dataList == null || dataList.size() < 2)
                            return;
                        fillWeb(dataList.get(1));
                        view1.setVisibility(View.INVISIBLE);
                        view2.setVisibility(View.VISIBLE);
                        view3.setVisibility(View.INVISIBLE);
                        break;
                    case R.id.rb_info:
                        if (dataList == null || dataList.size() < 3)
                            return;
                        fillWeb(dataList.get(2));
                        view1.setVisibility(View.INVISIBLE);
                        view2.setVisibility(View.INVISIBLE);
                        view3.setVisibility(View.VISIBLE);
                        break;

                }
            }
        });
        viewPager_banner.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                if (stringList == null || stringList.size() <= 0)
                    return;
                // Maps the pager position to an image index. With 3 images, position 3001 gives 1
                // and shows "2/3".
                int newPosition = position % stringList.size();
                tv_number.setText(String.valueOf((newPosition + 1) + "/" + stringList.size()));
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_join_car://加入购物车
                // Join-cart and buy ignore fast repeated taps; the cart button has no such guard.
                if (NetUtil.isFastDoubleClick()) {
                    return;
                }
                if (!UserDao.checkUserIsLogin()) {
                    MyToast.show("您尚未登录，请先登录");
                    showLoginDialog();
                    return;
                }
                // Flag 2 is the join-cart path and 3 the buy path. It reaches the spec screen as
                // the "falgs" extra, and for credit goods 3 also adds JF "1".
                addShopCarAndCheckPhone(2);
                break;
            case R.id.rl_car:
                if (!UserDao.checkUserIsLogin()) {
                    MyToast.show("您尚未登录，请先登录");
                    showLoginDialog();
                    return;
                }
                intent = new Intent(this, GoodsCarListActivity.class);
                startActivity(intent);
                break;
            case R.id.tv_buy://立即购买
                if (NetUtil.isFastDoubleClick()) {
                    return;
                }
                if (!UserDao.checkUserIsLogin()) {
                    MyToast.show("您尚未登录，请先登录");
                    showLoginDialog();
                    return;
                }
                // Buying needs loaded details and stock above zero; a sold-out product only shows
                // a toast.
                if (goodDtailBean == null)
                    return;
                if (totalStock <= 0) {
                    MyToast.show("商品售罄");
                    return;
                }
                addShopCarAndCheckPhone(3);
                break;
            default:
                break;
        }
    }

    private void showLoginDialog() {
        startActivity(new Intent(act, LoginActivity.class));
    }

    private void addShopCarAndCheckPhone(int flag) {
        // Users without a bound phone go to LoginActivity with type 2 instead of the spec screen.
        if (UserDao.checkUserHasPhone())
            addShopCarshow(flag);
        else
            boundPhoneIntent();
    }

    private void addShopCarshow(int falgs) {
        if (goodDtailBean == null)
            return;
        intent = new Intent(act, SpeciShowSelectActivity.class);
        intent.putExtra("GoodDtailBean", goodDtailBean);
        if (dtailRemerBean == null) {//防出错
            dtailRemerBean = new DtailRemerBean();
            dtailRemerBean.setPosition1(-1);
            dtailRemerBean.setPosition2(-1);
            dtailRemerBean.setCount(1);
        }
        intent.putExtra("GoodDtailRemer", dtailRemerBean);
        intent.putExtra("falgs", falgs);
        if (falgs == 3 && isInteger())
            intent.putExtra("JF", "1");
        // Request code 4 is what onActivityResult checks to store the returned spec choice.
        startActivityForResult(intent, 4);//进入规格选择界面
        overridePendingTransition(R.anim.bottom_in, R.anim.bottom_out);
    }

    private void boundPhoneIntent() {
        intent = new Intent(act, LoginActivity.class);
        intent.putExtra("type", 2);
        startActivity(intent);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only an OK result for request 4 replaces the remembered spec; other results keep the
        // previous choice.
        if (resultCode == RESULT_OK && requestCode == 4) {
            Logger.e("界面返回");
            dtailRemerBean = (DtailRemerBean) data.getSerializableExtra("GoodDtailRemer");
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onBackPressed() {
        // When the screen was opened with "isUri" true, the home screen is started before this one
        // finishes; otherwise back behaves as usual.
        if (this.getIntent().getBooleanExtra("isUri", false)) {
            intent = new Intent(this, MainActivity.class);//跳转首页
            startActivity(intent);
        }
        super.onBackPressed();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Refreshes the badge on each return to the screen, for example after leaving the cart
        // list.
        if (UserDao.checkUserIsLogin())
            getCartCount();
        else
            tv_num_car.setVisibility(View.GONE);//如果数量一开始为0，就隐藏
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        // The WebView is destroyed before the fields below are cleared; its field becomes null, so
        // a late resize call does nothing.
        destroyWebView();
        // Fields are cleared so that late callbacks find nulls: the detail callback checks the
        // adapter, and the cart callback catches the resulting exception.
        if (stringList != null)
            stringList = null;
        if (dataList != null) {
            dataList.clear();
            dataList = null;
        }
        radioGroup = null;
        view1 = null;
        view2 = null;
        view3 = null;
        tv_join_car = null;
        tv_buy = null;
        rl_car = null;
        tv_num_car = null;
        viewPager_banner = null;
        tv_number = null;
        tv_integral = null;
        goodDtailBean = null;
        dtailRemerBean = null;
        tv_title = null;
        tv_shop_intergral = null;
        tv_arrive = null;
        tv_desc = null;
        price_member = null;
        shopDetailsPagerAdapter = null;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(MySelfPayEvent mySelfPayEvent) {
        // A payment event fetches the details again, so the purchased state and stock shown stay
        // current.
        getReq();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(RefreshShopCartCount refreshShopCartCount) {
        Logger.e("收到加入购物车刷新");
        // Only events with flags 1 refresh the badge; other flag values are ignored.
        if (1 == refreshShopCartCount.getFlags())
            getCartCount();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(LoginSuccessEvent loginSuccessEvent) {
        // After a successful login both the cart count and the details are fetched again, since
        // the purchased state can depend on the user.
        if (loginSuccessEvent.loginSuccess()) {
            getCartCount();
            getReq();
        }
    }

    //供网页调用，按内容高度调整webview的高度
    @JavascriptInterface
    public void resize(final float height) {
        // Bridge calls do not arrive on the UI thread, hence the runOnUiThread below. The page
        // height is scaled by screen density: 500 at density 3 gives 1500 pixels, and the width is
        // the full screen width.
        Logger.e("height:" + height);
        runOnUiThread(new Runnable() {
            public void run() {
                if (webView == null)
                    return;
                webView.setLayoutParams(new LinearLayout.LayoutParams(getResources().getDisplayMetrics().widthPixels, (int) (height * getResources().getDisplayMetrics().density)));
            }
        });

    }

    /**
     * @param price     货币
     * @param integral  学分
     * @param priceText 显示的控件
     *                  显示积分和货币的逻辑
     */
    public void setPriceText(double price, double integral, TextView priceText) {
        // With price 0 or less only credits are shown; a value with no fraction drops its ".0", so
        // 200.0 shows "200学分". Otherwise credits and price are joined: 50 and 9.9 give "50学分 +
        // 9.9元". The "+" gets renzheng_color, and the text from two characters after it to the
        // end, here "9.9元", gets colord5656.
        String showString = "";
        if (price <= 0) { //货币是0
            if (integral % 1 == 0) {
                showString = (int) integral + "学分";
            } else {
                showString = (integral + "学分");
            }
            priceText.setText(showString);
        } else {
            String moneyString;
            if (integral % 1 == 0) {
                moneyString = ((int) (integral) + "学分" + " + ");
            } else {
                moneyString = ((integral) + "学分" + " + ");
            }
            if (price % 1 == 0) {
                moneyString = moneyString + ((int) price + "元");
            } else {
                moneyString = moneyString + (price + "元");
            }
            SpannableStringBuilder builder = new SpannableStringBuilder(moneyString);
            ForegroundColorSpan plusSpan = new ForegroundColorSpan(getResources().getColor(R.color.renzheng_color));
            builder.setSpan(plusSpan, moneyString.indexOf("+"), moneyString.indexOf("+") + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            ForegroundColorSpan cashSpan = new ForegroundColorSpan(getResources().getColor(R.color.colord5656));
            builder.setSpan(cashSpan, moneyString.indexOf("+") + 2, moneyString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            priceText.setText(builder);
        }
    }

    /**
     * 销毁webView
     */
    private void destroyWebView() {
        if (webView != null) {
            // pauseTimers is process-wide in WebView, not limited to this view. The view is then
            // destroyed and its field cleared, so later calls see null.
            webView.pauseTimers();
            webView.removeAllViews();
            webView.destroy();
            webView = null;
        }
    }
}
