/*
 * Shows a receipt after payment, filling text views from the launching Intent's extras: order
 * number, payment method, account, amount, points and a millisecond timestamp. Once the views are
 * bound, it asks UserTask for the order's announcement and puts the returned image and text into
 * the header. The back key is ignored, so the screen can be left only through its two buttons. One
 * opens MainActivity with FLAG_ACTIVITY_CLEAR_TOP, and the other opens the order detail screen for
 * the passed orderId; each then finishes this activity.
 */
package com.calverio.life.ui.shop.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.calverio.life.R;
import com.calverio.life.app.AppConfig;
import com.calverio.life.base.BaseTitleActivity;
import com.calverio.life.bean.OrderAnnouncementBean;
import com.calverio.life.net.UserTask;
import com.calverio.life.net.callback.ApiCallBack2;
import com.calverio.life.net.utils.ApiResult;
import com.calverio.life.ui.activity.MainActivity;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.text.SimpleDateFormat;
import java.util.Date;

public class PaymentSuccessActivity extends BaseTitleActivity {

	ImageLoader imageLoader;
	// 设置图片显示相关参数
	DisplayImageOptions options;

	Typeface face;
	private Intent intent;
	private String orderNum;
	private String accountPay;
	private String payMentType;
	private String payAccount;
	private String payTime;

	ImageView img_title;
	TextView tv_payment;
	private TextView tv_ddh;
	private TextView tv_jyfs;
	private TextView tv_zfzh;

	private ImageButton img_success;

