/*
 * Shows one goods item's detail page: a WebView loads the server's detail page for the goods id
 * passed in the intent, while a pull-to-refresh request fetches the structured detail that fills
 * the price, name, stock and share fields. Half a second after initData the refresh is started by
 * code, and its callback reloads the cart badge for logged-in users and then the goods detail. The
 * detail's goodsType switches the bottom bar between points exchange and normal buying. Buy and
 * add-to-cart clicks go through login and bound-phone checks before the spec selection screen
 * opens for a result, and the selection it returns is kept for the next open. The share icon opens
 * a dialog that sends a title, text, link and image through ShareSDK, and an EventBus registration
 * held from initView to onDestroy lets cart events refresh the badge.
 */
package com.calverio.life.ui.shop.activity;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.calverio.life.R;
import com.calverio.life.app.AppConfig;
import com.calverio.life.base.BaseTitleActivity;
import com.calverio.life.bean.DtailRemerBean;
import com.calverio.life.bean.GoodDtailBean;
import com.calverio.life.bean.Msg;
import com.calverio.life.bean.PGoods;
import com.calverio.life.model.UserModel;
import com.calverio.life.eventbus.RefreshShopCartCount;
import com.calverio.life.model.UserDao;
import com.calverio.life.net.MessageTask;
import com.calverio.life.net.UserTask;
import com.calverio.life.net.callback.ApiCallBack2;
import com.calverio.life.ui.activity.MainActivity;
import com.calverio.life.dialog.ShareOptionDialog;
import com.calverio.life.ui.login.activity.BindPhoneNewActivitySetting;
import com.calverio.life.ui.login.activity.LoginActivity;
import com.calverio.life.util.DateUtil;
import com.calverio.life.util.Logger;
import com.calverio.life.util.NetUtil;
import com.calverio.life.util.PopupUtil;
import com.calverio.life.util.SharePreUtil;
import com.calverio.life.util.StringUtils;
import com.calverio.life.util.ValidateUtil;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;

import de.greenrobot.event.EventBus;

import java.util.HashMap;
import java.util.Map;

/**
 * 商品详情
 */
public class GoodsDetailsActivity extends BaseTitleActivity {
	private int flag;
	// 购物车红色数量文本
	TextView tv_shop_num;

	/**
	 * Cart entry row; hidden for points goods and shown again for normal goods by initIntegral.
	 */
	private RelativeLayout rlGoodCar;

	/**
	 * Shows the user's current points; visible only for points goods when the user is logged in
	 * and the stored value is not negative.
	 */
	private TextView tvShowIntegral;

	// 方正字体
	private Typeface face;

	private WebView mWv;
	private String shareUrl;// 分享地址
	private String url;// 加载链接
	/**
	 * Goods id taken from a "call" link in the WebView and passed to the new detail screen.
	 */
	String artId;
	/**
	 * Goods id from the "GOODID" extra; it builds both page URLs and is sent with the detail
	 * request.
	 */
	private String goodId;
	/**
	 * The "PRICE" float extra as text; with no extra the default 0 becomes "0.0".
	 */
	private String price;
	
	/**
	 * Last successful detail response; it stays null until the first load succeeds, and
	 * addShopCarshow does nothing while it is null.
	 */
	GoodDtailBean goodDtailBean ;
	// 1 积分商品，其它为普通商品
	int goodsType; 
	// 总库存
	int totalStock;
	/**
	 * Appended after a dash in every share title, so the name "Rose" with "12.00" gives
	 * "Rose-12.00".
	 */
	String minMarketPrice;

	private ScrollView mScrollView;
	PullToRefreshScrollView mPullRefreshScrollView;

	//底部加入商品车按钮
	private TextView tv_addCar_button;

	// 标题右侧分享图标
	private ImageView right_img;

	/**
	 * Price text, set from goodsPrice after each detail response.
	 */
	TextView mJq;
	/**
	 * Main action button; its text becomes exchange, buy or sold out depending on goodsType and
	 * stock.
	 */
	TextView mBtn;
	// 点赞图标
	private ImageView img_zanj;
	
