/*
 * Shows the signed-in user's shop orders in a pull-to-refresh list split into four tabs, and lets
 * the user pay for an order from that list. Each tab has its own request method, and the current
 * tab is kept in flags. refresh() reads flags to choose the request, and every response handler
 * checks it so that replies for a tab the user has left are dropped. A pay tap from the list
 * adapter either confirms and pays with points on the server, or opens a bottom popup where the
 * user picks a channel; the bill the server returns is passed to BCPay with the shared bcCallback.
 * On success paySucessIntent closes the popup, reloads the current tab and opens
 * PaymentSuccessActivity using the last bill stored in zhiFuInfo, while a banner loaded at start
 * sends taps to itemClick and a MyOrderEvent reloads the list.
 */
package com.calverio.life.ui.shop.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.beecloud.BCPay;
import cn.beecloud.BCPay.PayParams;
import cn.beecloud.BCQuery;
import cn.beecloud.BeeCloud;
import cn.beecloud.async.BCCallback;
import cn.beecloud.async.BCResult;
import cn.beecloud.entity.BCBillOrder;
import cn.beecloud.entity.BCPayResult;
import cn.beecloud.entity.BCQueryBillResult;
import cn.beecloud.entity.BCReqParams.BCChannelTypes;

import com.calverio.life.R;
import com.calverio.life.app.AppConfig;
import com.calverio.life.base.BaseTitleActivity;
import com.calverio.life.bean.MyOrder;
import com.calverio.life.bean.ShopImgDetail;
import com.calverio.life.bean.SysActivityModel;
import com.calverio.life.bean.ZhifubaiBean;
import com.calverio.life.bean.ZhifubaiBean.OptionalBean;
import com.calverio.life.eventbus.MyOrderEvent;
import com.calverio.life.model.UserDao;
import com.calverio.life.net.CommunityTask;
import com.calverio.life.net.MessageTask;
import com.calverio.life.net.UserTask;
import com.calverio.life.net.callback.ApiCallBack2;
import com.calverio.life.net.utils.ApiResult;
import com.calverio.life.ui.activity.HDActivity;
import com.calverio.life.ui.activity.HDNOPLActivity;
import com.calverio.life.ui.empty.EmptyLayout;
import com.calverio.life.ui.home.activity.HomeEditeDetailActivity;
import com.calverio.life.ui.shop.adapter.MyOrderAdapter1;
import com.calverio.life.ui.shop.adapter.MyOrderAdapter1.OnLijiPayClickListener;
import com.calverio.life.util.DateUtil;
import com.calverio.life.util.PopupUtil;
import com.calverio.life.util.StringUtils;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import de.greenrobot.event.EventBus;

