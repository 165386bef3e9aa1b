/*
 * Confirms a multi-item order, submits it to the server and pays for it through BeeCloud with
 * WeChat or Alipay. The cart items and goods total arrive in the launching Intent and are listed
 * by MoreHeaderAdapter, whose plus and minus buttons keep the per-row quantities, the unit count
 * and totalPrice in step with the summary labels. Tapping the buy button builds a
 * UOrderConfirmForm from those maps, the chosen address, invoice and anonymity flags and the
 * arrival date, and sends it as JSON. It then opens the payment popup. Paying needs the server's
 * OrderBackModel; bcCallback routes the payment result to PaymentSuccessActivity or a toast and
 * then queries the bill.
 */
package com.calverio.life.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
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

import com.calverio.life.R;
import com.calverio.life.base.BaseTitleActivity;
import com.calverio.life.bean.AddressEntity;
import com.calverio.life.bean.OrderBackModel;
import com.calverio.life.bean.OrderModel;
import com.calverio.life.bean.ShopCarItem;
import com.calverio.life.bean.UOrderConfirmForm;
import com.calverio.life.bean.UOrderGoodsForm;
import com.calverio.life.model.UserDao;
import com.calverio.life.net.MessageTask;
import com.calverio.life.net.callback.ApiCallBack2;
import com.calverio.life.ui.shop.activity.GoodsReceptAddrActivity;
import com.calverio.life.ui.shop.activity.PaymentSuccessActivity;
import com.calverio.life.util.DateUtil;
import com.calverio.life.util.GsonUtil;
import com.calverio.life.util.PopupUtil;
import com.calverio.life.view.MyListView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.zennovio.OptionsPopupWindow;
import com.zennovio.OptionsPopupWindow.OnOptionsSelectListener;
import com.zennovio.OrderTimePopupWindow;
import com.zennovio.OrderTimePopupWindow.OnTimeSelectListener;
import com.zennovio.OrderTimePopupWindow.Type;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * 确认订单
 */
public class MoreGoodSureOrderActivity extends BaseTitleActivity {
	/**
	 * Summary labels such as tv_yufei and tv_goods_money hold money as text with a "￥" prefix;
	 * several methods split on that sign and parse the second part, so each must keep that format.
	 */
	private TextView tv_clession_jq, tv_clesson_num, tv_goods_money,
			tv_gm_button, tv_shop_num, tv_shouhuo_addr,
			tv_shop_shren, tv_shouhuo_phone,tv_maiStyle,tv_shouhuo_addr_fp, tv_shop_shren_fp,tv_shouhuo_phone_fp,tv_fpAddr,tv_date,tv_ly_title,tv_yufei;
	private TextView tv_yufei1;
	private TextView tv_sailNum, tv_sum1, tv_sum;
	private EditText et_mj_ly, et_fp_ly;
	private CheckBox cb_need_fp, cb_nm_ps;
	private LinearLayout linear_choice_addr;
	private RelativeLayout linear,linear1;
	private RelativeLayout linear_fp;
	private LinearLayout linear3;
	private LinearLayout linear_choice_addr_fp,linear4;
	private TextView imgBtn_jian, imgBtn_add;
	private MoreHeaderAdapter headerAdapter;
	private ImageView img_next,img_next1;
	/**
	 * width is the full screen width and height a third of the screen height, measured in
	 * initData; the payment popup is twice that height.
	 */
	private int width, height;
	private String dj;
	/**
	 * Payment amount in cents (fen), computed when the buy button is tapped and passed to both
	 * payment requests.
	 */
	private Integer i;
	/**
	 * Scratch quantity shared by the plus and minus listeners; each click reloads it from the
	 * row's quantity text before changing it.
	 */
	private int num = 1;
	/**
	 * Server id of the delivery address; submission is refused while it is null. It is set by the
	 * default-address fetch and by setAddr.
	 */
	private String addressId;

	/**
	 * Row position to chosen quantity. An entry exists only after that row's plus or minus was
	 * tapped; submission treats a missing entry as 1.
	 */
	private Map<Integer, Integer> numMap;
	/**
	 * Row position to unit price in yuan, filled when a row is bound and refreshed by the quantity
	 * buttons.
	 */
	private Map<Integer, Double> itemPrice;
	// 支付方式
	private String[] zf_name = { "支付宝支付", "微信支付" };

	// 是否是匿名配送
	private short isNm;
	// 是否需要发票
	private boolean isNeed;

	// 提交的发票标记：1需要，0不需要
	private int isNeedFp;