	/**
	 * Goods part of the response; when it is null, the name, share text and image keep their
	 * earlier values.
	 */
	GoodDtailBean.GoodsBean goods;
	String goodsName;
	String shareDesc;
	/**
	 * Blank values for the name, description and image make every share method fall back to the
	 * app name and a default icon.
	 */
	String shareImage;
	/**
	 * Value of the "JF" extra; "1" applies the points layout before the detail has loaded.
	 */
	private String isJF;
	/**
	 * A single field reused for each Intent this screen starts; onBackPressed reads getIntent()
	 * instead, because this field is overwritten.
	 */
	Intent intent;
	
	/**
	 * Cart icon layout; a click opens the cart, or the login screen when logged out.
	 */
	private LinearLayout  relative1;

	private PGoods good;
	
	/**
	 * Points unit label, appended to the count in the points text.
	 */
	private String stringName;
	/**
	 * Spec choice kept between openings of the selection screen; it starts at positions -1, -1
	 * with count 1, and is replaced by whatever that screen returns.
	 */
	private DtailRemerBean dtailRemerBean;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.shop_goodsdetails_activity);
	}

	@Override
	public void initView() {
		super.initView();
		// ShareSDK has to be initialised before any of the share methods below call getPlatform.
		ShareSDK.initSDK(this);
		// The extra is read only when present, so isJF stays null for normal entry and the check
		// in initData fails.
		if(getIntent().hasExtra("JF")){
			isJF = getIntent().getStringExtra("JF");
		}
		face = AppConfig.FACE_FANGZHENG;
		intent = getIntent();
		goodId = intent.getStringExtra("GOODID");
		price = intent.getFloatExtra("PRICE", 0) + "";
		right_img = (ImageView) findViewById(R.id.right_img);// 标题右侧图标
		mJq  = (TextView) findViewById(R.id.tv_jiage_content);
		mJq.setTypeface(AppConfig.FACE_FANG_BLACK);
		mBtn = (TextView) findViewById(R.id.tv_btn);
		mBtn.setTypeface(face);
		img_zanj = (ImageView) findViewById(R.id.img_zanj);// 点赞的图标
		relative1=(LinearLayout) findViewById(R.id.shop_car);// 商品车
		// 添加购物车按钮
		tv_addCar_button = (TextView) findViewById(R.id.txt_car_button);

		tv_addCar_button.setTypeface(face);
		mPullRefreshScrollView = (PullToRefreshScrollView) findViewById(R.id.mPullRefreshScrollView);
		// Only pull-down is enabled, so the pull-up callback below never runs.
		mPullRefreshScrollView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
		mScrollView = mPullRefreshScrollView.getRefreshableView();

		tv_shop_num = (TextView) findViewById(R.id.tv_shop_num);
		tvShowIntegral = (TextView) findViewById(R.id.tvShowIntegral);
		tvShowIntegral.setTypeface(face);
		
		// First-time guide overlay; the field is declared further down beside isInteger.
		rlShopDetailGuide = (RelativeLayout) findViewById(R.id.rlShopDetailGuide);
		
		rlGoodCar = (RelativeLayout) findViewById(R.id.shop_goods_car);
		
		// Read once here so both points-text writers can use it.
		stringName = getResources().getString(R.string.auction_jifen);
		// 注册事件
		EventBus.getDefault().register(this);
	}
	
	// 接收购物车刷新事件
	public void onEventMainThread(RefreshShopCartCount rb) {
		// Flag 1 reloads the cart count; any other flag calls setRleInvisble, the same call made
		// when the spec screen returns OK.
		Logger.e("收到加入购物车刷新");
		if( 1 == rb.getFlags() ){
			getCartCount();
		}
		else{
			setRleInvisble();
		}
	}

	@Override
	public void initData() {
		super.initData();
		
		// The early points layout comes only from the intent extra; initIntegral later rebuilds
		// the bar from the real goodsType, and that result wins.
		if(isJF!=null&&isJF.equals("1")){
			rlGoodCar.setVisibility(View.GONE);
			tv_addCar_button.setVisibility(View.GONE);
			mBtn.setText("兑换");
			if (UserDao.checkUserIsLogin()) {
				int integral = SharePreUtil.getInt("integral");
				if (integral >= 0) {
					tvShowIntegral.setVisibility(View.VISIBLE);
					tvShowIntegral.setText("现有" + integral + stringName);
				} else {
					tvShowIntegral.setVisibility(View.GONE);
				} 
			}else{
				tvShowIntegral.setVisibility(View.GONE);
			}
		}
		// 详情文本分享
		shareUrl = "http://app.gardenshop.example/shop/PGoodsAction/goodsDetail.do?goodsId=" + goodId+"&isShare=1";
		// Identical to shareUrl except for the trailing isShare=1 parameter.
		url = "http://app.gardenshop.example/shop/PGoodsAction/goodsDetail.do?goodsId=" + goodId;
		
		Logger.e("shareUrl:"+shareUrl);
		mWv = (WebView) findViewById(R.id.mWv);

		right_img.setVisibility(View.VISIBLE);
		// The label set here is replaced in onFinishLoad after each request.
		mPullRefreshScrollView.getLoadingLayoutProxy().setLastUpdatedLabel("更新时间：" + DateUtil.getCurrentTime());
		WebSettings ws = mWv.getSettings();
		// 设置使用够执行JS脚本
		ws.setJavaScriptEnabled(true);
		ws.setJavaScriptCanOpenWindowsAutomatically(true);
		// 延迟进入刷新状态，由下拉刷新回调加载数据
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				mPullRefreshScrollView.setRefreshing();
			}
		}, 500);
		
		// The web page starts loading at once, while the structured data waits for the delayed
		// refresh.
		mWv.loadUrl(url);
		
		mWv.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// A link whose address ends in "call" opens a new detail screen instead of loading.
				// The URL is split on "?": part 1 is the goods id, and an optional part 2 equal to
				// "1" marks points goods. For example "x/call?123?1" gives id "123" with JF "1".
				// Returning true for every link means the WebView never follows a link on its own,
				// so other links are reloaded here by hand.
				if(url.split("\\?")[0].endsWith("call")){
					// 商品
					String gid[] = url.split("\\?");
					// A "call" link with nothing after it splits into one part and is ignored, yet
					// it is still consumed by the return below.
					if(gid.length >= 2){
						artId = gid[1];
						// Starts another instance of this same screen on top, so links can chain
						// detail pages.
						intent = new Intent(GoodsDetailsActivity.this, GoodsDetailsActivity.class);
						if(gid.length >= 3 && "1".equals(gid[2])){
							intent.putExtra("JF", "1");
						}
						intent.putExtra("GOODID", artId);
						startActivity(intent);
					}
				}else{
					view.loadUrl(url);
				}
				return true;
			}
		});
	}
	
	/**
	 * Runs after every detail response. Type 1 hides the cart controls and labels the button for
	 * exchange; any other type shows the cart controls, hides the points text and labels it for
	 * buying. The caller may then replace the button text with sold out.
	 */
	final void initIntegral(){
		if (isInteger()) {
			rlGoodCar.setVisibility(View.GONE);
			tv_addCar_button.setVisibility(View.GONE);
			mBtn.setText("兑换");
			if (UserDao.checkUserIsLogin()) {
				int integral = SharePreUtil.getInt("integral");
				if (integral >= 0) {
					tvShowIntegral.setVisibility(View.VISIBLE);
					tvShowIntegral.setText("现有" + integral + stringName);
				} else {
					tvShowIntegral.setVisibility(View.GONE);
				} 
			}
			else{
				tvShowIntegral.setVisibility(View.GONE);
			}
		}else{
			// The stored flag is set to 1 before the overlay is tapped, so the tap-to-dismiss
			// listener is attached only on the first normal-goods load.
			if(UserDao.getFirstDetailGuide() <= 0){
				UserDao.setFirstDetailGuide(1);
				rlShopDetailGuide.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						rlShopDetailGuide.setVisibility(View.GONE);
					}
				});
			}
			rlGoodCar.setVisibility(View.VISIBLE);
			tv_addCar_button.setVisibility(View.VISIBLE);
			tvShowIntegral.setVisibility(View.GONE);
			mBtn.setText("购买");
		}
	}
	
	private boolean isInteger() {
		// goodsType defaults to 0, so before the first response every item counts as normal goods.
		return goodsType == 1;
	}

	RelativeLayout rlShopDetailGuide;

	/**
	 * Called from the detail request's onFinish to update the time label and stop the refresh
	 * spinner.
	 */
	final void onFinishLoad() {
		mPullRefreshScrollView
				.getLoadingLayoutProxy()
				.setLastUpdatedLabel(
						"更新时间:" + DateUtil.getCurrentTime());
		mPullRefreshScrollView.onRefreshComplete();
	}

	@Override
	public void initListeners() {
		super.initListeners();
		// The activity itself handles these five views; onClick dispatches on the view id.
		mBtn.setOnClickListener(this);
		right_img.setOnClickListener(this);
		// 点赞的点击事件
		img_zanj.setOnClickListener(this);
		relative1.setOnClickListener(this);
		tv_addCar_button.setOnClickListener(this);

		mPullRefreshScrollView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ScrollView>() {
			/**
			 * 下拉刷新
			 */
			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {
				// Logged-out users get the badge hidden with no cart request; the detail request
				// runs in both cases.
				if (UserDao.checkUserIsLogin()) {
					getCartCount();
				} else {
					tv_shop_num.setVisibility(View.GONE);
				}
				getGoodDetailNew();
			}

			/**
			 * 上拉加载更多
			 */
			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {
			}
		});
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.shop_car:
			if (!UserDao.checkUserIsLogin()) {
				PopupUtil.toast("您尚未登录，请先登录");
				intent = new Intent(GoodsDetailsActivity.this,
						LoginActivity.class);
				startActivity(intent);
			} else {
				intent = new Intent(GoodsDetailsActivity.this,
						GoodsCarListActivity.class);
				startActivity(intent);
			}
			break;
		// Add to cart passes mode 2 and, unlike buying, has no stock check.
		case R.id.txt_car_button:
			// 加入购物车
			if (!NetUtil.isFastDoubleClick()) {
				if (!UserDao.checkUserIsLogin()) {
					PopupUtil.toast("您尚未登录，请先登录");
					intent = new Intent(this, LoginActivity.class);
					startActivity(intent);
				} else {
					addShopCarAndCheckPhone(2);
				}
			}
			break;
		case R.id.tv_btn:
			if (!NetUtil.isFastDoubleClick()) {
				if (!UserDao.checkUserIsLogin()) {
					PopupUtil.toast("您尚未登录，请先登录");
					intent = new Intent(this, LoginActivity.class);
					startActivity(intent);
				} else {
					// totalStock is 0 until the first response, so a buy tap before loading also
					// reports sold out.
					if (totalStock <= 0) {
						//库存为0，商品已售罄
						PopupUtil.toast("商品售罄");
						return;
					}
					// Mode 3 means buy now.
					addShopCarAndCheckPhone(3);
				}
			}
			break;
		case R.id.right_img:
			// 自定义分享的显示内容
			showQuickOption();
			break;
		}
	}
	
	/**
	 * A stored mobile containing a space has only its second space-separated token validated, for
	 * example "prefix number" checks "number". Without a bound phone, or with an invalid number,
	 * the user is sent to the bind screen instead of the spec screen.
	 */
	private void addShopCarAndCheckPhone(int flags){
		// 判断是否已经绑定手机号码
		boolean isBound = UserDao.checkUserHasPhone();
		if (isBound) {
			UserModel user = UserDao.getLoginUserInfo();
			if (user.getMobile().contains(" ")) {
				String m = user.getMobile().split(" ")[1];
				boolean isPhone = ValidateUtil.isPhoneNumberValid(m);
				if (isPhone) {
					addShopCarshow(flags);
				} else {
					// 跳转去绑定手机
					boundPhoneIntent();
				}
			} else {
				boolean isPhone = ValidateUtil.isPhoneNumberValid(user
						.getMobile());
				if (isPhone) {
					addShopCarshow(flags);
				} else {
					// 跳转去绑定手机
					boundPhoneIntent();
				}
			}
		} else {
			// 跳转去绑定手机
			boundPhoneIntent();
		}
	}
	/**
	 * @param flags
	 * 2 加入购物车 3 立即购买
	 */
	private void addShopCarshow(int flags) {
		// With no loaded detail the click does nothing and gives no message.
		if(goodDtailBean != null){
			// 设置透明层可见
			setRleVisble();
			
			intent = new Intent(GoodsDetailsActivity.this, SpeciShowSelectActivity.class);
			intent.putExtra("GoodDtailBean", goodDtailBean);
			
			// Default selection used the first time: no spec chosen at either level and a count of
			// 1.
			if(dtailRemerBean == null){
				dtailRemerBean = new DtailRemerBean();
				dtailRemerBean.setPosition1(-1);
				dtailRemerBean.setPosition2(-1);
				dtailRemerBean.setCount(1);
			}
			
			intent.putExtra("GoodDtailRemer", dtailRemerBean);
			intent.putExtra("falgs", flags);
			// The points flag is only forwarded for buy-now on type 1 goods; add to cart never
			// sends it.
			if(flags == 3 && isInteger()){
				intent.putExtra("JF", "1");
			}
			// Request code 4 must match the case in onActivityResult for the returned selection to
			// be stored.
			startActivityForResult(intent, 4);
			// 设置跳转动画效果
			overridePendingTransition(R.anim.activity_open, R.anim.activity_close);
		}
	
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// 判断是否是关闭状态码
		if ( RESULT_OK == resultCode ) {
			// Only an OK result with code 4 is handled, so any other result leaves setRleInvisble
			// uncalled and keeps the old selection.
			switch (requestCode) {
			case 4:
				// The returned DtailRemerBean replaces the stored one and is sent back on the next
				// open.
				Logger.e("界面返回");
				// 隐藏透明层
				setRleInvisble();
				// 获取内容
				dtailRemerBean = (DtailRemerBean) data.getSerializableExtra("GoodDtailRemer");
				break;

			default:
				break;
			}
		}
		// The superclass still receives every result, whether it is handled here or not.
		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * 绑定手机页面（注册页面）
	 */
	private void boundPhoneIntent() {
		// 跳转去绑定手机
		intent = new Intent(GoodsDetailsActivity.this,
				BindPhoneNewActivitySetting.class);
		startActivity(intent);
	}

	/**
	 * 详情弹窗点击事件
	 */
	private void showQuickOption(){
		// Dismissable by back or by touching outside; each option checks that the target app is
		// installed before sharing and otherwise shows a toast.
		ShareOptionDialog mDialog = new ShareOptionDialog(this);
		mDialog.setCancelable(true);
		mDialog.setCanceledOnTouchOutside(true); // 点击外部可关闭
		mDialog.setOnQuickOptionformClickListener(new ShareOptionDialog.OnQuickOptionformClick() {
			
			@Override
			public void onQuickOptionClick(int quickOptionType) {
				switch (quickOptionType) {
					case R.id.imgbtn_share_weixin:
						if(isAppInstalled(GoodsDetailsActivity.this, "com.tencent.mm")){
							// 微信分享
							shareToWechat();
						} else {
							// 提示安装微信后分享
							PopupUtil.toast("请安装手机微信后分享");
						}
						break;
					case R.id.imgbtn_share_friends:
						// 朋友圈分享
						if(isAppInstalled(GoodsDetailsActivity.this, "com.tencent.mm")){
							// 微信分享
							shareToWechatfriend();
						} else {
							// 提示安装微信后分享
							PopupUtil.toast("请安装手机微信后分享");
						}
						break;
					case R.id.imgbtn_share_qq:
						if(isAppInstalled(GoodsDetailsActivity.this, "com.tencent.mobileqq")){
							// QQ分享
							shareToQQ();
						} else {
							// 提示安装手机QQ后分享
							PopupUtil.toast("请安装手机QQ后分享");
						}
						break;
					case R.id.imgbtn_share_weibo:
						if(isAppInstalled(GoodsDetailsActivity.this, "com.sina.weibo")){
							// 新浪微博分享
							shareToSina();
						} else {
							// 提示安装新浪微博后分享
							PopupUtil.toast("请安装新浪微博后分享");
						}
						break;
				default:
					break;
				}
			}
		});
		mDialog.show();
	}
	
	/**
	 * 判断手机是否安装了相应的应用
	 * @param context
	 * @param packageName 应用的包名
	 * @return
	 */
	final boolean isAppInstalled(Context context, String packageName){
		// A NameNotFoundException means the package is absent, so the method returns false.
		PackageInfo packageInfo;
		try {
			packageInfo = context.getPackageManager().getPackageInfo(packageName, 0);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
			packageInfo = null;
		}
		return packageInfo == null ? false : true;
	}
	

	/**
	 * 新浪微博分享
	 */
	final void shareToSina() {
		// Unlike the other targets, the body text here carries the share link after the
		// description, separated by a space.
		Platform.ShareParams sp = new Platform.ShareParams();
		if(StringUtils.isNotBlank(goodsName)){
			sp.setTitle(goodsName + "-" + minMarketPrice);
		} else {
			sp.setTitle("春日园圃");
		}
		if(StringUtils.isNotBlank(shareDesc)){
			sp.setText(shareDesc + " " + shareUrl);
		} else {
			sp.setText("春日园圃" + " " + shareUrl);
		}
		sp.setUrl(shareUrl);
		if(StringUtils.isNotBlank(shareImage)){
			sp.setImageUrl(shareImage);
		} else {
			sp.setImageUrl("http://static.gardenshop.example/UploadFiles/2016/07/19/app_icon.png");
		}
		// The listener is set on the platform object before share; error and cancel show toasts,
		// while success shows nothing.
		Platform weibo = ShareSDK.getPlatform(SinaWeibo.NAME);
		weibo.setPlatformActionListener(new PlatformActionListener() {
			@Override
			public void onError(Platform arg0, int arg1, Throwable arg2) {
				// 失败的回调
				PopupUtil.toast("分享出错");
			}
			@Override
			public void onComplete(Platform arg0, int arg1, HashMap<String, Object> arg2) {
				// 分享成功的回调
				for (Map.Entry<String, Object> pEntry : arg2.entrySet()) {
				}
			}
			@Override
			public void onCancel(Platform arg0, int arg1) {
				// 分享取消的回调
				PopupUtil.toast("分享取消");
			}
		});
		weibo.share(sp); // 执行图文分享
	}
	/**
	 * 微信分享
	 */
	final void shareToWechat() {
		// SHARE_WEBPAGE makes the share a link card built from the title, text, URL and image.
		Wechat.ShareParams wsp = new Wechat.ShareParams();
		if(StringUtils.isNotBlank(goodsName)){
			wsp.setTitle(goodsName + "-" + minMarketPrice);
		} else {
			wsp.setTitle("春日园圃");
		}
		wsp.setUrl(shareUrl);
		// Both URL fields carry the same share link.
		wsp.setTitleUrl(shareUrl);
		if(StringUtils.isNotBlank(shareDesc)){
			wsp.setText(shareDesc);
		} else {
			wsp.setText("春日园圃");
		}
		if(StringUtils.isNotBlank(shareImage)){
			wsp.setImageUrl(shareImage);
		} else{
			wsp.setImageUrl("http://static.gardenshop.example/UploadFiles/2016/07/19/app_icon.png");
		}
		wsp.setShareType(Platform.SHARE_WEBPAGE);
		Platform weichat = ShareSDK.getPlatform(Wechat.NAME);
		weichat.setPlatformActionListener(new PlatformActionListener() {
			@Override
			public void onError(Platform arg0, int arg1, Throwable arg2) {
				PopupUtil.toast("分享出错");
			}
			@Override
			public void onComplete(Platform arg0, int arg1, HashMap<String, Object> arg2) {
				for (Map.Entry<String, Object> pEntry : arg2.entrySet()) {
				}
			}
			@Override
			public void onCancel(Platform arg0, int arg1) {
				PopupUtil.toast("分享取消");
			}
		});
		weichat.share(wsp);
	}
	
	/**
	 * 朋友圈分享
	 */
	final void shareToWechatfriend() {
		// Same content as the WeChat chat share, but without a title URL.
		WechatMoments.ShareParams wsp = new WechatMoments.ShareParams();
		if(StringUtils.isNotBlank(goodsName)){
			wsp.setTitle(goodsName + "-" + minMarketPrice);
		} else {
			wsp.setTitle("春日园圃");
		}
		wsp.setUrl(shareUrl);
		if(StringUtils.isNotBlank(shareDesc)){
			wsp.setText(shareDesc);
		} else {
			wsp.setText("春日园圃");
		}
		if(StringUtils.isNotBlank(shareImage)){
			wsp.setImageUrl(shareImage);
		} else{
			wsp.setImageUrl("http://static.gardenshop.example/UploadFiles/2016/07/19/app_icon.png");
		}
		wsp.setShareType(Platform.SHARE_WEBPAGE);
		Platform weichat = ShareSDK.getPlatform(WechatMoments.NAME);
		weichat.setPlatformActionListener(new PlatformActionListener() {
			@Override
			public void onError(Platform arg0, int arg1, Throwable arg2) {
				PopupUtil.toast("分享出错");
			}
			@Override
			public void onComplete(Platform arg0, int arg1, HashMap<String, Object> arg2) {
				for (Map.Entry<String, Object> pEntry : arg2.entrySet()) {
				}
			}
			@Override
			public void onCancel(Platform arg0, int arg1) {
				PopupUtil.toast("分享取消");
			}
		});
		weichat.share(wsp);
	}
	/**
	 *  qq分享
	 */
	final void shareToQQ(){
		// QQ gets the same title, text, links and image, with no share type set.
		Platform.ShareParams qsp = new Platform.ShareParams();
		if(StringUtils.isNotBlank(goodsName)){
			qsp.setTitle(goodsName + "-" + minMarketPrice);
		} else {
			qsp.setTitle("春日园圃");
		}
		qsp.setUrl(shareUrl);
		qsp.setTitleUrl(shareUrl);
		if(StringUtils.isNotBlank(shareDesc)){
			qsp.setText(shareDesc);
		} else {
			qsp.setText("春日园圃");
		}
		if(StringUtils.isNotBlank(shareImage)){
			qsp.setImageUrl(shareImage);
		}else{
			qsp.setImageUrl("http://static.gardenshop.example/UploadFiles/2016/07/19/app_icon.png");
		}
		Platform qq = ShareSDK.getPlatform(QQ.NAME);
		qq.setPlatformActionListener(new PlatformActionListener() {
			@Override
			public void onError(Platform arg0, int arg1, Throwable arg2) {
				PopupUtil.toast("分享出错");
			}
			@Override
			public void onComplete(Platform arg0, int arg1, HashMap<String, Object> arg2) {
				for (Map.Entry<String, Object> pEntry : arg2.entrySet()) {
				}
			}
			@Override
			public void onCancel(Platform arg0, int arg1) {
				PopupUtil.toast("分享取消");
			}
		});
		qq.share(qsp);
	}

	/**
	 * 商品详细数据请求
	 */
	final void getGoodDetailNew() {
		// Each response overwrites the stored bean, type, price, stock and share fields, so a
		// pull-down fully refreshes the page state.
		MessageTask.getGoodDetailNew(goodId,new ApiCallBack2<GoodDtailBean>() {
			@Override
			public void onMsgSuccess(GoodDtailBean data) {
				super.onMsgSuccess(data);
				// 赋值
				goodDtailBean = data;
				
				goodsType = data.goodsType;
				// 设置购买状态
				initIntegral();
				
				minMarketPrice = data.minMarketPrice;
				totalStock = data.totalStock;
				if(totalStock <= 0){
					mBtn.setText("已售罄");
				}
				
				goods = data.goods;
				if(goods != null){
					// 商品名称
					goodsName = goods.goodsName;
					setTopTxt(goodsName);
					// 分享描述
					shareDesc = goods.shareDesc;
					// 分享图片
					shareImage = goods.shareImage;
				}
				// 商品价格
				String goodsPrice = data.goodsPrice;
				// A blank price shows "¥0.0"; any other value is shown as sent.
				mJq.setText(!StringUtils.isNotBlank(goodsPrice) ? "¥0.0" : goodsPrice);
			}
			
			@Override
			public void onFinish() {
				super.onFinish();
				onFinishLoad();
			}
		});
	}

	/**
	 * 获取商品车数量
	 */
	final void getCartCount() {
		// The count arrives as a Double and intValue truncates it, so 3.0 shows "3" and 2.9 shows
		// "2".
		UserTask.getCart(new ApiCallBack2<Msg<Double>>() {
			@Override
			public void onMsgSuccess(Msg<Double> msg) {
				super.onMsgSuccess(msg);
				tv_shop_num.setVisibility(View.VISIBLE);
				tv_shop_num.setText(String.valueOf(msg.getData().intValue()));
			}
			@Override
			public void onMsgFailure(String msg) {
				super.onMsgFailure(msg);
				// On failure the badge is hidden instead of keeping a stale number.
				tv_shop_num.setVisibility(View.GONE);
			}
		});
	}

	@Override
	protected void onDestroy() {
		// Unregistering balances the registration in initView, so events stop reaching a destroyed
		// screen.
		super.onDestroy();
		// 注销事件
		EventBus.getDefault().unregister(this);
	}
	
	@Override
	public void onBackPressed() {
		// When opened with isUri set, back first starts MainActivity, so leaving this page lands
		// on the main screen.
		if(getIntent().getBooleanExtra("isUri", false)){
			intent = new Intent(this, MainActivity.class);
			startActivity(intent);
		}
		super.onBackPressed();
	}

	

}
