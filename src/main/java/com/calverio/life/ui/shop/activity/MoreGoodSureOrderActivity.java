/*
 * Confirms a shop order handed over in a serialized GoodSureOrderbean, submits it, and then takes
 * payment through BeeCloud. onCreate configures BeeCloud and registers with EventBus, and initView
 * fills the totals, addresses and freight from the bean. initListeners relies on views that
 * initView has already looked up. A tap on tv_gm_button checks the addresses and invoice fields
 * and sends either a cart order (when a cartIds extra is present) or a single order through
 * MessageTask, and a successful reply opens showPopup or, for an integral order that needs no
 * payment, a confirmation dialog. The payment calls store the server's ZhifubaiBean in zhiFuInfo,
 * and bcCallback or payIntegral then moves on to PaymentSuccessActivity or
 * GoodsOrderDetailsActivity.
 */
package com.calverio.life.ui.shop.activity;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.beecloud.BCPay;
import cn.beecloud.BCQuery;
import cn.beecloud.BeeCloud;
import cn.beecloud.async.BCCallback;
import cn.beecloud.async.BCResult;
import cn.beecloud.entity.BCBillOrder;
import cn.beecloud.entity.BCPayResult;
import cn.beecloud.entity.BCQueryBillResult;
import cn.beecloud.entity.BCReqParams;
import cn.beecloud.entity.BCReqParams.BCChannelTypes;

import com.calverio.life.R;
import com.calverio.life.app.AppConfig;
import com.calverio.life.base.BaseTitleActivity;
import com.calverio.life.bean.AddressEntity;
import com.calverio.life.bean.GoodSureOrderbean;
import com.calverio.life.bean.GoodsList;
import com.calverio.life.bean.OrderBackModel;
import com.calverio.life.bean.ShopCarSubmitJson;
import com.calverio.life.bean.ShopCarSubmitJsonSingle;
import com.calverio.life.bean.ZhifubaiBean;
import com.calverio.life.eventbus.RecordAddressIdEvent;
import com.calverio.life.eventbus.RefreshGoodCar;
import com.calverio.life.model.UserDao;
import com.calverio.life.net.MessageTask;
import com.calverio.life.net.callback.ApiCallBack2;
import com.calverio.life.net.utils.ApiResult;
import com.calverio.life.ui.shop.adapter.MoreHeaderAdapter;
import com.calverio.life.util.DateUtil;
import com.calverio.life.util.Logger;
import com.calverio.life.util.NetUtil;
import com.calverio.life.util.PopupUtil;
import com.calverio.life.util.SharePreUtil;
import com.calverio.life.util.StringUtils;
import com.calverio.life.view.MyListView;
import com.calverio.life.view.MyTextViewBlack;
import com.zennovio.OnOptionsSelectListener;
import com.zennovio.OnTimeSelectListener;
import com.zennovio.OptionsPickerView;
import com.zennovio.OrderTimePopupWindow;
import com.zennovio.OrderTimePopupWindow.Type;

import de.greenrobot.event.EventBus;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Order confirmation screen; its onClick override serves every view that initListeners registers
 * with this activity as the listener.
 */
public class MoreGoodSureOrderActivity extends BaseTitleActivity {
	private TextView tv_date;
	private TextView tv_paisong;
	private TextView tv_sum1;
	private TextView tv_shouhuo_addr_fp;
	private TextView tv_shop_shren_fp;
	private TextView tv_shouhuo_phone_fp;
	private TextView tvYunfeiInteger;
	private MyListView mLvHeader;
	private Typeface face1;
	private Typeface face2;
	private PopupWindow pw;
	private ImageView btn_pay;
	ListView mLv;
	private Intent intent;
	private MyTextViewBlack coupon;
	/**
	 * When true, tv_yufei shows ¥0.0 and, for integral orders, both freight views are hidden.
	 */
	private boolean expressFree;
	private RelativeLayout linear1;
	private RelativeLayout linear;
	private ImageView img_next;
	TextView tv_maiStyle;
	private TextView tv_ly_title;
	private MoreHeaderAdapter headerAdapter;
	/**
	 * Only assigned for non-integral orders; integral orders show orderIntegral instead.
	 */
	private double totalPrice;
	private EditText et_mj_ly;
	private EditText et_fp_ly;
	private MyAdapter adapter;
	private CheckBox cb_nm_ps;
	private CheckBox cb_need_fp;
	/**
	 * Copied from the bean; it decides whether the date row is visible and whether tv_maiStyle's
	 * text is sent as arrivalDate.
	 */
	private boolean selectArrivalDate;
	/**
	 * Set by the cb_need_fp listener; when true, submission requires an invoice address and
	 * invoice title.
	 */
	boolean isNeed;
	TextView tv_goods_money;
	private TextView tv_gm_button;
	TextView tvGoodsMoneyYunfei;
	private TextView tv_clesson_num;
	private TextView tv_clession_jq;
	private TextView tv_yufei1;
	private TextView tv_yufei;
	private TextView tv_sum;
	LinearLayout linear3;
	LinearLayout linear4;
	/**
	 * Receipt address id; it is "" when none is set, which makes submission stop with a prompt,
	 * and onEventMainThread compares incoming ids against it.
	 */
	private String addressId;
	private String addressIdFp;
	private AddressEntity address;
	private AddressEntity entity1;
	private int height;
	private int width;
	ImageView img_next1;
	InputMethodManager imm;
	LinearLayout linear_choice_addr;
	TextView tv_shouhuo_addr;
	private TextView tv_shop_shren;
	private TextView tv_shouhuo_phone;
	LinearLayout linear_choice_addr_fp;
	private TextView tv_fpAddr;
	/**
	 * Set to 1 or 0 together with isNeed by the cb_need_fp listener.
	 */
	int isNeedFp;
	private GoodSureOrderbean goodSureOrderbean;
	private String showFuHao;