	private TextView tv1;
	private TextView tv2;
	private TextView tv3;
	private TextView tv4;
	private TextView tv5;
	private TextView tv_sfje;
	private TextView tv_xdsj;
	private TextView tvShowDetail;
	private String orderId;
	private int orderIntegral;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_payment_success);

		imageLoader = ImageLoader.getInstance();
		// While loading, for an empty URI, or on failure, default_banner is shown. Images are
		// cached in memory and on disk and decoded as RGB_565.
		options = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.default_banner) // 设置图片在下载期间显示的图片
				.showImageForEmptyUri(R.drawable.default_banner)// 设置图片Uri为空或是错误的时候显示的图片
				.showImageOnFail(R.drawable.default_banner) // 设置图片加载/解码过程中错误时候显示的图片
				.cacheInMemory(true)// 设置下载的图片是否缓存在内存中
				.cacheOnDisc(true)// 设置下载的图片是否缓存在SD卡中
				.considerExifParams(true) // 是否考虑JPEG图像EXIF参数（旋转，翻转）
				.bitmapConfig(Bitmap.Config.RGB_565)// 设置图片的解码类型

				.build();// 构建完成

	}

	@Override
	public void initView() {
		super.initView();
		setTopTxt("支付成功");
		hideBackBtn();
		face = AppConfig.FACE_FANGZHENG;
		intent = getIntent();
		orderNum = intent.getStringExtra("ORDERNUM");
		accountPay = intent.getStringExtra("ACCOUNT");
		payMentType = intent.getStringExtra("PAYMENTTYPE");
		// The "SUM" extra holds the paid amount shown in tv_sfje, and "ACCOUNT" is the payment
		// account shown in tv_zfzh.
		payAccount = intent.getStringExtra("SUM");
		payTime = intent.getStringExtra("TIME");
		orderId = intent.getStringExtra("orderId");
		// If "orderIntegral" is missing it defaults to 0, which means no points text is added
		// below.
		orderIntegral = intent.getIntExtra("orderIntegral",0);
		img_title  = (ImageView) findViewById(R.id.img_title);
		tv_payment = (TextView) findViewById(R.id.tv_payment);
		tv_payment.setTypeface(face);

		tv_ddh = (TextView) findViewById(R.id.tv_ddh);
		tv_ddh.setText(orderNum);
		tv_ddh.setTypeface(face);
		tv_jyfs = (TextView) findViewById(R.id.tv_jyfs);
		tv_jyfs.setText(payMentType);
		tv_jyfs.setTypeface(face);
		tv_zfzh = (TextView) findViewById(R.id.tv_zfzh);
		tv_zfzh.setTypeface(face);
		tv_zfzh.setText(accountPay);
		tv_sfje = (TextView) findViewById(R.id.tv_sfje);
		tv_sfje.setTypeface(face);

		tv_xdsj = (TextView) findViewById(R.id.tv_xdsj);
		// "TIME" must be a decimal string of epoch milliseconds; Long.parseLong throws if it is
		// null or not a number.
		tv_xdsj.setText(getTime(Long.parseLong(payTime)));
		tv_xdsj.setTypeface(face);
		img_success = (ImageButton) findViewById(R.id.img_success);

		tv1 = (TextView) findViewById(R.id.tv1);
		tv1.setTypeface(face);
		tv2 = (TextView) findViewById(R.id.tv2);
		tv2.setTypeface(face);
		tv3 = (TextView) findViewById(R.id.tv3);
		tv3.setTypeface(face);
		tv4 = (TextView) findViewById(R.id.tv4);
		tv4.setTypeface(face);
		tv5 = (TextView) findViewById(R.id.tv5);
		tv5.setTypeface(face);
		tvShowDetail = (TextView) findViewById(R.id.tv_showDetail);
		tvShowDetail.setTypeface(face);
		// For example, payAccount "99.00" with orderIntegral 200 gives the sfje string resource
		// followed by "99.00 积分200"; with 0 points, only the amount is shown.
		String sfje = getString(R.string.sfje) + payAccount;
		if(orderIntegral>0){
			sfje = sfje+" 积分"+orderIntegral;
		}
		tv_sfje.setText(sfje);

		// The request is sent only after img_title and tv_payment are bound, because its success
		// callback writes into both.
		getOrderAnnouncement();

	}

	/**
	 * The pattern uses the device's default locale and time zone; for example, 0 in UTC gives
	 * "1970.01.01 00:00".
	 */
	public String getTime(long timeMillis) {
		String times = "";
		SimpleDateFormat format = new SimpleDateFormat("yyyy.MM.dd HH:mm");
		Date date = new Date(timeMillis);
		times = format.format(date);
		return times;
	}

	@Override
	public void initData() {
		super.initData();
	}

	@Override
	public void initListeners() {
		super.initListeners();
		img_success.setOnClickListener(this);
		tvShowDetail.setOnClickListener(this);
	}





	/**
	 * Left empty on purpose, without calling super, so the back key neither closes the screen nor
	 * returns to the payment flow.
	 */
	@Override
	public void onBackPressed() {
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.img_success:
			Intent intent = new Intent(this, MainActivity.class);
			// CLEAR_TOP makes an existing MainActivity in the task the top activity and removes
			// the activities above it.
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			this.startActivity(intent);
			finish();
			break;
			case R.id.tv_showDetail:
				// This reuses the intent field, replacing the launching Intent that initView read.
				this.intent = new Intent(this, GoodsOrderDetailsActivity.class);
				this.intent.putExtra("orderId",orderId);
				this.startActivity(this.intent);
				finish();
				break;
		default:
			break;
		}
	}

	private void getOrderAnnouncement() {
		UserTask.getOrderAnnouncement(orderId, new ApiCallBack2<OrderAnnouncementBean>() {
			@Override
			public void onResultNullOrEmptyList(ApiResult<OrderAnnouncementBean> apiResult) {
				super.onResultNullOrEmptyList(apiResult);
			}

			@Override
			public void onMsgFailure(String msg) {
				super.onMsgFailure(msg);
			}

			@Override
			public void onMsgSuccess(OrderAnnouncementBean orderAnnouncementBean) {
				super.onMsgSuccess(orderAnnouncementBean);
				// If bulletinImage is null or empty, the display options fall back to
				// default_banner.
				imageLoader.displayImage(orderAnnouncementBean.bulletinImage, img_title, options);
				tv_payment.setText(orderAnnouncementBean.bulletinText);
			}
		});
	}
}