import java.sql.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MyOrderActivity extends BaseTitleActivity {

	private static final String TAG = "MyOrderActivity";

	private MyAdapter adapter;
	private int height;
	private int width;

	/**
	 * Tab codes stored in flags. Their values do not follow the tab order: the checkbox listener
	 * numbers 1 to 4 map to these codes as 1→ALL, 2→DAIFU(3), 3→DAIFA(4), 4→DAISHOU(2), and
	 * refresh() switches on these codes, not on the listener numbers.
	 */
	public static int ORDER_ALL = 1;
	public static int ORDER_DAIFU = 3;
	public static int ORDER_DAIFA = 4;
	public static int ORDER_DAISHOU = 2;
	/**
	 * Current tab. It starts on ALL, so refresh() loads every order until the user picks another
	 * tab.
	 */
	int flags = ORDER_ALL;

	private RadioGroup rg_course;
	RadioButton rb_course_all;
	RadioButton rb_course_wait;
	RadioButton rb_course_waitfh;
	RadioButton rb_course_waitsh;
	ImageView iv_advertising;

	View view1;
	View view2;
	View view3;
	View view4;

	PullToRefreshListView plv_dd;

	EmptyLayout emptyLayout;

	ImageLoader imageLoader;
	DisplayImageOptions options;

	/**
	 * Order list adapter. Its pay callback is the entry point for every payment made from this
	 * screen.
	 */
	MyOrderAdapter1 myAdapter1;
	/**
	 * Holds the most recent payment popup. Each showPopup call replaces it, so paySucessIntent can
	 * only dismiss the latest one.
	 */
	private PopupWindow pw;
	ListView mLv;
	private ImageView btn_pay;

	Intent intent;

	// 支付信息
	ZhifubaiBean zhiFuInfo;
	/**
	 * Label passed on to the success screen. It is set just before a payment request starts and
	 * read later in paySucessIntent.
	 */
	String payMentType;
	/**
	 * Copied from the last pay tap. paySucessIntent uses it to decide whether to add the points
	 * amount to the success intent.
	 */
	boolean isIntergral;
	AlertDialog.Builder builder;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_myorder);
		// BeeCloud credentials and the WeChat registration have to be in place before any BCPay or
		// BCQuery call below. A non-null return from initWechatPay is an error text, which is
		// shown to the user.
		BeeCloud.setSandbox(false);
		BeeCloud.setAppIdAndSecret("YOUR_BEECLOUD_APP_ID", "YOUR_BEECLOUD_APP_SECRET");
		String wxError = BCPay.initWechatPay(MyOrderActivity.this, "YOUR_WECHAT_APP_ID");
		if (null != wxError) {
			PopupUtil.toastLong("微信初始化失败：" + wxError);
		}
		// Registered here and unregistered in onDestroy, so MyOrderEvent reloads the list for the
		// whole life of the activity.
		EventBus.getDefault().register(this);
	}
	/**
	 * True until the first onResume completes. This keeps onResume from loading a second time
	 * while initData's delayed auto-refresh is already doing the first load.
	 */
	private boolean isFirst = true;

	/**
	 * By greenrobot EventBus naming, this runs on the main thread, so refresh() can touch the
	 * adapter directly.
	 */
	public void onEventMainThread(MyOrderEvent p) {
		refresh();
	}

	/**
	 * Sends the reload to the request for the current tab. For example, flags 3 (DAIFU) calls
	 * getCourseWait(). Any value other than 1 to 4 does nothing.
	 */
	final void refresh() {
		switch (flags) {
		case 1:
			getOrder();
			break;
		case 2:
			getCourseWaitsh();
			break;
		case 3:
			getCourseWait();
			break;
		case 4:
			getCourseWaitfh();
			break;
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// Reloads when returning from another screen, such as PaymentSuccessActivity, so that
		// order states are current.
		if (!isFirst) {
			refresh();
		}
		isFirst = false;
	}

	private RelativeLayout rl_myorder_guide;

	@Override
	public void initView() {

		super.initView();
		setTopTxt("我的订单");
		rl_myorder_guide = (RelativeLayout) this.findViewById(R.id.rl_myorder_guide);
		// A stored value of zero or less is raised to 1. The guide overlay itself is only hidden
		// by a tap in onClick.
		if (UserDao.getFirstInto() <= 0) {
			UserDao.setFirstInto(1);
		}
		rg_course = (RadioGroup) this.findViewById(R.id.rg_course);
		rb_course_all = (RadioButton) findViewById(R.id.rb_course_all);
		view1 = this.findViewById(R.id.view1);

		rb_course_wait = (RadioButton) findViewById(R.id.rb_course_wait);
		view2 = this.findViewById(R.id.view2);

		rb_course_waitfh = (RadioButton) findViewById(R.id.rb_course_waitfh);
		view3 = this.findViewById(R.id.view3);

		rb_course_waitsh = (RadioButton) findViewById(R.id.rb_course_waitsh);
		view4 = this.findViewById(R.id.view4);

		iv_advertising = (ImageView) findViewById(R.id.iv_advertising);
		plv_dd = (PullToRefreshListView) findViewById(R.id.plv_dd);
		emptyLayout = (EmptyLayout) View.inflate(this, R.layout.common_empty, null);
		plv_dd.setEmptyView(emptyLayout);
		imageLoader = ImageLoader.getInstance();
		options = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.default_icon_big) // 设置图片在下载期间显示的图片
				.showImageForEmptyUri(R.drawable.default_icon_big)// 设置图片Uri为空或是错误的时候显示的图片
				.showImageOnFail(R.drawable.default_icon_big) // 设置图片加载/解码过程中错误时候显示的图片
				.cacheInMemory(true)// 设置下载的图片是否缓存在内存中
				.cacheOnDisc(true)// 设置下载的图片是否缓存在SD卡中
				.considerExifParams(true) // 是否考虑JPEG图像EXIF参数（旋转，翻转）
				.bitmapConfig(Bitmap.Config.RGB_565) // 设置图片的解码类型
				.build();

		// Pay-tap handler. For a points order whose last flag is false, it asks for confirmation
		// and pays with points on the server. Every other order opens the channel popup, with the
		// amount shown as the order_text17 prefix followed by money.
		myAdapter1 = new MyOrderAdapter1(this, null, new OnLijiPayClickListener() {

			@Override
			public void onPayClick(final String orderId, String money, boolean isInegral, boolean surIntegral) {
				String moneyfh = getString(R.string.order_text17);
				isIntergral = isInegral;
				if (isInegral) {
					if (!surIntegral) {
						builder = new AlertDialog.Builder(MyOrderActivity.this);
						builder.setMessage(getString(R.string.order_text14));
						builder.setPositiveButton("兑换", new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int id) {
								payIntegral(orderId);
							}
						});
						builder.setNegativeButton("取消", null);
						builder.show();
					} else {
						showPopup(orderId, moneyfh + money, isInegral);
					}
				} else {
					showPopup(orderId, moneyfh + money, isInegral);
				}
			}

		});
		plv_dd.setAdapter(myAdapter1);
		getOrderLed();
	}
	
    /**
     * Pays the order with points on the server side, with no BCPay step. On success the returned
     * bill becomes zhiFuInfo, and the flow goes straight to the success screen with the points
     * label.
     */
    public void payIntegral(String orderId){
    	
    	MessageTask.shopPayIntegral(orderId, new ApiCallBack2<ZhifubaiBean>() {

			@Override
			public void onMsgSuccess(ZhifubaiBean result) {
				super.onMsgSuccess(result);
				PopupUtil.toast(getString(R.string.order_text15));
				zhiFuInfo = result;
				payMentType = getString(R.string.order_text21);
				paySucessIntent();
				
			}
		});
	}

	/**
	 * Shared end of both payment paths (points, and a BCPay result of SUCCESS). It expects
	 * zhiFuInfo to hold the bill of the payment that just finished. When zhiFuInfo is null, the
	 * list is still reloaded but no success screen opens.
	 */
	final void paySucessIntent() {
		if (pw != null) {
			pw.dismiss();
		}
		// Reloads the current tab so that the paid order moves out of the unpaid list.
		refresh();
		if (zhiFuInfo != null) {
			intent = new Intent(this, PaymentSuccessActivity.class);
			intent.putExtra("ORDERNUM", zhiFuInfo.bill_no);// 订单号
			intent.putExtra("PAYMENTTYPE", payMentType);
			if (UserDao.getLoginUserInfo() != null) {
				intent.putExtra("ACCOUNT", UserDao.getLoginUserInfo().getMobile());// 账户手机号
			}
			if (isIntergral) {
				// optional must be non-null here and again for orderId below.
				intent.putExtra("orderIntegral", zhiFuInfo.optional.orderIntegral);
			}
			// total_fee is divided by 100 before display; for example, 1250 becomes "12.5".
			intent.putExtra("SUM", String.valueOf(zhiFuInfo.total_fee / 100.0));
			// Records the device clock at the moment the success screen opens, not a time taken
			// from the bill.
			intent.putExtra("TIME", "" + System.currentTimeMillis());// 支付时间
			intent.putExtra("orderId", zhiFuInfo.optional.orderId);// 订单id
			startActivity(intent);
		}
	}

	@Override
	public void initData() {

		super.initData();

		// On the first load, the refresh header is shown after 500 ms. Through the pull-to-refresh
		// library this calls onPullDownToRefresh, which runs refresh() and loads the first tab.
		if (isFirst) {
			plv_dd.getLoadingLayoutProxy().setLastUpdatedLabel("更新时间：" + DateUtil.getCurrentTime());
			new Handler().postDelayed(new Runnable() {
				@Override
				public void run() {
					plv_dd.setRefreshing();
				}
			}, 500);
		}

	}

	@Override
	public void onClick(View view) {

		super.onClick(view);
		switch (view.getId()) {
		case R.id.iv_advertising:
			// Uses the jump data saved by getOrderLed. itemClick parses typeImg as an integer.
			itemClick(typeImg, urlImg, title);
			break;
		case R.id.rl_myorder_guide:
			rl_myorder_guide.setVisibility(View.GONE);
			break;
		}

	}

	@Override
	public void initListeners() {
		super.initListeners();

		rl_myorder_guide.setOnClickListener(this);
		iv_advertising.setOnClickListener(this);
		// The numbers passed here are listener numbers, not ORDER_ codes; onCheckLisener turns
		// them into the codes.
		rb_course_all.setOnCheckedChangeListener(new onCheckLisener(1));
		rb_course_wait.setOnCheckedChangeListener(new onCheckLisener(2));
		rb_course_waitfh.setOnCheckedChangeListener(new onCheckLisener(3));
		rb_course_waitsh.setOnCheckedChangeListener(new onCheckLisener(4));
		plv_dd.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				refresh();
			}

			// Only pull-down reloads. Pulling up does nothing, so the list is always the full
			// result of one request.
			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {

			}
		});

	}

	/**
	 * Called from every list request's onFinish, whether the request succeeded or failed, so the
	 * refresh spinner always stops and the time label is updated.
	 */
	final void onFinishLoad() {
		plv_dd.getLoadingLayoutProxy().setLastUpdatedLabel("更新时间:" + DateUtil.getCurrentTime());
		plv_dd.onRefreshComplete();
	}

	/**
	 * Jump data for the banner, filled only when getOrderLed succeeds.
	 */
	String typeImg;
	String urlImg;
	String title;

	/**
	 * Loads the banner above the list. On empty results or failure the banner is hidden; on
	 * success it is shown and its jump data is stored for onClick.
	 */
	public void getOrderLed() {
		UserTask.getOrderLed(new ApiCallBack2<ShopImgDetail>() {

			@Override
			public void onResultNullOrEmptyList(ApiResult<ShopImgDetail> result) {
				super.onResultNullOrEmptyList(result);
				iv_advertising.setVisibility(View.GONE);

			}

			@Override
			public void onMsgFailure(String msg) {
				super.onMsgFailure(msg);
				iv_advertising.setVisibility(View.GONE);
			}

			@Override
			public void onMsgSuccess(ShopImgDetail result) {
				super.onMsgSuccess(result);

				iv_advertising.setVisibility(View.VISIBLE);
				imageLoader.displayImage(result.imageUrl, iv_advertising, options);
				typeImg = result.type;
				urlImg = result.jumpId;
				title = result.title;
				// A title rejected by StringUtils.isNotBlank is replaced with "", so getHdDetail
				// always passes on a non-null title.
				if (!StringUtils.isNotBlank(title))
					title = "";
			}

			@Override
			public void onFinish() {

				super.onFinish();

			}
		});
	}

	/**
	 * Loads all orders for the ALL tab. The same pattern is used for the other three tabs: an
	 * empty result clears the list only if this tab is still current and then shows the "no data"
	 * empty view, while a success is dropped if the tab has changed and otherwise replaces the
	 * list contents.
	 */
	public void getOrder() {
		UserTask.getOrder(new ApiCallBack2<List<MyOrder>>() {

			@Override
			public void onResultNullOrEmptyList(ApiResult<List<MyOrder>> result) {
				super.onResultNullOrEmptyList(result);
				// The clear is only done when this tab is still current, so a late empty reply
				// cannot wipe the list of the tab now shown.
				if (flags == ORDER_ALL && myAdapter1 != null) {
					myAdapter1.clear();
				}
				emptyLayout.setNoDataContent("没有数据");
				// 无数据
				emptyLayout.setErrorType(EmptyLayout.NODATA);
			}

			@Override
			public void onMsgFailure(String msg) {
				super.onMsgFailure(msg);
			}

			@Override
			public void onMsgSuccess(List<MyOrder> data) {
				super.onMsgSuccess(data);
				// The user switched tabs while this request was running, so its rows belong to
				// another tab and are ignored.
				if (flags != ORDER_ALL) {
					return;
				}
				if (myAdapter1 != null) {
					myAdapter1.clear();
				}
				myAdapter1.addList(data);

			}

			@Override
			public void onFinish() {

				super.onFinish();
				onFinishLoad();
			}
		});
	}

	/**
	 * Unpaid tab (ORDER_DAIFU, listener number 2). Replies are kept only while flags is still
	 * DAIFU.
	 */
	public void getCourseWait() {
		UserTask.getCourseWait(new ApiCallBack2<List<MyOrder>>() {

			@Override
			public void onResultNullOrEmptyList(ApiResult<List<MyOrder>> result) {
				super.onResultNullOrEmptyList(result);
				if (flags == ORDER_DAIFU && myAdapter1 != null) {
					myAdapter1.clear();
				}
				emptyLayout.setNoDataContent("没有数据");
				emptyLayout.setErrorType(EmptyLayout.NODATA);
			}

			@Override
			public void onMsgFailure(String msg) {
				super.onMsgFailure(msg);
			}

			@Override
			public void onMsgSuccess(List<MyOrder> data) {
				super.onMsgSuccess(data);
				if (flags != ORDER_DAIFU) {
					return;
				}
				if (myAdapter1 != null) {
					myAdapter1.clear();
				}
				myAdapter1.addList(data);

			}

			@Override
			public void onFinish() {

				super.onFinish();
				onFinishLoad();
			}
		});
	}

	/**
	 * Awaiting-shipment tab (ORDER_DAIFA, listener number 3). Replies are kept only while flags is
	 * still DAIFA.
	 */
	public void getCourseWaitfh() {
		UserTask.getCourseWaitfh(new ApiCallBack2<List<MyOrder>>() {

			@Override
			public void onResultNullOrEmptyList(ApiResult<List<MyOrder>> result) {
				super.onResultNullOrEmptyList(result);
				if (flags == ORDER_DAIFA && myAdapter1 != null) {
					myAdapter1.clear();
				}
				emptyLayout.setNoDataContent("没有数据");
				emptyLayout.setErrorType(EmptyLayout.NODATA);
			}

			@Override
			public void onMsgFailure(String msg) {
				super.onMsgFailure(msg);
			}

			@Override
			public void onMsgSuccess(List<MyOrder> data) {
				super.onMsgSuccess(data);
				if (flags != ORDER_DAIFA) {
					return;
				}
				if (myAdapter1 != null) {
					myAdapter1.clear();
				}
				myAdapter1.addList(data);
			}

			@Override
			public void onFinish() {

				super.onFinish();
				onFinishLoad();
			}
		});
	}

	/**
	 * Awaiting-receipt tab (ORDER_DAISHOU, listener number 4). Replies are kept only while flags
	 * is still DAISHOU.
	 */
	public void getCourseWaitsh() {
		UserTask.getCourseWaitsh(new ApiCallBack2<List<MyOrder>>() {

			@Override
			public void onResultNullOrEmptyList(ApiResult<List<MyOrder>> result) {
				super.onResultNullOrEmptyList(result);
				if (flags == ORDER_DAISHOU && myAdapter1 != null) {
					myAdapter1.clear();
				}
				emptyLayout.setNoDataContent("没有数据");
				emptyLayout.setErrorType(EmptyLayout.NODATA);
			}

			@Override
			public void onMsgFailure(String msg) {
				super.onMsgFailure(msg);
			}

			@Override
			public void onMsgSuccess(List<MyOrder> data) {
				super.onMsgSuccess(data);
				if (flags != ORDER_DAISHOU) {
					return;
				}
				if (myAdapter1 != null) {
					myAdapter1.clear();
				}
				myAdapter1.addList(data);

			}

			@Override
			public void onFinish() {

				super.onFinish();
				onFinishLoad();
			}
		});
	}

	/**
	 * Builds a new bottom popup, two thirds of the screen high, with the amount in a list header
	 * and one row for each payment channel. The pay button sends the order to the channel chosen
	 * in payType.
	 */
	public void showPopup(final String orderId, String title, final boolean isIntegral) {
		final DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);// 适配
		width = dm.widthPixels;
		// For example, a screen 1920 px high gives height 640, and the popup below is 1280 px
		// high.
		height = dm.heightPixels / 3;
		View contentView = View.inflate(this, R.layout.popup_course, null);

		View inflate = View.inflate(this, R.layout.item_lv_header, null);
		pw = new PopupWindow(contentView, width, height * 2, true);
		pw.setContentView(contentView);
		mLv = (ListView) contentView.findViewById(R.id.mLv);
		btn_pay = (ImageView) contentView.findViewById(R.id.btn_pay);
		btn_pay.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// payType 0 starts an Alipay request and 1 starts a WeChat request. Any other
				// value, such as 2, sends nothing.
				switch (payType) {
				case 0: // 支付宝支付
					payMentType = getString(R.string.order_text20);
					payZhifubao(orderId);
					break;
				case 1: // 微信支付
					payMentType = getString(R.string.order_text19);
					payWx(orderId);
					break;
				default:
					break;
				}
				// For points orders, the label is replaced after the request has started. It is
				// only read later, when the success result arrives.
				if (isIntegral) {
					payMentType = getString(R.string.order_text21);
				}

			}
		});

		mLv.addHeaderView(inflate);
		TextView tv_money = (TextView) inflate.findViewById(R.id.tv_money);
		tv_money.setText(title);
		// The starting selection in the popup comes from payType, which keeps the channel last
		// chosen while this activity lives.
		adapter = new MyAdapter(payType);
		mLv.setAdapter(adapter);

		// Dims the activity behind the popup to 60% opacity. The dismiss listener below sets it
		// back to full opacity.
		final WindowManager.LayoutParams attributes = getWindow().getAttributes();
		attributes.alpha = 0.6f;
		getWindow().setAttributes(attributes);
		// popupwindow相关属性和特征
		pw.setFocusable(true);
		// A non-null background lets older Android versions dismiss this focusable popup on an
		// outside touch or the back key.
		pw.setBackgroundDrawable(new BitmapDrawable());
		pw.showAtLocation(contentView, Gravity.BOTTOM, 0, 0);

		// 回复透明度
		pw.setOnDismissListener(new PopupWindow.OnDismissListener() {
			@Override
			public void onDismiss() {
				attributes.alpha = 1.0f;
				getWindow().setAttributes(attributes);

			}
		});

	}

	/**
	 * Selected channel. It starts at 1 (WeChat) and is changed only by MyAdapter.onClick.
	 */
	int payType = 1;

	/**
	 * Channel rows for the popup. Each row's radio button is tagged with its Integer position,
	 * which onClick uses to find and uncheck the other rows.
	 */
	public class MyAdapter extends BaseAdapter implements View.OnClickListener {
		private int currentPosition;

		public MyAdapter(int currentPosition) {
			this.currentPosition = currentPosition;
		}

		@Override
		public int getCount() {
			// The row count comes from the length of AppConfig.zf_name. Only positions 0 and 1 get
			// a title and icon here.
			return AppConfig.zf_name.length;
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			if (convertView == null) {
				convertView = View.inflate(MyOrderActivity.this, R.layout.item_popup, null);
				holder = new ViewHolder();
				holder.mCb = (RadioButton) convertView.findViewById(R.id.rb_pay);
				holder.mContent = (TextView) convertView.findViewById(R.id.mPaytype_tv);
				holder.mTitle = (TextView) convertView.findViewById(R.id.mPay_tv);
				holder.mIcon = (ImageView) convertView.findViewById(R.id.mPay_iv_icon);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			// Only checks the preselected row. Other rows keep whatever checked state their view
			// already had.
			if (position == currentPosition) {
				holder.mCb.setChecked(true);
			}
			if (position == 1) {
				holder.mTitle.setText("微信支付");
				holder.mContent.setText("推荐安装微信5.0及以上版本使用");
				holder.mIcon.setImageResource(R.drawable.ali_pay_icon_wx);
			}
			if (position == 0) {
				holder.mTitle.setText("支付宝支付");
				holder.mContent.setText("推荐有支付宝账号的用户使用");
				holder.mIcon.setImageResource(R.drawable.ali_pay_icon_zfb);
			}

			// Sets the tag after the listener, on every bind, so that a recycled view always
			// carries its current position.
			holder.mCb.setOnClickListener(this);
			holder.mCb.setTag(position);

			return convertView;
		}

		/**
		 * Acts as a hand-made radio group across rows. It checks the tapped button, unchecks the
		 * others found by tag through findViewWithTag (which matches by equals on the Integer),
		 * and stores the choice in payType.
		 */
		@Override
		public void onClick(View v) {
			RadioButton bt = (RadioButton) v;
			switch ((Integer) bt.getTag()) {
			case 0:
				RadioButton wechatButton = (RadioButton) mLv.findViewWithTag(1);
				bt.setChecked(true);
				wechatButton.setChecked(false);
				payType = 0;
				break;
			case 1:
				RadioButton alipayButton = (RadioButton) mLv.findViewWithTag(0);
				bt.setChecked(true);
				alipayButton.setChecked(false);
				payType = 1;
				break;
			// Position 2 looks up the buttons for both 0 and 1, so both rows must be in the list
			// when this runs.
			case 2:
				RadioButton alipayRadio = (RadioButton) mLv.findViewWithTag(0);
				RadioButton wechatRadio = (RadioButton) mLv.findViewWithTag(1);
				bt.setChecked(true);
				alipayRadio.setChecked(false);
				wechatRadio.setChecked(false);
				payType = 2;
				break;
			default:
				break;
			}
		}

		public class ViewHolder {
			ImageView mIcon;
			TextView mTitle;
			TextView mContent;
			RadioButton mCb;
		}

	}

	/**
	 * Tab switcher. It is attached to each tab's radio button with a listener number from 1 to 4.
	 */
	public class onCheckLisener implements CompoundButton.OnCheckedChangeListener {
		private int flag;

		public onCheckLisener(int i) {
			flag = i;
		}

		@Override
		public void onCheckedChanged(CompoundButton button, boolean isChecked) {
			// Unchecking a button also triggers this listener with false. The guard stops the
			// setChecked(false) calls below from reloading again.
			if (isChecked) {
				if (myAdapter1 != null) {
					myAdapter1.clear();
				}
				// Each case marks its own button and indicator line and hides the others, starts
				// its request, and then sets flags. The response handlers compare against flags,
				// so they see the new tab once they run.
				switch (flag) {
				case 1:
					rb_course_all.setChecked(true);
					rb_course_wait.setChecked(false);
					rb_course_waitfh.setChecked(false);
					rb_course_waitsh.setChecked(false);
					view1.setVisibility(View.VISIBLE);
					view2.setVisibility(View.INVISIBLE);
					view3.setVisibility(View.INVISIBLE);
					view4.setVisibility(View.INVISIBLE);
					getOrder();
					flags = ORDER_ALL;
					break;
				case 2:

					rb_course_all.setChecked(false);
					rb_course_wait.setChecked(true);
					rb_course_waitfh.setChecked(false);
					rb_course_waitsh.setChecked(false);
					view1.setVisibility(View.INVISIBLE);
					view2.setVisibility(View.VISIBLE);
					view3.setVisibility(View.INVISIBLE);
					view4.setVisibility(View.INVISIBLE);
					getCourseWait();
					flags = ORDER_DAIFU;
					break;
				case 3:

					rb_course_all.setChecked(false);
					rb_course_wait.setChecked(false);
					rb_course_waitfh.setChecked(true);
					rb_course_waitsh.setChecked(false);
					view1.setVisibility(View.INVISIBLE);
					view2.setVisibility(View.INVISIBLE);
					view3.setVisibility(View.VISIBLE);
					view4.setVisibility(View.INVISIBLE);
					getCourseWaitfh();
					flags = ORDER_DAIFA;
					break;
				case 4:
					rb_course_all.setChecked(false);
					rb_course_wait.setChecked(false);
					rb_course_waitfh.setChecked(false);
					rb_course_waitsh.setChecked(true);
					view1.setVisibility(View.INVISIBLE);
					view2.setVisibility(View.INVISIBLE);
					view3.setVisibility(View.INVISIBLE);
					view4.setVisibility(View.VISIBLE);
					getCourseWaitsh();
					flags = ORDER_DAISHOU;
					break;
				default:
					break;
				}
			}
		}
	}

	/**
	 * type is the numeric jump code of the advertising record. Codes 3 and unknown codes do
	 * nothing. For code 4, jumpId is opened as a URI with ACTION_VIEW.
	 */
	public void itemClick(String type, final String jumpId, String title) {
		// type must be a decimal integer string, because parseInt throws on anything else. Code 1
		// first asks the server whether the activity allows comments before opening it.
		switch (Integer.parseInt(type)) {
		case 0:
			intent = new Intent(MyOrderActivity.this, GoodsDetailsActivity.class);
			intent.putExtra("GOODID", jumpId);
			startActivity(intent);
			break;
		case 1:
			getHdDetail(jumpId, title);
			break;
		case 2:
			intent = new Intent(MyOrderActivity.this, HomeEditeDetailActivity.class);
			intent.putExtra("articleId", jumpId);
			startActivity(intent);
			break;
		case 4:
			intent = new Intent();
			intent.setAction("android.intent.action.VIEW");
			Uri content_url = Uri.parse(jumpId);
			intent.setData(content_url);
			startActivity(intent);
			break;
		case 5:
			intent = new Intent(this, PreferentialActivity.class);
			startActivity(intent);
			break;
		}

	}

	/** 获取活动详情 */
	public void getHdDetail(final String id, final String title) {
		CommunityTask.getHdDetail(id, new ApiCallBack2<SysActivityModel>() {

			@Override
			public void onMsgSuccess(SysActivityModel result) {
				super.onMsgSuccess(result);
				if (result != null) {
					// hasComment equal to 1 opens HDActivity; any other value opens
					// HDNOPLActivity. When the server returns null, nothing opens.
					if (result.hasComment == 1) {
						intent = new Intent(MyOrderActivity.this, HDActivity.class);
					} else {
						intent = new Intent(MyOrderActivity.this, HDNOPLActivity.class);
					}
					intent.putExtra("ACTIVITYID", id);
					intent.putExtra("TITLE", title);
					startActivity(intent);
				}
			}
		});
	}

	/**
	 * Asks the server to create the Alipay bill for this order. The reply is kept in zhiFuInfo for
	 * the success screen and then passed to BCPay.
	 */
	public void payZhifubao(String orderId) {
		MessageTask.shopPayZhifubao(orderId, new ApiCallBack2<ZhifubaiBean>() {

			@Override
			public void onMsgSuccess(ZhifubaiBean result) {
				super.onMsgSuccess(result);
				zhiFuInfo = result;
				zfb(result);

			}
		});
	}

	/**
	 * Same as payZhifubao for the WeChat channel. The check for whether WeChat can pay happens
	 * after the server bill already exists.
	 */
	public void payWx(String orderId) {
		MessageTask.shopPayWx(orderId, new ApiCallBack2<ZhifubaiBean>() {

			@Override
			public void onMsgSuccess(ZhifubaiBean result) {
				super.onMsgSuccess(result);
				zhiFuInfo = result;
				payToWeiXin(result);

			}
		});
	}

	/**
	 * Copies the bill from the server into BCPay parameters on the Alipay app channel. The outcome
	 * arrives in bcCallback.
	 */
	public void zfb(ZhifubaiBean zhifubaiBean) {
		// 业务自定义参数
		Map<String, String> optional = new HashMap<String, String>();
		// customerId and orderId travel with the bill as optional data. getBillInfoByID later logs
		// them back.
		OptionalBean optionalBean = zhifubaiBean.optional;
		optional.put("customerId", optionalBean.customerId);
		optional.put("orderId", optionalBean.orderId);

		BCPay.PayParams payParams = new BCPay.PayParams();
		payParams.channelType = BCChannelTypes.ALI_APP;
		payParams.billTitle = zhifubaiBean.title;
		payParams.billTotalFee = zhifubaiBean.total_fee;
		payParams.billNum = zhifubaiBean.bill_no;
		payParams.billTimeout = zhifubaiBean.bill_timeout;
		payParams.optional = optional;
		BCPay.getInstance(MyOrderActivity.this).reqPaymentAsync(payParams, bcCallback);
	}

	public void payToWeiXin(ZhifubaiBean zhiFuInfo) {
		Map<String, String> optional = new HashMap<String, String>();
		OptionalBean optionalBean = zhiFuInfo.optional;
		optional.put("customerId", optionalBean.customerId);
		optional.put("orderId", optionalBean.orderId);

		// Both checks must pass before a WeChat request is sent; otherwise the user only gets a
		// toast.
		if (BCPay.isWXAppInstalledAndSupported() && BCPay.isWXPaySupported()) {
			PayParams payParams = new PayParams();
			payParams.channelType = BCChannelTypes.WX_APP;
			payParams.billTitle = zhiFuInfo.title;
			payParams.billTotalFee = zhiFuInfo.total_fee;
			// 订单号
			payParams.billNum = zhiFuInfo.bill_no;
			payParams.billTimeout = zhiFuInfo.bill_timeout;
			payParams.optional = optional;
			BCPay.getInstance(MyOrderActivity.this).reqPaymentAsync(payParams, bcCallback);
		} else {
			PopupUtil.toastLong("您尚未安装微信或者安装的微信版本不支持");
		}
	}

	/**
	 * Shared result handler for both channels. It assumes the result is a BCPayResult.
	 */
	BCCallback bcCallback = new BCCallback() {

		public void done(BCResult bcResult) {
			// 微信 支付宝 都使用了同样的bcResult
			final BCPayResult bcPayResult;
			bcPayResult = (BCPayResult) bcResult;
			// The handling shows toasts and may start an activity, so it is posted to the UI
			// thread.
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					// 根据BCPayResult中的结果进行交易结果处理
					String result = bcPayResult.getResult();
					// Only SUCCESS leads to paySucessIntent. CANCEL, FAIL, UNKNOWN and any other
					// value only show a toast, leaving the popup open so the user can try again.
					if (result.equals("SUCCESS")) // 支付成功
					{
						PopupUtil.toastLong("用户支付成功");
						paySucessIntent();
					}
					else if (result.equals("CANCEL")) {
						PopupUtil.toastLong("用户取消支付");
					} else if (result.equals("FAIL")) {
						String errMsgRet = "支付失败, 原因: " + bcPayResult.getErrCode() + " # "
								+ bcPayResult.getErrMsg() + " # " + bcPayResult.getDetailInfo();
						// For FAIL the toast joins the code, message and detail with " # ". This
						// specific Alipay error gets a fixed explanation instead.
						if (bcPayResult.getErrMsg().equals("PAY_FACTOR_NOT_SET")
								&& bcPayResult.getDetailInfo().startsWith("支付宝参数")) {
							errMsgRet = "支付失败：由于支付宝政策原因，故不再提供支付宝支付的测试功能，"
									+ "给您带来的不便，敬请谅解";
						}
						PopupUtil.toastLong(errMsgRet);
						if (bcPayResult.getErrMsg().equals("FAIL_PLUGIN_NOT_INSTALLED")) {

						} else if (bcPayResult.getErrMsg().equals("FAIL_PLUGIN_NEED_UPGRADE")) {

						}
					} else if (result.equals("UNKNOWN"))// 订单状态未知
					{
						PopupUtil.toastLong("订单状态未知");

					} else {
						PopupUtil.toastLong("invalid return");
					}
					// Runs after every outcome that returns a bill id, including failures. The
					// lookup only writes to the log.
					if (bcPayResult.getId() != null) {
						Log.w(TAG, "bill id retrieved : " + bcPayResult.getId());
						getBillInfoByID(bcPayResult.getId());
					}
				}
			});

		}

	};

	/**
	 * Queries BeeCloud for a bill by id and logs its fields. Nothing on screen changes.
	 */
	void getBillInfoByID(String billId) {
		BCQuery.getInstance().queryBillByIDAsync(billId, new BCCallback() {

			@Override
			public void done(BCResult bcResult) {
				BCQueryBillResult bcQueryBillResult = (BCQueryBillResult) bcResult;
				Log.d(TAG, "------ response info ------");
				Log.d(TAG, "------getResultCode------" + bcQueryBillResult.getResultCode());
				Log.d(TAG, "------getResultMsg------" + bcQueryBillResult.getResultMsg());
				Log.d(TAG, "------getErrDetail------" + bcQueryBillResult.getErrDetail());
				// A result code of 0 means the query succeeded. For any other code only the error
				// fields above are logged.
				if (bcQueryBillResult.getResultCode() == 0) // success
				{
					Log.d(TAG, "------- bill info ------");
					BCBillOrder bcBillOrder = bcQueryBillResult.getBill();
					Log.d(TAG, "订单唯一标识符：" + bcBillOrder.getId());
					Log.d(TAG, "订单号:" + bcBillOrder.getBillNum());
					Log.d(TAG, "订单金额, 单位为分:" + bcBillOrder.getTotalFee());
					Log.d(TAG,
							"渠道类型:"
									+ BCChannelTypes.getTranslatedChannelName(bcBillOrder
											.getChannel()));
					Log.d(TAG,
							"子渠道类型:"
									+ BCChannelTypes
											.getTranslatedChannelName(bcBillOrder
													.getSubChannel()));
					Log.d(TAG, "订单是否成功:" + bcBillOrder.getPayResult());
					// The trade number is logged only for a paid bill, and the revert flag only
					// for an unpaid one.
					if (bcBillOrder.getPayResult()) {
						Log.d(TAG,
								"渠道返回的交易号，未支付成功时，是不含该参数的:"
										+ bcBillOrder.getTradeNum());
					} else {
						Log.d(TAG,
								"订单是否被撤销，该参数仅在线下产品（例如二维码和扫码支付）有效:"
										+ bcBillOrder.getRevertResult());
					}
					// java.sql.Date prints only the day through toString, so the time of day is
					// not shown in this log line.
					Log.d(TAG, "订单创建时间:" + new Date(bcBillOrder.getCreatedTime()));
					Log.d(TAG, "扩展参数:" + bcBillOrder.getOptional());
					Log.w(TAG, "订单是否已经退款成功(用于后期查询): " + bcBillOrder.getRefundResult());
					Log.w(TAG, "渠道返回的详细信息，按需处理: " + bcBillOrder.getMessageDetail());
				}
			}
		});
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Releases BCPay state and the WeChat link set up in onCreate, and stops MyOrderEvent
		// delivery to this activity.
		BCPay.clear();
		BCPay.detachWechat();
		EventBus.getDefault().unregister(this);
	}

	@Override
	protected void onStop() {
		super.onStop();
		// 关闭定时器任务
		if (myAdapter1 != null) {
			// Stops the adapter's running timers while the screen is hidden.
			myAdapter1.cancelAllTimers();
		}
	}

}