	/**
	 * True for integral orders (orderTypeLei == 1). It picks the unit label, the button text, the
	 * orderType sent with single orders, the amount shown in the payment popup and the extras put
	 * on the success screen.
	 */
	final boolean isInteger() {
		return orderTypeLei == 1;
	}

	private int orderTypeLei; // 0-->普通商品,1-->积分商品
	/**
	 * Recomputed on every single-order submission; 1 for integral orders, otherwise 0.
	 */
	private int orderType;
	private static final String TAG = "ShoppingCartActivity";
	/**
	 * A non-null value sends the order down the cart path; null means the goods come from
	 * goodsList.
	 */
	private List<String> cartIds;
	private List<GoodSureOrderbean.GoodsListBean> goodsList;

	@Override
	protected void onCreate(Bundle arg0) {
		// Calls the base onCreate before the layout is set; ADJUST_PAN pans the window so a
		// focused remark field stays visible above the keyboard instead of the layout being
		// resized.
		super.onCreate(arg0);
		setContentView(R.layout.more_good_sure_order);
		getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
		// 初始化BeeCloud
		BeeCloud.setSandbox(false);
		// The BeeCloud app id and secret must be set before any BCPay or BCQuery call made later
		// in this class; setSandbox(false) selects live mode.
		BeeCloud.setAppIdAndSecret("YOUR_BEECLOUD_APP_ID",
				"YOUR_BEECLOUD_APP_SECRET");
		// 初始化微信支付
		String wxAppId = "YOUR_WECHAT_APP_ID";
		// A non-null return is taken as the failure text and shown in a toast. The EventBus
		// registration that follows is what delivers RecordAddressIdEvent, and onDestroy undoes
		// it.
		String initRet = BCPay.initWechatPay(MoreGoodSureOrderActivity.this,
				wxAppId);
		if (initRet != null) {
			PopupUtil.toastLong("微信初始化失败：" + initRet);
		}
		// 注册订阅者
		EventBus.getDefault().register(this);
	}

	// 收到广播之后，判断是否是当前地址，如果是刷新地址
	public void onEventMainThread(RecordAddressIdEvent addressEntity) {
		// 收到广播
		String addressIdEvent = addressEntity.getAddressId();
		// Refreshes whichever shown address matches the event id. If the same id was chosen for
		// both the receipt and the invoice address, both checks match and two fetches run, with
		// flags 1 and 2.
		Logger.e("收到刷新:" + addressIdEvent);
		if (!TextUtils.isEmpty(addressIdEvent)) {
			// 收货地址
			if (!TextUtils.isEmpty(addressId)) {
				if (addressIdEvent.equals(addressId)) {
					getSingleAddr(addressId, 1);
				}
			}
			// 发票地址
			if (!TextUtils.isEmpty(addressIdFp)) {
				if (addressIdEvent.equals(addressIdFp)) {
					getSingleAddr(addressIdFp, 2);
				}
			}
		}

	}