	public static final String FONTPATH = "fonts/FZLTXHJW.ttf";
	private static final String TAG = "ShoppingCartActivity";
	public static final String FONTPATHLIGHT = "fonts/CODELIGHT.ttf";
	/**
	 * Request codes that tell onActivityResult whether the picked address is for delivery or for
	 * the invoice.
	 */
	public static final int CHOICE_ADDR = 250;
	public static final int CHOICE_ADDR_FP = 251;
	/**
	 * Starts as the number of cart rows (each counted once) and moves by one on every plus or
	 * minus tap, so it counts units, not rows.
	 */
	private int totalNum;
	/**
	 * Goods total in yuan without shipping; set from the Intent and changed by each quantity tap,
	 * then rounded to two decimals by getNum.
	 */
	private float totalPrice;
	private Map<Integer, String> goodsIds;
	ArrayList<ShopCarItem> selectEntity;
	// 0支付宝 1微信
	private int payType = 1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_moresure_order_shop);
		
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
		
		// Live mode with the app credentials; this must happen before any BCPay or BCQuery call.
		BeeCloud.setSandbox(false);
		BeeCloud.setAppIdAndSecret("YOUR_BEECLOUD_APP_ID", "YOUR_BEECLOUD_APP_SECRET");

		// initWechatPay returns null on success and an error description otherwise, which is shown
		// to the user.
		String info = BCPay.initWechatPay(MoreGoodSureOrderActivity.this, "YOUR_WECHAT_APP_ID");
		if (info != null) {
			Toast.makeText(MoreGoodSureOrderActivity.this, "微信初始化失败：" + info,
					Toast.LENGTH_LONG).show();
		}
		
	}

	@Override
	public void initView() {
		super.initView();
		getClassAddr();
		// lightFace is applied to tv_goods_money only, and mFace is set on that view again further
		// down.
		Typeface lightFace = Typeface.createFromAsset(getAssets(), FONTPATHLIGHT);
		Typeface mFace = Typeface.createFromAsset(getAssets(),FONTPATH);
		{
			numMap = new HashMap<Integer, Integer>();
			itemPrice = new HashMap<Integer, Double>();
			goodsIds = new HashMap<Integer, String>();
			
			adapter = new MyAdapter();
			
			tv_fpAddr = (TextView) findViewById(R.id.tv_fpAddr);
			linear4 = (LinearLayout) findViewById(R.id.linear4);
			linear4.setOnClickListener(this);
			tv_fpAddr.setTypeface(mFace);
			
			tv_shouhuo_addr_fp = (TextView) findViewById(R.id.tv_shouhuo_addr_fp);
			tv_shouhuo_addr_fp.setTypeface(mFace);
			tv_shop_shren_fp = (TextView) findViewById(R.id.tv_shop_shren_fp);
			tv_shop_shren_fp.setTypeface(mFace);
			linear_choice_addr_fp = (LinearLayout) findViewById(R.id.linear_choice_addr_fp);
			tv_shouhuo_phone_fp = (TextView) findViewById(R.id.tv_shouhuo_phone_fp);
			tv_shouhuo_phone_fp.setTypeface(mFace);
			
			mLvHeader = (MyListView) findViewById(R.id.lv_header);
			
			linear1 = (RelativeLayout)findViewById(R.id.linear1);
			img_next = (ImageView)findViewById(R.id.img_next1);
			tv_maiStyle = (TextView) findViewById(R.id.tv_maiStyle);
			img_next1 = (ImageView) findViewById(R.id.img_next1);

			tv_maiStyle.setTypeface(mFace);
			tv_ly_title = (TextView) findViewById(R.id.tv_ly_title);
			tv_date = (TextView) findViewById(R.id.tv_date);
			tv_date.setTypeface(mFace);
			tv_ly_title.setTypeface(mFace);
			linear = (RelativeLayout)findViewById(R.id.linear);
			
			tv_sum1 = (TextView) findViewById(R.id.tv_sum1);
			tv_sum1.setTypeface(mFace);
			tv_shouhuo_addr = (TextView) findViewById(R.id.tv_shouhuo_addr);
			tv_shouhuo_addr.setTypeface(mFace);
			tv_shop_shren = (TextView) findViewById(R.id.tv_shop_shren);
			tv_shop_shren.setTypeface(mFace);
			tv_shouhuo_phone = (TextView) findViewById(R.id.tv_shouhuo_phone);
			tv_shouhuo_phone.setTypeface(mFace);

			// 共几件商品
			tv_sailNum = (TextView) findViewById(R.id.tv_sailNum);
			tv_sailNum.setTypeface(mFace);

			// 减少和增加按钮
			imgBtn_jian = (TextView) findViewById(R.id.imgBtn_jian);
			tv_shop_num = (TextView) findViewById(R.id.tv_shop_num);
			imgBtn_add = (TextView) findViewById(R.id.imgBtn_add);

			linear3 = (LinearLayout) findViewById(R.id.linear3);

			et_fp_ly = (EditText) findViewById(R.id.et_fp_ly);
			et_mj_ly = (EditText) findViewById(R.id.et_mj_ly);
			et_mj_ly.setTypeface(mFace);
			et_fp_ly.setTypeface(mFace);

			cb_nm_ps = (CheckBox) findViewById(R.id.cb_nm_ps);
			cb_need_fp = (CheckBox) findViewById(R.id.cb_need_fp);
			cb_need_fp.setTypeface(mFace);

			tv_clesson_num = (TextView) findViewById(R.id.tv_clesson_num);
			tv_clession_jq = (TextView) findViewById(R.id.tv_clession_jq);

			tv_yufei1 = (TextView)findViewById(R.id.tv_yufei1);
			tv_yufei = (TextView) findViewById(R.id.tv_yunfei);// 运费
			tv_sum = (TextView) findViewById(R.id.tv_sum);
			tv_goods_money = (TextView) findViewById(R.id.tv_goods_money);

			tv_gm_button = (TextView) findViewById(R.id.tv_gm_button);

			tv_goods_money.setTypeface(lightFace);
			tv_gm_button.setTypeface(mFace);
			tv_clesson_num.setTypeface(mFace);
			tv_clession_jq.setTypeface(mFace);
			tv_yufei1.setTypeface(mFace);
			tv_yufei.setTypeface(mFace);
			tv_sum.setTypeface(mFace);
			tv_goods_money.setTypeface(mFace);

			linear_choice_addr = (LinearLayout) findViewById(R.id.linear_choice_addr);
			
			// Kept for hidenKeyBoard, which runs before the date picker opens.
			imm = (InputMethodManager) getSystemService(MoreGoodSureOrderActivity.this.INPUT_METHOD_SERVICE);
			
		}

		selectEntity = new ArrayList<ShopCarItem>();
		// Replaces the empty list with the cart rows sent by the caller under "LIST"; the adapter
		// below falls back to an empty list when this is null.
		selectEntity = (ArrayList<ShopCarItem>) getIntent().getExtras()
				.getSerializable("LIST");
		totalPrice = getIntent().getFloatExtra("TOTALPRICE", 0f);
		headerAdapter = new MoreHeaderAdapter(selectEntity,MoreGoodSureOrderActivity.this);
		// Every row starts at quantity 1, so the initial unit count equals the row count.
		totalNum = headerAdapter.getCount();
		mLvHeader.setAdapter(headerAdapter);
	}

	@Override
	public void initData() {
		super.initData();
		setTopTxt("确认订单");
		
		DisplayMetrics mDm = new DisplayMetrics();
		this.getWindowManager().getDefaultDisplay().getMetrics(mDm);
		width = mDm.widthPixels;
		// A third of the screen height; showPopup doubles it.
		height = mDm.heightPixels / 3;
		cb_need_fp.setOnCheckedChangeListener(new OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				// The invoice flag drives two fields: isNeed decides whether invoice contact text
				// is sent, and isNeedFp is the 1/0 value submitted.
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
		cb_nm_ps.setOnCheckedChangeListener(new OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				if (isChecked) {
					// Submitted as the anonymous-delivery flag: 1 when checked, 0 otherwise.
					isNm =  1 ;
				} else {
					isNm = 0 ;
				}
			}
		});
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);

		switch (v.getId()) {
		case R.id.linear1:
			// Hides the keyboard so it does not cover the date picker at the bottom of the screen.
			hidenKeyBoard();
			img_next1.setImageResource(R.drawable.top);
			timePopupWindow.showAtLocation(linear1, Gravity.BOTTOM, 0, 0,
					new Date());
			break;
		case R.id.linear://收货地址
			// Opens the address list in choosing mode; the result returns through onActivityResult
			// with CHOICE_ADDR.
			Intent i = new Intent(MoreGoodSureOrderActivity.this,GoodsReceptAddrActivity.class);
			i.putExtra("CHOICE", "1");
			startActivityForResult(i, CHOICE_ADDR);
			break;
		case R.id.linear4:
			// Clears the last picked address before choosing an invoice address, so only the new
			// result is used.
			entity1 = null;
			Intent intent = new Intent(MoreGoodSureOrderActivity.this,
					GoodsReceptAddrActivity.class);
			intent.putExtra("CHOICE", "1");
			startActivityForResult(intent, CHOICE_ADDR_FP);
			break;
		case R.id.tv_gm_button:
			// Amount in cents = (goods total + shipping) * 100, rounded. For example totalPrice
			// 12.5 and shipping text "￥3.0" give 15.5 * 100 = 1550. Rounding absorbs float error
			// such as 1549.9999.
			this.i = Math.round((totalPrice + Float.parseFloat(tv_yufei
					.getText().toString().split("￥")[1])) * 100);
			String str = null;
			
			//1.确认订单下单，提交方式：JSON
			UOrderConfirmForm form =new UOrderConfirmForm();
			// The amount sent is the goods total alone; shipping appears only in the payment
			// amount and the labels.
			form.setAmount(totalPrice);
			form.setCustomerId(UserDao.getUserId());
			form.setCustomerName(UserDao.getUserName());
			form.setInvoiceTitle(et_fp_ly.getText().toString());
			form.setIsAnonymous(isNm);
			form.setIsInvoice(isNeedFp);
			form.setOrderType(0);
			// The arrival date is whatever tv_maiStyle shows: a yyyy-MM-dd date from the time
			// picker or a text option from the options picker.
			form.setArivedDate(tv_maiStyle.getText().toString());
			form.setQuantity(totalNum);
			
			form.setUserMessage(et_mj_ly.getText().toString());
			
			//2.订单商品列表
			List<UOrderGoodsForm> list=new ArrayList<UOrderGoodsForm>();
		// Builds one goods line per cart row, in the same order as the adapter. The first row
		// without a SKU stops the whole submission, and nothing is sent.
		for (int j = 0; j < selectEntity.size(); j++) {
			UOrderGoodsForm good =new UOrderGoodsForm();
			
			if (numMap.get(j) != null) {
				good.setBuyNum(numMap.get(j));
			} else {
				good.setBuyNum(1);
			}
			good.setCustomerId(UserDao.getUserId());
			// goodsIds and itemPrice are filled in the adapter's getView, so they hold values only
			// for rows that have been bound.
			good.setGoodsId(goodsIds.get(j));
			good.setGoodsType(0);
			good.setPrice(itemPrice.get(j));
			if (selectEntity.get(j).skuList != null
					&& selectEntity.get(j).skuList.size() > 0) {
				// The first SKU of the item is always used for the order line.
				good.setSkuId(selectEntity.get(j).skuList.get(0).getFnId());
			} else {
				PopupUtil.toast("没有库存了！");
				return;
			}
			list.add(good);
		}
		form.setList(list);
		
		
		//3.订单地址
		if (addressId == null) {
			// Checked after the goods lines are built, so a missing SKU is reported before a
			// missing address.
			PopupUtil.toast("请选择地址");
			return;
		} else {
			form.setAddressId(addressId);
		}

		//4.订单备注信息
		//发票主题
		
		 if (isNeed) {
				// Invoice contact is sent as "address&phone&recipient" taken from the invoice
				// address labels, including any "收货地址："/"收货人：" prefixes they carry.
				String info =	tv_shouhuo_addr_fp.getText().toString()+ "&"+ 
						tv_shouhuo_phone_fp.getText().toString() + "&"+
						tv_shop_shren_fp.getText().toString();
				form.setFnInvoiceContent(info);
			} else {
				form.setFnInvoiceContent("");
			}
		
			str = GsonUtil.toJson(form);
			// A server reply with fnPayStatus 1 blocks resubmission. Otherwise the order is sent
			// asynchronously and the payment popup opens at once, before the reply arrives; the
			// pay button checks for that reply.
			if (orderBackModel != null && orderBackModel.fnPayStatus == 1) {
				PopupUtil.toast("该订单已经提交过");
			} else {
				submitOrder(str);
				showPopup(tv_goods_money.getText().toString());
			}
			
			break;
		default:
			break;
		}
	}

	@Override
	public void initListeners() {
		super.initListeners();
		
		linear1.setOnClickListener(this);
		imgBtn_add.setOnClickListener(this);
		imgBtn_jian.setOnClickListener(this);
		tv_gm_button.setOnClickListener(this);
		linear_choice_addr.setOnClickListener(this);
		linear.setOnClickListener(this);
		
		// The date picker's year range starts and ends at the current year, so only dates in this
		// year can be picked.
		timePopupWindow = new OrderTimePopupWindow(this,
				Type.YEAR_MONTH_DAY);
		timePopupWindow.setRange(DateUtil.getYear(new Date()),
				DateUtil.getYear(new Date()));
		timePopupWindow.setOnTimeSelectListener(new OnTimeSelectListener() {
			@Override
			public void onTimeSelect(Date date) {
				// A picked date replaces the text in tv_maiStyle, which later becomes the order's
				// arrival date.
				tv_maiStyle.setText(getTime1(date));
				img_next1.setImageResource(R.drawable.next);
			}
		});
		sumMoney = dj;
		sexOptions = new OptionsPopupWindow(this);
		sexOptions= new OptionsPopupWindow(this);
		// Index 0 is a heading entry; picking it still writes its text into tv_maiStyle.
		sexOptionsItems.add("购买方式");
		sexOptionsItems.add("一次");
		
		sexOptionsItems.add("包月（每月四次）");
		sexOptionsItems.add("包季（每季十二次）");
		sexOptions.setPicker(sexOptionsItems);
		sexOptions.setSelectOptions(0);
		sexOptions.setOnoptionsSelectListener(new OnOptionsSelectListener() {
			@Override
			public void onOptionsSelect(int options1, int option2, int options3) {
				String tx = sexOptionsItems.get(options1);
				tv_maiStyle.setText(tx);
			}
		});
	}

	

	/**
	 * Builds and shows the payment chooser each time it is called: a new PopupWindow whose list
	 * shows the two payment rows under a header with the amount text. The text must contain "￥",
	 * because the part after it becomes sumMoney for the success screen.
	 */
	public void showPopup(String yuan) {
		View v = View.inflate(MoreGoodSureOrderActivity.this,
				R.layout.show_pw_zhifu, null);
		View viewHeader = View.inflate(MoreGoodSureOrderActivity.this,
				R.layout.zhifu_lv_header, null);

		sumMoney = yuan.split("￥")[1];
		pw = new PopupWindow(v, width, height * 2, true);
		pw.setContentView(v);
		
		mLv = (ListView) v.findViewById(R.id.lv_zhifu);
		btn_pay = (ImageView) v.findViewById(R.id.btn_pay);
		
		
		btn_pay.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Submission is asynchronous, so orderBackModel stays null until the server
				// replies; paying before then is refused.
				if (orderBackModel == null) {
					PopupUtil.toast("订单尚未提交成功");
					return;
				}
				// payType is set by the radio buttons in MyAdapter and defaults to WeChat.
				switch (payType) {
				// 支付宝支付
				case 0:
					payMentType = "支付宝支付";
						zfb(i);
					break;
				// 微信支付
				case 1:
					payMentType = "微信支付";
					payToWeiXin(i);
					break;
				default:
					break;
				}
			}
		});
		mLv.setAdapter(adapter);
		// The header is added after setAdapter on this new ListView.
		mLv.addHeaderView(viewHeader);
		TextView tv_zjshow = (TextView) viewHeader
				.findViewById(R.id.tv_zjshow);
		tv_zjshow.setText(yuan);

		final WindowManager.LayoutParams lp = getWindow().getAttributes();
		// Dims the activity window while the popup is open; the dismiss listener restores full
		// opacity.
		lp.alpha = (float) 0.6;
		getWindow().setAttributes(lp);

		pw.setFocusable(true);
		// A non-null background lets a touch outside the popup dismiss it.
		pw.setBackgroundDrawable(new BitmapDrawable());
		pw.showAtLocation(v, Gravity.BOTTOM, 0, 0);
		pw.setOnDismissListener(new PopupWindow.OnDismissListener() {
			@Override
			public void onDismiss() {
				lp.alpha = 1;
				getWindow().setAttributes(lp);
			}
		});
	}

	// 微信支付
	public void payToWeiXin(Integer i) {
		// Sent as the extra parameters of the WeChat request.
		final Map<String, String> mapOptional = new HashMap<String, String>();
		mapOptional.put("testkey1", "测试value值1");
		// Asks BeeCloud only when WeChat is installed and its version supports payment; otherwise
		// a toast is shown and no request is made.
		if (BCPay.isWXAppInstalledAndSupported() && BCPay.isWXPaySupported()) {
			// The order number is used both as the bill title and as the bill number, and i is the
			// amount in cents.
			BCPay.getInstance(MoreGoodSureOrderActivity.this)
					.reqWXPaymentAsync(orderBackModel.fnOrderNo,// 订单标题
							i, 
							orderBackModel.fnOrderNo, mapOptional,
							bcCallback);
		} else {
			Toast.makeText(
					MoreGoodSureOrderActivity.this,
					"您尚未安装微信或者安装的微信版本不支持",
					Toast.LENGTH_LONG).show();
		}
	}

	/**
	 * BeeCloud回调函数
	 */
	BCCallback bcCallback = new BCCallback() { 

		// BeeCloud calls this off the UI thread, so the result is handled inside runOnUiThread.
		public void done(final BCResult bcResult) { 
			final BCPayResult bcPayResult = (BCPayResult) bcResult;

			// 结果处理，切换到UI线程

			MoreGoodSureOrderActivity.this.runOnUiThread(new Runnable() {
				public void run() {
					String result = bcPayResult.getResult();
					if (result.equals("SUCCESS")) { // 支付成功
						Toast.makeText(MoreGoodSureOrderActivity.this,
								"用户支付成功", Toast.LENGTH_LONG).show();
						Intent i = new Intent(MoreGoodSureOrderActivity.this,
								PaymentSuccessActivity.class);
						// The success screen gets the order number, payment method name, account
						// mobile when logged in, the amount text and the current time in
						// milliseconds.
						i.putExtra("ORDERNUM" , orderBackModel.fnOrderNo);
						i.putExtra("PAYMENTTYPE", payMentType);
						
						if (UserDao.getLoginUserInfo() != null) {
							i.putExtra("ACCOUNT", UserDao.getLoginUserInfo().getMobile());
						}
						i.putExtra("SUM", sumMoney);
						i.putExtra("TIME", "" + System.currentTimeMillis());
						startActivity(i);
					}
					else if (result.equals("CANCEL")) {
						Toast.makeText(MoreGoodSureOrderActivity.this,
								"用户取消支付", Toast.LENGTH_LONG).show();
					}
					else if (result.equals("FAIL")) { // 支付失败
						String toastMsg = "支付失败, 原因: " + bcPayResult.getErrCode()
								+ " # " + bcPayResult.getErrMsg() + " # "
								+ bcPayResult.getDetailInfo();
						// One specific Alipay configuration failure gets a fixed explanatory
						// message instead of the raw error fields.
						if (bcPayResult.getErrMsg().equals(
								"PAY_FACTOR_NOT_SET")
								&& bcPayResult.getDetailInfo().startsWith(
										"支付宝参数")) {
							toastMsg = "支付失败：由于支付宝政策原因，故不再提供支付宝支付的测试功能，给您带来的不便，敬请谅解";
						}
						Toast.makeText(MoreGoodSureOrderActivity.this,
								toastMsg,
								Toast.LENGTH_LONG).show();
						if (bcPayResult.getErrMsg().equals(
								"FAIL_PLUGIN_NOT_INSTALLED")) {
						} else if (bcPayResult
								.getErrMsg()
								.equals("FAIL_PLUGIN_NEED_UPGRADE")) {

						}
					}
					else if (result.equals("UNKNOWN")) { // 无结果
						Toast.makeText(MoreGoodSureOrderActivity.this,
								"订单状态未知", Toast.LENGTH_LONG).show();
					} else {
						Toast.makeText(MoreGoodSureOrderActivity.this,
								"invalid return", Toast.LENGTH_LONG).show();
					}

					// 有billID时查询订单详情
					if (bcPayResult.getId() != null) {
						Log.w(TAG, "bill id retrieved : "
								+ bcPayResult.getId());
						getBillInfoByID(bcPayResult.getId());
					}

				}
			});
		}
	};

	// 通过getBillID的方式获取订单详情
	void getBillInfoByID(String billId) {

		// Queries the bill by id and only logs it; a result code of 0 means success and anything
		// else skips the bill details.
		BCQuery.getInstance().queryBillByIDAsync(billId,
				new BCCallback() {
					public void done(final BCResult bcResult) {
						final BCQueryBillResult bcQueryResult = (BCQueryBillResult) bcResult;
						
						Log.d(TAG, "------ response info ------");
						Log.d(TAG, "------getResultCode------"+bcQueryResult.getResultCode());
						Log.d(TAG, "------getResultMsg------"+bcQueryResult.getResultMsg());
						Log.d(TAG, "------getErrDetail------"+bcQueryResult.getErrDetail());
						
						//非0失败，可打印错误信息
						if(bcQueryResult.getResultCode()==0){
							Log.d(TAG, "------- bill info ------");
							
							BCBillOrder billOrder = bcQueryResult.getBill();

							Log.d(TAG, "订单唯一标识符：" + billOrder.getId());
							Log.d(TAG, "订单号:" + billOrder.getBillNum());
							// Total fee is in fen (cents), matching the amount sent in the payment
							// request.
							Log.d(TAG, "订单金额, 单位为分:" + billOrder.getTotalFee());
							Log.d(TAG, "渠道类型:" + BCReqParams.BCChannelTypes.getTranslatedChannelName(billOrder.getChannel()));
							Log.d(TAG, "子渠道类型:" + BCReqParams.BCChannelTypes.getTranslatedChannelName(billOrder.getSubChannel()));
							Log.d(TAG,"订单是否成功:" + billOrder.getPayResult());
							if(billOrder.getPayResult()){
								Log.d(TAG,
										"渠道返回的交易号，未支付成功时，是不含该参数的:"
												+ billOrder.getTradeNum());
								
							}else{
								Log.d(TAG,
										"订单是否被撤销，该参数仅在线下产品（例如二维码和扫码支付）有效:"
												+ billOrder.getRevertResult()); 
							}
							
						    // Created time is epoch milliseconds; wrapping it in java.sql.Date
						    // prints only the date.
						    Log.d(TAG,"订单创建时间:"+new java.sql.Date(billOrder.getCreatedTime()));
				
							Log.d(TAG, "扩展参数:" + billOrder.getOptional());
							Log.w(TAG, "订单是否已经退款成功(用于后期查询): "+ billOrder.getRefundResult());
							Log.w(TAG, "渠道返回的详细信息，按需处理: "+ billOrder.getMessageDetail());
						}
					}
				});
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

		//使用过BCPay支付功能，都应该在destroy中加上该函数
		BCPay.clear();

		BCPay.detachWechat();
		BCPay.detachBaiduPay();
	}

	public void zfb(Integer i) {
		// The extra parameters are passed with the Alipay request.
		Map<String,String> mapOptional = new HashMap<String,String>();
		mapOptional.put("客户端", "安卓");
		mapOptional.put("consumptioncode", "consumptionCode");
		mapOptional.put("money","2");
		// Same request shape as the WeChat path: order number as title and bill number, amount i
		// in cents, shared bcCallback.
		BCPay.getInstance(MoreGoodSureOrderActivity.this).reqAliPaymentAsync(orderBackModel.fnOrderNo, //订单标题
				i, //订单金额(分)
				orderBackModel.fnOrderNo, //订单流水号
				mapOptional, //扩展参数(可以null)
				bcCallback);//支付完成后回调入口
		
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Any non-OK result, such as backing out of the chooser, leaves the current address
		// untouched.
		if (resultCode == RESULT_OK) {
			 // A null ENTITY means the chooser returned a pickup point: only its ADDRESS text is
			 // shown with a "自提：" prefix, the detail row is hidden and addressId is not changed.
			 entity1 = (AddressEntity) data.getSerializableExtra("ENTITY");
			switch (requestCode) {
			case CHOICE_ADDR:
				if (entity1 != null) {
					setAddr(entity1);
				} else {
					linear_choice_addr.setVisibility(View.GONE);
					tv_shouhuo_addr.setText("自提："+data.getStringExtra("ADDRESS"));
				}
				break;
			case CHOICE_ADDR_FP:
				if (entity1 != null) {
					setAddrFp(entity1);
				} else {
					linear_choice_addr_fp.setVisibility(View.GONE);
					tv_shouhuo_addr_fp.setText("自提："+data.getStringExtra("ADDRESS"));
				}
				break;
			}
		}
	}
	
	/**
	 * Updates only the invoice address labels; these labels are joined into the invoice content on
	 * submission, and no id is kept.
	 */
	public void setAddrFp(AddressEntity entity) {
		if (entity != null) {
			linear_choice_addr_fp.setVisibility(View.VISIBLE);
			tv_shouhuo_addr_fp.setText("收货地址：" + entity.consigneeArea);
			tv_shop_shren_fp.setText("收货人：" + entity.consigneeName);
			tv_shouhuo_phone_fp.setText(entity.mobile);
		}
	}

	/**
	 * Records the address id used for submission and shows the address, recipient and phone.
	 */
	public void setAddr(AddressEntity entity) {
		if (entity != null) {
			addressId = entity.addressId;
			linear_choice_addr.setVisibility(View.VISIBLE);
			tv_shouhuo_addr.setText("收货地址：" + entity.consigneeArea);
			tv_shop_shren.setText("收货人：" + entity.consigneeName);
			tv_shouhuo_phone.setText(entity.mobile);
		}
	}

	/**
	 * Lists the two payment choices from zf_name: row 0 is Alipay and row 1 WeChat. Each radio
	 * button is tagged with its row index, so a click finds the other button by tag, unchecks it
	 * and stores the choice in payType.
	 */
	public class MyAdapter extends BaseAdapter implements OnClickListener {

		@Override
		public int getCount() {
			return zf_name.length;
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
			ViewHolder vh = null;
			if (convertView == null) {
				convertView = View.inflate(MoreGoodSureOrderActivity.this,
						R.layout.zhifu_pw_item, null);
				vh = new ViewHolder();
				vh.mCb = (RadioButton) convertView.findViewById(R.id.cb_zhifu);
				vh.mContent = (TextView) convertView
						.findViewById(R.id.tv_zhifu_content);
				vh.mTitle = (TextView) convertView
						.findViewById(R.id.tv_zhifu_name);
				vh.mIcon = (ImageView) convertView
						.findViewById(R.id.img_zhifu_icon);
				convertView.setTag(vh);
			} else {
				vh = (ViewHolder) convertView.getTag();
			}
			// Row 1 starts checked, matching payType's default of 1.
			if(position == 1){
				vh.mCb.setChecked(true);
			}
			if (position == 1) {
				vh.mTitle.setText("微信支付");
				vh.mContent.setText("推荐安装微信5.0及以上版本使用");
				vh.mIcon.setImageResource(R.drawable.weixin_zf);
			} 
			if (position == 0) {
				vh.mTitle.setText("支付宝支付");
				vh.mContent.setText("推荐有支付宝账号的用户使用");
				vh.mIcon.setImageResource(R.drawable.zfb);
			} 
			vh.mCb.setOnClickListener(this);
			vh.mCb.setTag(position);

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
			RadioButton mRb = (RadioButton) v;
			// The tag set in getView is an Integer row index; findViewWithTag compares tags with
			// equals, so a boxed 0 or 1 finds the matching radio button in mLv.
			int p = (Integer) mRb.getTag();
			switch (p) {
			case 0:// 支付宝
				RadioButton wx = (RadioButton) mLv.findViewWithTag(1);
				mRb.setChecked(true);
				wx.setChecked(false);
				payType = 0;
				break;
			case 1:// 微信
				RadioButton zfb = (RadioButton) mLv.findViewWithTag(0);
				mRb.setChecked(true);
				zfb.setChecked(false);
				payType = 1;
				break;
			case 2:
				RadioButton zfb1 = (RadioButton) mLv.findViewWithTag(0);
				RadioButton wx1 = (RadioButton) mLv.findViewWithTag(1);
				mRb.setChecked(true);
				zfb1.setChecked(false);
				wx1.setChecked(false);
				payType = 2;
				break;
			}

		}
	}

	/**
	 * Lists the cart rows in the order screen. Binding each row records its goods id and unit
	 * price in the activity's maps, and binding the last row refreshes the summary totals.
	 */
	public class MoreHeaderAdapter extends BaseAdapter {
		private List<ShopCarItem> list;
		private Context context;
		private int p = -1;
		private Typeface face;
		public static final String FONTPATHLIGHT = "fonts/CODELIGHT.ttf";
		public static final String FONTPATH = "fonts/FZLTXHJW.ttf";
		private ImageLoader imageLoader;// 异步加载图片的工具类
		private DisplayImageOptions options; // 初始化相关属性

		public MoreHeaderAdapter(List<ShopCarItem> newList, Context context) {
			// A null or empty list becomes a new empty list, so list is never null afterwards.
			if (newList != null && newList.size() > 0) {
				list = newList;
			} else {
				list = new ArrayList<ShopCarItem>();
			}
			face = Typeface.createFromAsset(context.getAssets(), FONTPATH);
			this.context = context;
			imageLoader = ImageLoader.getInstance();
			// 初始化图片的相关属性
			options = new DisplayImageOptions.Builder()
					.showImageOnLoading(R.drawable.left_zhanwei)
					.showImageForEmptyUri(R.drawable.left_zhanwei)
					.showImageOnFail(R.drawable.left_zhanwei).cacheInMemory(true)
					.cacheOnDisc(true).considerExifParams(true)
					.bitmapConfig(Bitmap.Config.RGB_565).build();

		}

		public void clear() {
			list.clear();
			notifyDataSetChanged();
		}

		public void addList(List<ShopCarItem> newList) {
			if (newList != null && newList.size() > 0) {
				list.addAll(newList);
				notifyDataSetChanged();
			}
		}

		public void remove(int position) {
			list.remove(position);
			notifyDataSetChanged();
		}

		@Override
		public int getCount() {
			return list != null && list.size() > 0 ? list.size() : 0;

		}

		@Override
		public Object getItem(int position) {
			return list.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder vh = null;

			if (convertView == null) {
				convertView = View.inflate(context,
						R.layout.more_order_list_item, null);
				vh = new ViewHolder();
				vh.img_shop_sp = (ImageView) convertView
						.findViewById(R.id.img_shop_sp);
				vh.tv_shop_jq = (TextView) convertView
						.findViewById(R.id.tv_shop_jq);
				vh.tv_shop_title = (TextView) convertView
						.findViewById(R.id.tv_shop_title);
				vh.tv_shop_num = (TextView) convertView
						.findViewById(R.id.tv_shop_num);
				vh.imgBtn_add = (TextView) convertView
						.findViewById(R.id.imgBtn_add);
				vh.imgBtn_jian = (TextView) convertView
						.findViewById(R.id.imgBtn_jian);

				convertView.setTag(vh);
			} else {
				vh = (ViewHolder) convertView.getTag();
			}
			vh.tv_shop_jq.setTypeface(face);
			vh.tv_shop_title.setTypeface(face);
			vh.tv_shop_num.setTypeface(face);
			// The quantity view is tagged with its row position so the plus and minus listeners
			// can find it through mLvHeader.findViewWithTag.
			vh.tv_shop_num.setTag(position);
			vh.tv_shop_title.setText(list.get(position).fnGoodsName);
			// goodsIds is keyed by row position and used by the buy button to build the order
			// lines.
			goodsIds.put(position, list.get(position).fnGoodsId);
			if (list.get(position).skuList != null
					&& list.get(position).skuList.size() > 0) {
				// The displayed unit price is the first SKU's price; a row without SKUs shows
				// "￥0.0" and a placeholder image.
				vh.tv_shop_jq.setText("￥"
						+ list.get(position).skuList.get(0).getFnPrice());
				imageLoader.displayImage(list.get(position).skuList.get(0)
						.getFnAttachment(), vh.img_shop_sp, options);
			} else {
				vh.tv_shop_jq.setText("￥0.0");
				imageLoader.displayImage(null, vh.img_shop_sp, options);
			}
			// Each listener captures the price text now shown, so quantity changes use this unit
			// price.
			vh.imgBtn_add.setOnClickListener(new MyAddClickListener(position,
					vh.tv_shop_jq.getText().toString()));
			vh.imgBtn_jian.setOnClickListener(new MyReduceBtnClickListener(
					position, vh.tv_shop_jq.getText().toString()));
			// Parses the price back out of the label, for example "￥9.9" → 9.9.
			itemPrice.put(
					position,
					Double.parseDouble(vh.tv_shop_jq.getText().toString()
							.split("￥")[1]));

			// Only when the last row is bound are the unit count and the totals (goods plus
			// shipping) written to the summary labels.
			if ((position + 1) == getCount()) {
				tv_clesson_num.setText("共" + totalNum + "件商品");
				tv_clession_jq.setText("￥"
						+ (totalPrice + Float.parseFloat(tv_yufei
								.getText().toString().split("￥")[1])));

				tv_sum.setText("￥"
						+ (totalPrice + Float.parseFloat(tv_yufei
								.getText().toString().split("￥")[1])));
				tv_goods_money.setText("￥"
						+ (totalPrice + Float.parseFloat(tv_yufei
								.getText().toString().split("￥")[1])));

			}
			return convertView;
		}

		public class ViewHolder {
			ImageView img_shop_sp;
			TextView tv_shop_jq;
			TextView tv_shop_title;
			TextView tv_shop_num;
			TextView imgBtn_jian;
			TextView imgBtn_add;
		}

		/**
		 * 减少的点击事件
		 */
		public class MyReduceBtnClickListener implements OnClickListener {
			/**
			 * Decreases a row's quantity, but never below 1. Each step subtracts one unit price
			 * from totalPrice and refreshes the count and the three total labels.
			 */
			private int position;
			private String jq;

			public MyReduceBtnClickListener(int position, String jq) {
				this.position = position;
				this.jq = jq;
			}

			@Override
			public void onClick(View v) {
				TextView tv = (TextView) mLvHeader.findViewWithTag(position);
				// The current quantity is read back from the row's label instead of from numMap.
				num = Integer.parseInt(tv.getText().toString());
				// At quantity 1 nothing changes; the label is rewritten with the same value.
				if (num > 1) {
					totalNum--;
					num--;
					tv.setText("" + num);
					numMap.put(position, num);
					itemPrice.put(position, Double.parseDouble(jq.split("￥")[1]));
					tv_clesson_num.setText("共" + totalNum + "件商品");

					// Example: totalPrice 29.7 and jq "￥9.9" give 19.8, then getNum rounds away
					// float error.
					totalPrice = totalPrice
							- Float.parseFloat(jq.split("￥")[1]);
					totalPrice=getNum(totalPrice);
					tv_clession_jq.setText("￥"
							+ (totalPrice + Float.parseFloat(tv_yufei
									.getText().toString().split("￥")[1])));

					tv_sum.setText("￥"
							+ (totalPrice + Float.parseFloat(tv_yufei
									.getText().toString().split("￥")[1])));
					tv_goods_money.setText("￥"
							+ (totalPrice + Float.parseFloat(tv_yufei
									.getText().toString().split("￥")[1])));
				} else {
					tv.setText("" + num);
				}
			}

		}

		/**
		 * 添加的点击事件
		 */
		public class MyAddClickListener implements OnClickListener {
			/**
			 * Increases a row's quantity with no upper bound and adds one unit price to
			 * totalPrice. For example quantity 2, unit "￥9.9" and total 19.8 become 3 and 29.7,
			 * and the labels show 29.7 plus shipping.
			 */
			private int position;
			private String jq;

			public MyAddClickListener(int position, String jq) {
				this.position = position;
				this.jq = jq;
			}

			@Override
			public void onClick(View v) {
				TextView tv = (TextView) mLvHeader.findViewWithTag(position);
				num = Integer.parseInt(tv.getText().toString());
				totalNum++;
				num++;
				numMap.put(position, num);
				itemPrice.put(position, Double.parseDouble(jq.split("￥")[1]));
				tv.setText("" + num);
				totalPrice = totalPrice + Float.parseFloat(jq.split("￥")[1]);
				totalPrice=getNum(totalPrice);
				tv_clesson_num.setText("共" + totalNum + "件商品");
				tv_clession_jq.setText("￥"
						+ (totalPrice + Float.parseFloat(tv_yufei
								.getText().toString().split("￥")[1])));

				tv_sum.setText("￥"
						+ (totalPrice + Float.parseFloat(tv_yufei
								.getText().toString().split("￥")[1])));
				tv_goods_money.setText("￥"
						+ (totalPrice + Float.parseFloat(tv_yufei
								.getText().toString().split("￥")[1])));
			}
		}
	}

	public float getNum(float f){
		// Formats with two fixed decimals and US symbols, so the decimal point stays '.', then
		// parses back. For example 29.699999f → "29.70" → 29.7f. Values below 1 format as ".50",
		// which Float.parseFloat reads as 0.5.
		DecimalFormat df = new DecimalFormat("###.00", new DecimalFormatSymbols(Locale.US));
		return Float.parseFloat(df.format(f));
	}
	private void hidenKeyBoard(){
		imm.hideSoftInputFromWindow(getWindow().getDecorView()
                .getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);  
	}
	//日期
	public static String getTime1(Date date) {
		// Date as yyyy-MM-dd, for example 2 March becomes "-03-02" after the year; the order form
		// sends it as the arrival date.
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
		return format.format(date);
	}
	private MyListView mLvHeader;
	private PopupWindow pw;
	private MyAdapter adapter;
	OptionsPopupWindow sexOptions;
	private ArrayList<String> sexOptionsItems = new ArrayList<String>();
	private ListView mLv;
	private ImageView btn_pay;
	private String payMentType;
	private OrderModel entity;
	private String sumMoney;
	/**
	 * The server's reply to order submission; it stays null until submitOrder succeeds, and the
	 * pay button and bcCallback read its order number.
	 */
	OrderBackModel orderBackModel;
	private OrderTimePopupWindow timePopupWindow;
	InputMethodManager imm;
	private String payTime;
	/**
	 * The address picked last, set from onActivityResult and cleared before choosing an invoice
	 * address.
	 */
	private AddressEntity entity1;
	private String payAccount;
	private String accountPay;
	
	private String orderNum;


 public void getClassAddr(){
  // Loads the user's saved addresses and uses the first one as the default for both delivery and
  // invoice labels; only the delivery side stores addressId.
  MessageTask.getAddrListNew(new ApiCallBack2<List<AddressEntity>>() {

//地址返回
@Override
public void onMsgFailure(String errMsg) {
		super.onMsgFailure(errMsg);
}
@Override
public void onMsgSuccess(List<AddressEntity> param) {
	super.onMsgSuccess(param);
	// With no saved address, addressId stays unset, so submission asks the user to choose one.
	if(param!=null&&param.size()>0){
		
		addressId=param.get(0).addressId;
		linear_choice_addr.setVisibility(View.VISIBLE);
		linear_choice_addr_fp.setVisibility(View.VISIBLE);
		//收货地址
		tv_shouhuo_addr.setText("收货地址：" +param.get(0).consigneeArea);
		tv_shouhuo_addr_fp.setText("收货地址：" +param.get(0).consigneeArea);
		//收货人
		tv_shop_shren.setText("收货人：" + param.get(0).consigneeName);
		tv_shop_shren_fp.setText("收货人：" + param.get(0).consigneeName);
		//电话
		tv_shouhuo_phone.setText(param.get(0).mobile);
		tv_shouhuo_phone_fp.setText(param.get(0).mobile);
	}else{
		PopupUtil.toast("请设置收货地址");
		linear_choice_addr.setVisibility(View.GONE);
	}
	
}

@Override
public void onFinish() {
	super.onFinish();
}
});

 }
	/**
	 * 提交订单
	 */
	public void submitOrder(String jsonStr) {
		// Sends the order JSON. On success the reply is kept in orderBackModel, which allows
		// payment; on failure it stays as before.
		MessageTask.submitOrder1(jsonStr, new ApiCallBack2<OrderBackModel>() {
			
			@Override
			public void onMsgFailure(String errMsg) {
				super.onMsgFailure(errMsg);
			}

			@Override
			public void onMsgSuccess(OrderBackModel param) {
				super.onMsgSuccess(param);
				orderBackModel = param;
				PopupUtil.toast("订单已提交");
			}

			@Override
			public void onFinish() {
				super.onFinish();
			}

		});
	}
	}
