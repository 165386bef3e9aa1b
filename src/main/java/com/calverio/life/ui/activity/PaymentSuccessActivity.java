/*
 * Shows a payment receipt built entirely from intent extras. initView reads the order number,
 * payment type, account, amount and time and writes them straight into their text views, all set
 * in the bundled font. Tapping the success button goes back to MainActivity, clears the activities
 * above it, and closes this page.
 */
package com.calverio.life.ui.activity;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.calverio.life.R;
import com.calverio.life.base.BaseNoTitleActivity;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 支付成功：点击回到主页
 * 
 */
public class PaymentSuccessActivity extends BaseNoTitleActivity {
	public static final String FONTPATH = "fonts/FZLTXHJW.ttf";
	private TextView tv_payment;
	private TextView tv1,tv2,tv3,tv4,tv5;
	private TextView tv_ddh;
	private TextView tv_jyfs;
	private TextView tv_zfzh;
	private TextView tv_sfje;
	private TextView tv_xdsj;
	/**
	 * Values read from the ORDERNUM, ACCOUNT, PAYMENTTYPE, SUM and TIME extras, in that field
	 * order.
	 */
	private String orderNum, accountPay, payMentType, payAccount, payTime;
	private ImageButton img_success;
	Typeface face;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_payment_success);
	}

	@Override
	public void initView() {
		super.initView();
		face = Typeface.createFromAsset(getAssets(), FONTPATH);
		orderNum = getIntent().getStringExtra("ORDERNUM");
		accountPay = getIntent().getStringExtra("ACCOUNT");
		payMentType = getIntent().getStringExtra("PAYMENTTYPE");
		// The "SUM" extra is the paid amount, shown with a "￥" prefix in tv_sfje, so "88.00"
		// becomes "￥88.00".
		payAccount = getIntent().getStringExtra("SUM");
		payTime = getIntent().getStringExtra("TIME");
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
		tv_sfje.setText("￥" + payAccount);
		tv_sfje.setTypeface(face);

		tv_xdsj = (TextView) findViewById(R.id.tv_xdsj);
		// The TIME extra must be a decimal count of milliseconds; Long.parseLong throws
		// NumberFormatException for a missing or non-numeric value.
		tv_xdsj.setText(getTime(Long.parseLong(payTime)));
		tv_xdsj.setTypeface(face);
		img_success = (ImageButton) findViewById(R.id.img_success);
		tv1=(TextView)findViewById(R.id.tv1);
		tv1.setTypeface(face);
		tv2=(TextView)findViewById(R.id.tv2);
		tv2.setTypeface(face);
		tv3=(TextView)findViewById(R.id.tv3);
		tv3.setTypeface(face);
		tv4=(TextView)findViewById(R.id.tv4);
		tv4.setTypeface(face);
		tv5=(TextView)findViewById(R.id.tv5);
		tv5.setTypeface(face);
	}

	/**
	 * Formats in the default time zone as "yyyy.MM.dd HH:mm"; on a UTC device, 0 becomes
	 * "1970.01.01 00:00".
	 */
	public String getTime(long now) {
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy.MM.dd HH:mm");
		Date curDate = new Date(now);
		String time = sdf.format(curDate);
		return time;
	}

	@Override
	public void initData() {
		super.initData();
	}

	@Override
	public void initListeners() {
		super.initListeners();
		// Only img_success is registered, and its clicks arrive in onClick below.
		img_success.setOnClickListener(this);

	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.img_success:
			//支付成功后
			Intent i = new Intent(this, MainActivity.class);
			// 回到主页并清除其上的页面
			i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(i);
			// Also closes this page itself, which matters when no MainActivity is in the task and
			// CLEAR_TOP has nothing to remove.
			finish();
			break;
		default:
			break;
		}
	}
}