	@Override
	public void initView() {
		super.initView();
		// Unit label; it starts as R.string.unit and is switched to R.string.unit_jifen below for
		// integral orders, and it is also passed to MoreHeaderAdapter.
		showFuHao = getString(R.string.unit);
		face1 = AppConfig.FACE_FANGZHENG;
		face2 = AppConfig.FACE_FANG_BLACK;
		intent = getIntent();
		// The GoodSureOrderbean extra must be present, because its fields are read right away. The
		// cartIds extra may be missing, which leaves cartIds null.
		goodSureOrderbean = (GoodSureOrderbean) intent
				.getSerializableExtra("GoodSureOrderbean");
		orderTypeLei = goodSureOrderbean.orderType; // 0-->普通商品,1-->积分商品
		cartIds = (List<String>) intent.getSerializableExtra("cartIds");
		address = goodSureOrderbean.address;
		goodsList = goodSureOrderbean.goodsList;
		if (isInteger()) {
			showFuHao = getString(R.string.unit_jifen);
		}
		// 优惠券
		coupon = (MyTextViewBlack) findViewById(R.id.coupon);
		String couponTitle = goodSureOrderbean.couponTitle;
		// A blank coupon title is shown as "无".
		coupon.setText(StringUtils.isNotBlank(couponTitle) ? couponTitle : "无");
		tv_fpAddr = (TextView) findViewById(R.id.tv_fpAddr);
		linear4 = (LinearLayout) findViewById(R.id.linear4);
		tv_fpAddr.setTypeface(face1);
		tvYunfeiInteger = (TextView) findViewById(R.id.tv_yunfei_integer);
		tvYunfeiInteger.setTypeface(face2);

		tvGoodsMoneyYunfei = (TextView) findViewById(R.id.tv_goods_money_yunfei);
		tvGoodsMoneyYunfei.setTypeface(face1);
		tv_shouhuo_addr_fp = (TextView) findViewById(R.id.tv_shouhuo_addr_fp);
		tv_shouhuo_addr_fp.setTypeface(face1);
		tv_shop_shren_fp = (TextView) findViewById(R.id.tv_shop_shren_fp);
		tv_shop_shren_fp.setTypeface(face1);
		linear_choice_addr_fp = (LinearLayout) findViewById(R.id.linear_choice_addr_fp);
		tv_shouhuo_phone_fp = (TextView) findViewById(R.id.tv_shouhuo_phone_fp);
		tv_shouhuo_phone_fp.setTypeface(face1);
		mLvHeader = (MyListView) findViewById(R.id.mlv);
		linear1 = (RelativeLayout) findViewById(R.id.linear_sfyjq);
		img_next = (ImageView) findViewById(R.id.img_next);
		tv_maiStyle = (TextView) findViewById(R.id.tv_maiStyle);
		img_next1 = (ImageView) findViewById(R.id.img_next);
		tv_maiStyle.setTypeface(face2);
		tv_ly_title = (TextView) findViewById(R.id.tv_liuyan);
		tv_date = (TextView) findViewById(R.id.tv_date);
		tv_date.setTypeface(face2);
		tv_ly_title.setTypeface(face2);
		linear = (RelativeLayout) findViewById(R.id.linear_amount);
		tv_sum1 = (TextView) findViewById(R.id.tv_sum_price);
		tv_paisong = (TextView) findViewById(R.id.tv_paisong);
		tv_paisong.setTypeface(face1);
		tv_sum1.setTypeface(face2);
		tv_shouhuo_addr = (TextView) findViewById(R.id.tv_shouhuo_addr);
		tv_shouhuo_addr.setTypeface(face2);
		tv_shop_shren = (TextView) findViewById(R.id.tv_shop_shren);
		tv_shop_shren.setTypeface(face2);
		tv_shouhuo_phone = (TextView) findViewById(R.id.tv_shouhuo_phone);
		tv_shouhuo_phone.setTypeface(face2);
		linear3 = (LinearLayout) findViewById(R.id.linear3);
		et_fp_ly = (EditText) findViewById(R.id.et_fp_ly);
		et_mj_ly = (EditText) findViewById(R.id.et_mj_ly);
		et_mj_ly.setTypeface(face1);
		et_mj_ly.getPaint().setFakeBoldText(true);
		et_fp_ly.setTypeface(face1);
		cb_nm_ps = (CheckBox) findViewById(R.id.cb_nm_ps);
		cb_need_fp = (CheckBox) findViewById(R.id.cb_need_fp);
		cb_need_fp.setTypeface(face2);
		tv_clesson_num = (TextView) findViewById(R.id.tv_clesson_num);
		tv_clession_jq = (TextView) findViewById(R.id.tv_clession_jq);
		tv_yufei1 = (TextView) findViewById(R.id.tv_yufei1);
		tv_yufei = (TextView) findViewById(R.id.tv_yufei); // 运费
		tv_yufei.setTypeface(face2);
		tv_sum = (TextView) findViewById(R.id.tv_sum);
		tv_goods_money = (TextView) findViewById(R.id.tv_goods_money);
		tv_gm_button = (TextView) findViewById(R.id.tv_gm_button);
		tv_goods_money.setTypeface(face1);
		tv_gm_button.setTypeface(face2);
		tv_clesson_num.setTypeface(face2);
		tv_clession_jq.setTypeface(face2);
		tv_yufei1.setTypeface(face2);
		tv_yufei.setTypeface(face2);
		tv_sum.setTypeface(face2);
		linear_choice_addr = (LinearLayout) findViewById(R.id.linear_choice_addr);
		imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
		// 收件地址
		setAddr(address);
		// setAddr(address) on the line above has already set addressId from the bean's address, or
		// set it to "" when that address is null. The adapter lists the bean's goods lines using
		// the chosen unit label.
		headerAdapter = new MoreHeaderAdapter(goodsList, this, showFuHao);
		mLvHeader.setAdapter(headerAdapter);
		expressFree = goodSureOrderbean.expressFree;

		double expressPrice = goodSureOrderbean.expressPrice;
		// Integral branch. The goods line shows the order's points next to the user's points, read
		// from SharePreUtil under "integral". Freight is shown in yuan in separate views; for
		// example, freight 8.0 puts "¥8.0" in tvGoodsMoneyYunfei, and shopcarSubmitSingle later
		// uses that text as the popup amount.
		if (isInteger()) {
			tv_gm_button.setText("确认");
			int orderIntegral = goodSureOrderbean.orderIntegral;
			tv_goods_money.setText(orderIntegral + showFuHao + "(现有积分: "
					+ SharePreUtil.getInt("integral") + ")");
			tv_sum.setText(orderIntegral + showFuHao);
			tv_clession_jq.setText(orderIntegral + showFuHao);
			if (expressFree) {
				tvYunfeiInteger.setVisibility(View.GONE);
				tvGoodsMoneyYunfei.setVisibility(View.GONE);
			} else {
				tvYunfeiInteger.setVisibility(View.VISIBLE);
				tvGoodsMoneyYunfei.setVisibility(View.VISIBLE);
				tvYunfeiInteger.setText("¥" + expressPrice);
				tvGoodsMoneyYunfei.setText("¥" + expressPrice);
				// Smaller text leaves room for the freight view shown next to the points.
				tv_goods_money.setTextSize(11);
			}
		} else {
			// Cash branch: tv_goods_money and tv_sum show totalPrice, while tv_clession_jq shows
			// orderPrice.
			totalPrice = goodSureOrderbean.totalPrice;
			double orderPrice = goodSureOrderbean.orderPrice;
			tv_goods_money.setText(showFuHao + totalPrice);
			tv_sum.setText(showFuHao + totalPrice);
			tv_clession_jq.setText(showFuHao + orderPrice);
		}
		int totalQuantity = goodSureOrderbean.totalQuantity;
		tv_clesson_num.setText("共" + totalQuantity + "件商品");
		// The freight label is set the same way for both order types.
		if (expressFree) {
			tv_yufei.setText("¥0.0");
		} else {
			tv_yufei.setText("¥" + expressPrice);
		}
		// 是否需要选择配送时间
		selectArrivalDate = goodSureOrderbean.selectArrivalDate;
		// Without date selection, tv_maiStyle is cleared; since onClick then sends a null
		// arrivalDate, this text is not read for submission.
		if (selectArrivalDate) {
			linear1.setVisibility(View.VISIBLE);
		} else {
			linear1.setVisibility(View.GONE);
			tv_maiStyle.setText("");
		}
	}

	@Override
	public void initData() {
		super.initData();
		setTopTxt("确认订单");
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		width = dm.widthPixels;
		// One third of the screen height; showPopup doubles it. For example, a 1920 px screen
		// gives 640, and the payment popup is 1280 px tall.
		height = dm.heightPixels / 3;
		cb_need_fp.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView,
										 boolean isChecked) {
				// Checking the box shows the invoice title row (linear3) and the invoice address
				// row (linear4); unchecking hides both and clears the flags.
				if (isChecked) {
					 isNeed = true;
					linear3.setVisibility(View.VISIBLE);
					linear4.setVisibility(View.VISIBLE);
					isNeedFp = 1;
				} else {
					isNeed = false;
					linear3.setVisibility(View.GONE);
					linear4.setVisibility(View.GONE);
					isNeedFp = 0;
				}

			}
		});
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		String orderRemark;
		switch (v.getId()) {
			// 选择收件地址
			case R.id.linear_amount:
				// The field intent is reused; the request code is what tells onActivityResult
				// whether the receipt address or the invoice address was chosen.
				intent = new Intent(this, GoodsReceptAddrActivity.class);
				startActivityForResult(intent, CHOICE_ADDR);

				break;
			case R.id.linear4:
				intent = new Intent(this, GoodsReceptAddrActivity.class);
				startActivityForResult(intent, CHOICE_ADDR_FP);

				break;
			// The keyboard is hidden before the bottom date picker opens so the picker is not
			// covered; the arrow is switched back when a date is picked.
			case R.id.linear_sfyjq:
				// 选择时间
				hidenKeyBoard();
				img_next1.setImageResource(R.drawable.up_arrow);
				timePopupWindow.showAtLocation(linear1, Gravity.BOTTOM, 0, 0,
						new Date());

				break;
			case R.id.tv_gm_button:
				String invoiceTitle = null;
				orderRemark = et_mj_ly.getText().toString();
				// An addressId that is null or "" stops submission before any other check.
				if (!StringUtils.isNotBlank(addressId)) {
					PopupUtil.toast("请选择地址");
					return;
				}
				String arrivalDate;
				// arrivalDate is tv_maiStyle's text, which onTimeSelect fills as yyyy-MM-dd. If no
				// date was picked, an empty string is sent, because no check rejects it.
				if (selectArrivalDate) {
					arrivalDate = tv_maiStyle.getText().toString()
							.trim();
				}else{
					arrivalDate=null;
				}
				// The invoice checks run only when the box is checked, with the invoice address
				// checked before the title; otherwise invoiceTitle stays null.
				if (isNeed) {
					invoiceTitle = et_fp_ly.getText().toString()
							.trim();
					if (!StringUtils.isNotBlank(addressIdFp)) {
						PopupUtil.toast("请选择发票地址");
						return;
					}
					if (!StringUtils.isNotBlank(invoiceTitle)) {
						PopupUtil.toast("请填写发票抬头");
						return;
					}
				}
				// Submission goes ahead only when NetUtil.isFastDoubleClick returns false.
				if (!NetUtil.isFastDoubleClick()) {
					// 多件购买
					if (cartIds!=null) {
						// Cart path: only the cart ids are sent along with the shared fields, and
						// the RefreshGoodCar event is posted after success.
						ShopCarSubmitJson shopCarSubmitJson=new ShopCarSubmitJson();
						shopCarSubmitJson.cartIdList=cartIds;
						shopCarSubmitJson.arrivalDate=arrivalDate;
						shopCarSubmitJson.anonymous=cb_nm_ps.isChecked();
						shopCarSubmitJson.invoiceAddressId=addressIdFp;
						shopCarSubmitJson.invoiceTitle=invoiceTitle;
						shopCarSubmitJson.receiptAddressId=addressId;
						shopCarSubmitJson.remarks=orderRemark;
						shopcarSubmit(shopCarSubmitJson);// 提交订单
					}else {//单件购买
						ShopCarSubmitJsonSingle shopCarSubmitJson=new ShopCarSubmitJsonSingle();
						shopCarSubmitJson.arrivalDate=arrivalDate;
						shopCarSubmitJson.anonymous=cb_nm_ps.isChecked();
						shopCarSubmitJson.invoiceAddressId=addressIdFp;
						shopCarSubmitJson.invoiceTitle=invoiceTitle;
						shopCarSubmitJson.receiptAddressId=addressId;
						shopCarSubmitJson.remarks=orderRemark;
						List<GoodsList> goodsList=new ArrayList<>();
						// Single path: goodsId, both spec ids and the quantity are copied from
						// each bean line; an empty goodsList sends an empty list.
						if (this.goodsList.size()>0){
							for (GoodSureOrderbean.GoodsListBean goodsListBean : this.goodsList) {
								GoodsList goods=new GoodsList();
								goods.goodsId=goodsListBean.goodsId;
								goods.specOneId=goodsListBean.specOneId;
								goods.specTwoId=goodsListBean.specTwoId;
								goods.quantity=goodsListBean.quantity;
								goodsList.add(goods);
							}
						}
						shopCarSubmitJson.goodsList=goodsList;
						orderType=0;// 1-->积分商品
						if (isInteger()){
							orderType=1;
						}
						// Only the single path passes orderType; the cart call takes none.
						shopcarSubmitSingle(orderType,shopCarSubmitJson);// 提交订单
					}
				}
				break;
			default:
				break;
		}
	}

	/**
	 * Wires the click targets to this activity's onClick and builds both pickers. linear1, linear,
	 * linear4 and tv_gm_button must already have been found by initView.
	 */
	@Override
	public void initListeners() {
		super.initListeners();
		linear1.setOnClickListener(this);
		tv_gm_button.setOnClickListener(this);
		linear.setOnClickListener(this);
		linear4.setOnClickListener(this);
		timePopupWindow = new OrderTimePopupWindow(this, Type.YEAR_MONTH_DAY);
		// Both range ends are the current year, so only dates within this year can be picked.
		timePopupWindow.setRange(DateUtil.getYear(new Date()), DateUtil.getYear(new Date()));
		timePopupWindow.setOnTimeSelectListener(new OnTimeSelectListener() {

			@Override
			public void onTimeSelect(Date date) {

				tv_maiStyle.setText(getTime1(date));
				img_next1.setImageResource(R.drawable.down_arro);
			}

		});
		// This picker writes the chosen label into tv_maiStyle, the same view that holds the
		// arrival date. Item 0 is a heading label, and setSelectOptions(0) preselects it.
		sexOptions = new OptionsPickerView(this);
		sexOptions = new OptionsPickerView(this);
		sexOptionsItems.add("购买方式");
		sexOptionsItems.add("一次");
		sexOptionsItems.add("包月（每月四次）");
		sexOptionsItems.add("包季（每季十二次）");
		sexOptions.setPicker(sexOptionsItems);
		sexOptions.setSelectOptions(0);
		sexOptions.setOnOptionsSelectListener(new OnOptionsSelectListener() {
			@Override
			public void onOptionsSelect(int options1, int options2, int options3) {
				//返回的分别是三个级别的选中位置
				String tx = sexOptionsItems.get(options1);
				tv_maiStyle.setText(tx);
			}
		});
	}

	/**
	 * Rows for the payment popup. The row count is the length of AppConfig.zf_name, and
	 * currentPosition (taken from payType) marks the row that starts out checked.
	 */
	public class MyAdapter extends BaseAdapter implements View.OnClickListener {
		private int currentPosition;

		public MyAdapter(int currentPosition) {
			this.currentPosition = currentPosition;
		}

		@Override
		public int getCount() {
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

		@SuppressWarnings("deprecation")
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// ViewHolder reuse: the child views are looked up once per inflated row and stored as
			// the row's tag.
			ViewHolder holder = null;
			if (convertView == null) {
				convertView = View.inflate(MoreGoodSureOrderActivity.this,
						R.layout.pay_popup_item, null);
				holder = new ViewHolder();
				holder.mCb = (RadioButton) convertView.findViewById(R.id.cb);
				holder.mContent = (TextView) convertView
						.findViewById(R.id.tv_content);
				holder.mTitle = (TextView) convertView
						.findViewById(R.id.tv_title);
				holder.mIcon = (ImageView) convertView.findViewById(R.id.icon);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			if (position == currentPosition)
				holder.mCb.setChecked(true);

			// Only positions 0 and 1 get a title, a hint and an icon here; any other row keeps the
			// values from its inflated layout.
			if (position == 1) {
				holder.mTitle.setText("微信支付");
				holder.mContent.setText("推荐安装微信5.0及以上版本使用");
				holder.mIcon.setImageResource(R.drawable.fk_icon_wechatpay);
			}
			if (position == 0) {
				holder.mTitle.setText("支付宝支付");
				holder.mContent.setText("推荐有支付宝账号的用户使用");
				holder.mIcon.setImageResource(R.drawable.alipay_icon);
			}
			holder.mCb.setOnClickListener(this);
			// Tagging each radio button with its position lets onClick read the chosen row and
			// find the other buttons through mLv.findViewWithTag.
			holder.mCb.setTag(position);
			return convertView;
		}

		public class ViewHolder {
			RadioButton mCb;
			TextView mTitle;
			TextView mContent;
			ImageView mIcon;
		}

		@Override
		public void onClick(View v) {
			// Exclusive selection is done by hand: the tapped button is checked, the buttons with
			// the other tags are unchecked, and payType is recorded for btn_pay. For example,
			// tapping row 1 checks it, unchecks tag 0 and sets payType to 1.
			switch ((Integer) v.getTag()) {
				case 0:
					RadioButton cb_1 = (RadioButton) mLv.findViewWithTag(1);
					RadioButton cb_0 = (RadioButton) v;
					cb_0.setChecked(true);
					cb_1.setChecked(false);
					payType = 0;
					break;
				case 1:
					RadioButton rb_1 = (RadioButton) v;
					RadioButton rb_0 = (RadioButton) mLv.findViewWithTag(0);
					rb_1.setChecked(true);
					rb_0.setChecked(false);
					payType = 1;
					break;
				case 2:
					RadioButton rb_0_1 = (RadioButton) mLv.findViewWithTag(0);
					RadioButton rb_1_1 = (RadioButton) mLv.findViewWithTag(1);
					RadioButton cb_2_1 = (RadioButton) v;
					cb_2_1.setChecked(true);
					rb_0_1.setChecked(false);
					rb_1_1.setChecked(false);
					payType = 2;
					break;
			}
		}
	}

	/**
	 * Shows the payment choice sheet for a submitted order. Closing the sheet for any reason runs
	 * onDismiss, which opens the order detail screen and finishes this activity.
	 */
	public void showPopup(final String orderId, String amount) {
		View inflate = View.inflate(this, R.layout.pay_popup, null);
		View header = View.inflate(this, R.layout.pay_popup_header, null);
		// Full screen width and two thirds of the screen height; the true argument makes the popup
		// focusable.
		pw = new PopupWindow(inflate, width, height * 2, true);
		pw.setContentView(inflate);
		mLv = (ListView) inflate.findViewById(R.id.lv);
		btn_pay = (ImageView) inflate.findViewById(R.id.btn_pay);
		btn_pay.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (!NetUtil.isFastDoubleClick()) {
					// payType 0 starts the ALI_APP flow and 1 the WX_APP flow; 2 starts no
					// request. For integral orders, payMentType is then overwritten with the
					// integral label, which paySucessIntent reads later.
					switch (payType) {
						case 0:
							payMentType = getString(R.string.zhifubaozhifu);
							payZhifubao(orderId);
							break;
						case 1:
							payMentType = getString(R.string.weixinzhifu);
							payWx(orderId);
							break;
						case 2:
							break;
					}
					if (isInteger()) {
						payMentType = getString(R.string.payment_type_integral);
					}
				}
			}
		});
		// The header is added before setAdapter and shows the amount text passed in by the submit
		// callbacks.
		mLv.addHeaderView(header);
		TextView tvAmount = (TextView) header.findViewById(R.id.tv_amount);
		tvAmount.setText(amount);
		adapter = new MyAdapter(payType);
		mLv.setAdapter(adapter);
		final WindowManager.LayoutParams params = getWindow().getAttributes();
		// The activity window is dimmed to 0.6 alpha while the sheet is open; onDismiss sets it
		// back to 1 through the same params object.
		params.alpha = 0.6f;
		getWindow().setAttributes(params);
		// 点击其他地方消失
		pw.setFocusable(true);
		// Setting a background drawable lets a touch outside the focusable popup dismiss it.
		pw.setBackgroundDrawable(new BitmapDrawable());
		pw.showAtLocation(inflate, Gravity.BOTTOM, 0, 0);
		pw.setOnDismissListener(new PopupWindow.OnDismissListener() {
			// 在dismiss中恢复透明度
			@Override
			public void onDismiss() {
				params.alpha = 1f;
				getWindow().setAttributes(params);
				Logger.e("pw消失");
				showOrderDetail(orderId);
			}
		});
	}

	/**
	 * Queries a bill asynchronously and only logs its fields; the UI is not changed. The detail
	 * lines are logged only when the result code is 0.
	 */
	void getBillInfoByID(String billId) {
		BCQuery.getInstance().queryBillByIDAsync(billId, new BCCallback() {
			@Override
			public void done(BCResult result) {
				final BCQueryBillResult bcResult = (BCQueryBillResult) result;
				Log.d(TAG, "------ response info ------");
				Log.d(TAG,
						"------getResultCode------" + bcResult.getResultCode());
				Log.d(TAG, "------getResultMsg------" + bcResult.getResultMsg());
				Log.d(TAG, "------getErrDetail------" + bcResult.getErrDetail());

				if (bcResult.getResultCode() == 0) {
					Log.d(TAG, "------- bill info ------");
					BCBillOrder billInfo = bcResult.getBill();
					Log.d(TAG, "订单唯一标识符：" + billInfo.getId());
					Log.d(TAG, "订单号:" + billInfo.getBillNum());
					Log.d(TAG, "订单金额, 单位为分:" + billInfo.getTotalFee());
					Log.d(TAG,
							"渠道类型:"
									+ BCChannelTypes.getTranslatedChannelName(billInfo
									.getChannel()));
					Log.d(TAG,
							"子渠道类型:"
									+ BCChannelTypes
									.getTranslatedChannelName(billInfo
											.getSubChannel()));
					Log.d(TAG, "订单是否成功:" + billInfo.getPayResult());

					// The trade number is logged only for paid bills; unpaid bills log the revert
					// result instead.
					if (billInfo.getPayResult()) {
						Log.d(TAG, "渠道返回的交易号，未支付成功时，是不含该参数的:"
								+ billInfo.getTradeNum());
					} else {
						// 仅当线下产品(例如二维码和扫码支付)，该参数才有效
						Log.d(TAG, "订单是否被撤销，该参数仅在线下产品（例如二维码和扫码支付）有效:"
								+ billInfo.getRevertResult());
					}

					// The bill's creation time in milliseconds is wrapped in java.sql.Date so it
					// logs as a readable date.
					Log.d(TAG, "订单创建时间:" + new java.sql.Date(billInfo.getCreatedTime()));

					// optional是该订单的附加内容
					Log.d(TAG, "扩展参数:" + billInfo.getOptional());
					Log.w(TAG, "订单是否已经退款成功(用于后期查询): " + billInfo.getRefundResult());
					Log.w(TAG, "渠道返回的详细信息，按需处理: " + billInfo.getMessageDetail());
				}
			}
		});
	}

	/**
	 * Clears the BCPay state, detaches the WeChat handler and unregisters from EventBus, matching
	 * what onCreate set up.
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		BCPay.clear();
		BCPay.detachWechat();
		EventBus.getDefault().unregister(this);
	}

	/**
	 * Payment result handler shared by zfb and payToWeiXin. Its body runs on the UI thread because
	 * it shows toasts and starts activities. SUCCESS goes to paySucessIntent and CANCEL goes to
	 * the order detail for zhiFuInfo's orderId; FAIL, UNKNOWN and any other result only show a
	 * toast. Whenever a bill id comes back, getBillInfoByID logs that bill.
	 */
	BCCallback bcCallback = new BCCallback() {
		public void done(final BCResult bcResult) {
			final BCPayResult bcPayResult = (BCPayResult) bcResult;
			runOnUiThread(new Runnable() {

				@Override
				public void run() {
					String result = bcPayResult.getResult(); // 处理返回值
					if (result.equals("SUCCESS")) {
						PopupUtil.toastLong("用户支付成功");
						paySucessIntent(); // 成功
					} else if (result.equals("CANCEL")) {
						PopupUtil.toastLong("用户取消支付");
						showOrderDetail(zhiFuInfo.optional.orderId); // 用户取消
					} else if (result.equals("FAIL")) {
						// 支付失败
						String toastStr = "支付失败, 原因: " + bcPayResult.getErrCode()
								+ " # " + bcPayResult.getErrMsg() + " # "
								+ bcPayResult.getDetailInfo();
						Logger.e(toastStr);
						// A PAY_FACTOR_NOT_SET error whose detail starts with the listed prefix
						// gets a fixed explanatory message instead of the raw error text.
						if (bcPayResult.getErrMsg().equals("PAY_FACTOR_NOT_SET")
								&& bcPayResult.getDetailInfo().startsWith("支付宝参数")) {
							toastStr = "支付失败：由于支付宝政策原因，故不再提供支付宝支付的测试功能，给您带来的不便，敬请谅解";
						}
						Toast.makeText(MoreGoodSureOrderActivity.this, toastStr,
								Toast.LENGTH_LONG).show();

						if (bcPayResult.getErrMsg().equals(
								"FAIL_PLUGIN_NOT_INSTALLED")) {
						} else if (bcPayResult.getErrMsg().equals(
								"FAIL_PLUGIN_NEED_UPGRADE")) {
						}
					} else if (result.equals("UNKNOWN")) {
						Toast.makeText(MoreGoodSureOrderActivity.this, "订单状态未知",
								Toast.LENGTH_LONG).show();

					} else {
						Toast.makeText(MoreGoodSureOrderActivity.this,
								"invalid return", Toast.LENGTH_LONG).show();
					}
					if (bcPayResult.getId() != null) {
						String toutputResult = "bill id retrieved : "
								+ bcPayResult.getId();
						Log.w(TAG, toutputResult);
						getBillInfoByID(bcPayResult.getId());
					}
				}
			});
		}
	};
	/**
	 * Starts at 1, so the second row is checked when the payment sheet opens.
	 */
	int payType = 1;
	OptionsPickerView sexOptions;
	ArrayList<String> sexOptionsItems = new ArrayList<>();
	private OrderTimePopupWindow timePopupWindow;
	/**
	 * Request codes for the address picker; onActivityResult uses them to tell the receipt address
	 * from the invoice address.
	 */
	public static final int CHOICE_ADDR = 250;
	public static final int CHOICE_ADDR_FP = 251;

	/**
	 * A new formatter is made on every call; the pattern gives a four-digit year and a two-digit
	 * month and day, joined by dashes.
	 */
	public static String getTime1(Date date) {// yyyy-MM-dd
		@SuppressLint("SimpleDateFormat")
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
		return format.format(date);
	}

	/**
	 * Does nothing while zhiFuInfo is null. total_fee is divided by 100.0 for the SUM extra, so
	 * 1999 becomes "19.99". finish() removes this screen so Back does not return to the paid
	 * order.
	 */
	final void paySucessIntent() {
		if (zhiFuInfo != null) {
			intent = new Intent(this, PaymentSuccessActivity.class);
			intent.putExtra("ORDERNUM", zhiFuInfo.bill_no);
			intent.putExtra("PAYMENTTYPE", payMentType);
			if (UserDao.getLoginUserInfo() != null) {
				intent.putExtra("ACCOUNT", UserDao
						.getLoginUserInfo().getMobile());
			}
			intent.putExtra("SUM",
					String.valueOf(zhiFuInfo.total_fee / 100.0));
			intent.putExtra("TIME", System.currentTimeMillis() + "");
			intent.putExtra("orderId", zhiFuInfo.optional.orderId);
			if (isInteger()) {
				intent.putExtra("orderIntegral", zhiFuInfo.optional.orderIntegral);
			}
			startActivity(intent);
			finish();
		}
	}

	ZhifubaiBean zhiFuInfo;
	String payMentType;
	AlertDialog.Builder builder;

	/**
	 * Only RESULT_OK results are used, and each must carry an AddressEntity under "ENTITY";
	 * CHOICE_ADDR updates the receipt address and CHOICE_ADDR_FP the invoice address.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == RESULT_OK) {
			entity1 = (AddressEntity) data.getSerializableExtra("ENTITY");
			switch (requestCode) {
				case CHOICE_ADDR:
					setAddr(entity1);
					break;
				case CHOICE_ADDR_FP:
					setAddrFp(entity1);
					break;
			}
		}
	}

	/**
	 * Saves the id both in the field and through UserDao.setAddr. A null entity sets addressId to
	 * "" and hides the details, which makes submission stop with a prompt.
	 */
	public void setAddr(AddressEntity entity) {
		if (entity != null) {
			addressId = entity.addressId;
			Logger.e("收货地址:" + addressId);
			UserDao.setAddr(addressId);
			linear_choice_addr.setVisibility(View.VISIBLE);
			tv_shouhuo_addr.setText("收货地址：" + entity.consigneeArea + ","
					+ entity.consigneeAddress);
			tv_shop_shren.setText("收货人：" + entity.consigneeName);
			tv_shouhuo_phone.setText(entity.mobile);
		} else {
			addressId = "";
			UserDao.setAddr("");
			linear_choice_addr.setVisibility(View.GONE);
			tv_shouhuo_addr.setText(getString(R.string.shezhishouhuodizhi));
		}

	}

	/**
	 * Same as setAddr, but for the invoice address, which is saved through UserDao.setFPAddr.
	 */
	public void setAddrFp(AddressEntity entity) {
		if (entity != null) {
			addressIdFp = entity.addressId;
			UserDao.setFPAddr(addressIdFp);
			linear_choice_addr_fp.setVisibility(View.VISIBLE);
			tv_shouhuo_addr_fp.setText("收货地址：" + entity.consigneeArea + ","
					+ entity.consigneeAddress);
			tv_shop_shren_fp.setText("收货人：" + entity.consigneeName);
			tv_shouhuo_phone_fp.setText(entity.mobile);
		} else {
			addressIdFp = "";
			UserDao.setFPAddr("");
			linear_choice_addr_fp.setVisibility(View.GONE);
			tv_shouhuo_addr_fp.setText(getString(R.string.shezhishouhuodizhi));
		}
	}

	/**
	 * 根据addrId获取地址
	 * 收件地址：1
	 * 发票地址：2
	 */
	public void getSingleAddr(String addressId, final int flag) {
		// Fetches one address by id; flag 1 updates the receipt address and flag 2 the invoice
		// address, using the first element of the list. An empty or null result clears the
		// matching id and hides its details instead.
		MessageTask.getSingleAddr(addressId, new ApiCallBack2<List<AddressEntity>>() {
			@Override
			public void onMsgSuccess(List<AddressEntity> result) {
				super.onMsgSuccess(result);
				if (flag == 1) {
					setAddr(result.get(0));
				} else if (flag == 2) {
					setAddrFp(result.get(0));
				}
			}

			@Override
			public void onResultNullOrEmptyList(ApiResult<List<AddressEntity>> result) {
				super.onResultNullOrEmptyList(result);
				if (flag == 1) {    // 收件地址
					linear_choice_addr.setVisibility(View.GONE);
					tv_shouhuo_addr.setText("请设置您的收货地址");
					// The addressId parameter hides the field of the same name, so the field is
					// reached through the outer instance.
					MoreGoodSureOrderActivity.this.addressId = "";
					UserDao.setAddr("");
				} else if (flag == 2) { // 发票默认地址
					Logger.i("发票");
					linear_choice_addr_fp.setVisibility(View.GONE);
					tv_shouhuo_addr_fp.setText("设置您的收货地址");
					addressIdFp = "";
					UserDao.setFPAddr("");
				}
			}
		});
	}

	/**
	 * Posts RefreshGoodCar after a successful cart order, then opens the payment sheet with
	 * tv_goods_money's text as the amount.
	 */
	public void shopcarSubmit(ShopCarSubmitJson shopCarSubmitJson) {
		MessageTask.cartSubmitOrder(shopCarSubmitJson, new ApiCallBack2<OrderBackModel>() {
			@Override
			public void onMsgSuccess(OrderBackModel result) {
				super.onMsgSuccess(result);
				EventBus.getDefault().post(new RefreshGoodCar());
				PopupUtil.toast("订单已提交");
				showPopup(result.orderId, tv_goods_money.getText().toString().trim());
			}
		});
	}
	/**
	 * Integral orders that need no payment get a dialog: "兑换" pays with points through
	 * payIntegral, and "取消" opens the order detail. Integral orders that still need payment show
	 * the freight text as the amount, and cash orders show the goods total.
	 */
	public void shopcarSubmitSingle(int orderType,ShopCarSubmitJsonSingle shopCarSubmitJson) {
		MessageTask.cartSubmitOrderSingle(orderType,shopCarSubmitJson, new ApiCallBack2<OrderBackModel>() {
			@Override
			public void onMsgSuccess(OrderBackModel result) {
				super.onMsgSuccess(result);
				PopupUtil.toast("订单已提交");
				final String orderId = result.orderId;
				if (isInteger()){
					if(!result.requiredPayment){
						builder = new AlertDialog.Builder(MoreGoodSureOrderActivity.this);
						builder.setMessage(getString(R.string.dialog));
						builder.setPositiveButton("兑换", new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								payIntegral(orderId);
							}
						});
						builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								showOrderDetail(orderId);
							}
						});
						builder.show();
					}else {
						showPopup(result.orderId, tvGoodsMoneyYunfei.getText().toString().trim());
					}
				} else {
					showPopup(result.orderId, tv_goods_money.getText().toString().trim());
				}
			}
		});
	}

	/**
	 * Reuses the field intent and finishes this screen, so the order detail replaces it.
	 */
	final void showOrderDetail(String orderId) {
		intent = new Intent(this, GoodsOrderDetailsActivity.class);
		intent.putExtra("orderId", orderId);
		startActivity(intent);
		finish();
	}

	/**
	 * zhiFuInfo is stored before zfb starts the payment, because bcCallback and paySucessIntent
	 * read it once the result arrives.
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
	 * Same as payZhifubao but for the WX_APP channel; zhiFuInfo is set even when payToWeiXin then
	 * refuses to start.
	 */
	public void payWx(String orderId) {
		MessageTask.shopPayWx(orderId,
				new ApiCallBack2<ZhifubaiBean>() {
					@Override
					public void onMsgSuccess(ZhifubaiBean result) {
						super.onMsgSuccess(result);
						zhiFuInfo = result;
						payToWeiXin(result);
					}
				});
	}

	public void zfb(ZhifubaiBean result) {
		// The customer and order ids are passed in the optional map; the title, fee, bill number
		// and timeout come straight from the server's ZhifubaiBean, and the result goes to
		// bcCallback.
		Map<String, String> optional = new HashMap<String, String>();
		optional.put("customerId",result.optional.customerId);
		optional.put("orderId",result.optional.orderId);
		BCPay.PayParams payParam = new BCPay.PayParams();
		payParam.channelType = BCReqParams.BCChannelTypes.ALI_APP;
		payParam.billTitle = result.title;
		payParam.billTotalFee = result.total_fee;
		payParam.billNum = result.bill_no;
		payParam.billTimeout = result.bill_timeout;
		payParam.optional = optional;

		BCPay.getInstance(this).reqPaymentAsync(payParam,
				bcCallback);// 执行支付操作
	}

	/**
	 * 拉起微信支付
	 * @param result
	 */
	public void payToWeiXin(ZhifubaiBean result) {
		// No payment request is made unless the WeChat app is installed and supports payment; in
		// that case only a toast is shown.
		Map<String, String> optional = new HashMap<String, String>();
		optional.put("customerId",result.optional.customerId);
		optional.put("orderId",result.optional.orderId);
		if (!BCPay.isWXAppInstalledAndSupported() ||
				!BCPay.isWXPaySupported()) {
			PopupUtil.toastLong("您尚未安装微信或者安装的微信版本不支持");
		} else {
			BCPay.PayParams payParam = new BCPay.PayParams();
			payParam.channelType = BCReqParams.BCChannelTypes.WX_APP;
			payParam.billTitle = result.title;
			payParam.billTotalFee = result.total_fee;
			payParam.billNum = result.bill_no;
			payParam.billTimeout = result.bill_timeout;
			payParam.optional = optional;
			BCPay.getInstance(this).reqPaymentAsync(payParam, bcCallback);
		}
	}

	/**
	 * 积分支付
	 * @param orderId
	 */
	public void payIntegral(String orderId) {
		// Paying with points skips BeeCloud: on success it sets the integral payment label and
		// goes straight to the success screen.
		MessageTask.shopPayIntegral(orderId,
				new ApiCallBack2<ZhifubaiBean>() {
					@Override
					public void onMsgSuccess(ZhifubaiBean result) {
						super.onMsgSuccess(result);
						PopupUtil.toast(getString(R.string.pay_integral_success));
						zhiFuInfo = result;
						payMentType = getString(R.string.payment_type_integral);
						// 用户支付成功
						paySucessIntent();
					}
			});
	}

	/**
	 * Uses the decor view's window token, so the keyboard closes whichever field has focus.
	 */
	private void hidenKeyBoard() {
		imm.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
	}
}
