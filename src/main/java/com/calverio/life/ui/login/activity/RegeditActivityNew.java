/*
 * Phone-number step of registration: the user may pick a country through CountryActivity, types a
 * number, and confirming asks UserTask.getRegeditChackCode to send a verification code. The dial
 * code sent is the picked country's, except when the device's network operator reports MCC 460 or
 * reports no operator; in both those cases "86" is sent. When the request succeeds, the number,
 * mcc and cc, plus any "setting" flag from the launching intent, go to RegeditCheckCodeAcitvity. A
 * static reference to the live instance lets later screens finish this one.
 */
package com.calverio.life.ui.login.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calverio.life.R;
import com.calverio.life.app.AppConfig;
import com.calverio.life.base.BaseNoTitleActivity;
import com.calverio.life.bean.Msg;
import com.calverio.life.net.UserTask;
import com.calverio.life.net.callback.ApiCallBack2;
import com.calverio.life.net.utils.ApiResult;
import com.calverio.life.ui.activity.WebViewActivity;
import com.calverio.life.ui.country.CountryActivity;
import com.calverio.life.util.PopupUtil;
import com.calverio.life.util.StringUtils;

public class RegeditActivityNew extends BaseNoTitleActivity {
	private ImageView ivClose;
	/** 国籍编号 **/
	private String countryNumber;
	/** 国籍区码 **/
	private String countryNum = "86";
	/** 国籍名字 **/
	private String countryName ;
	TextView btnLoginConfirm;
	EditText etPhone;
	private LinearLayout llGuojiama;
	private TextView tvCountry;
	private TextView tvCityCode;
	private Button tv_register_agreement;
	private Typeface face;
	Intent intent;
	/**
	 * Set in onCreate and read by RegeditCheckCodeAcitvity, which finishes this screen after
	 * registration or when its close button is tapped; null while no instance is alive.
	 */
	public static RegeditActivityNew instance=null;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_new_login);
		instance = this;

	}

	@Override
	protected void onDestroy() {
		// The reference is cleared only if it still points here, so a newer instance created
		// before this one is destroyed keeps its entry.
		if (instance == this) {
			instance = null;
		}
		super.onDestroy();
	}
	@Override
	public void initView() {
		super.initView();
		face = AppConfig.FACE_FANGZHENG;
		ivClose = (ImageView) findViewById(R.id.iv_close);
		etPhone = (EditText) findViewById(R.id.et_phone);
		llGuojiama = (LinearLayout) findViewById(R.id.ll_guojiama);
		tvCountry = (TextView) findViewById(R.id.tv_country);
		tvCityCode = (TextView) findViewById(R.id.tv_city_code);
		btnLoginConfirm = (TextView) findViewById(R.id.btnLoginConfirm);
		tv_register_agreement = (Button)findViewById(R.id.tv_register_agreement);
		// 下划线设置
		tv_register_agreement.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
	}

	@Override
	public void initData() {
		super.initData();
	}

	@Override
	public void initListeners() {
		super.initListeners();
		ivClose.setOnClickListener(this);
		llGuojiama.setOnClickListener(this);
		btnLoginConfirm.setOnClickListener(this);
		tv_register_agreement.setOnClickListener(this);
		etPhone.addTextChangedListener(new TextWatcher() {
			private CharSequence temp;
			private int editStart;
			private int editEnd;
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				// The button background follows the text: only an empty field picks
				// login_button_true_bg.
				editStart = etPhone.getSelectionStart();
				editEnd = etPhone.getSelectionEnd();
				if (s.length() == 0) {
					btnLoginConfirm.setBackgroundResource(R.drawable.login_button_true_bg);
				} else {
					btnLoginConfirm.setBackgroundResource(R.drawable.login_button_bg);
				}
			}
		});

	}

	@Override
	public void onClick(View v){
		super.onClick(v);
		switch (v.getId()) {
			// Opens the terms page in WebViewActivity with a fixed title and address.
			case R.id.tv_register_agreement:
				WebViewActivity.start(this,"服务条款","http://app.company.example/servlet/SysContentServlet?action=getDetail&id=af50c0f4-d048-419b-a2de-47bb47fb99a5");
				break;
			case R.id.iv_close:
				finish();
				break;
			case R.id.btnLoginConfirm:
				String phoneNum = etPhone.getText().toString().trim();
				// Starts as the picked country code without "+", which is "86" until a country is
				// chosen; the operator check below may override it.
				String cc =countryNum;
				// A blank or whitespace-only number does nothing, and no message is shown.
				if (null != phoneNum && !"".equals(phoneNum)) {
					TelephonyManager tm = (TelephonyManager) this
							.getSystemService(Context.TELEPHONY_SERVICE);
					String networkOperator = tm.getNetworkOperator();
					String mcc = "460";
					if (StringUtils.isNotBlank(networkOperator)) {
						// The first three digits of the operator code are its MCC, and parsing to
						// int drops leading zeros; for example "46001" gives 460, so cc becomes
						// "86", while "31026" gives mcc "310" and keeps the picked country code.
						int raw_mcc = Integer.parseInt(networkOperator.substring(
								0, 3));
						mcc = String.valueOf(raw_mcc);
						if (460 == raw_mcc){
							cc = "86";
						}

					}else{
						mcc = "460";
						cc = "86";
					}
					getLoginCode(phoneNum, cc, mcc);
				}
				break;
			case R.id.ll_guojiama:
				intent = new Intent();
				intent.setClass(this, CountryActivity.class);
				// Request code 12 is the one onActivityResult checks for.
				this.startActivityForResult(intent, 12);
				break;
		}
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode,
									Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// resultCode is not checked, so any returned intent for request 12 is applied; for example
		// countryNumber "+852" stores countryNum "852" and shows "/+852".
		if (requestCode == 12 && data != null) {
			Bundle extras = data.getExtras();
			countryName = extras.getString("countryName");
			countryNumber = extras.getString("countryNumber");
			countryNum = countryNumber.replace("+", "");
			tvCountry.setText(countryName);
			tvCityCode.setText("/" + countryNumber);

		}
	}
	/**
	 * The next screen receives the exact mobile, cc and mcc used for this request, so its resend
	 * and registration calls reuse them. Failures and empty results fall through to ApiCallBack2's
	 * default handling.
	 */
	private void getLoginCode(final String mobile,final String cc,final String mcc) {
		UserTask.getRegeditChackCode(mobile, cc, mcc,new ApiCallBack2<Msg>() {

			@Override
			public void onResultNullOrEmptyList(ApiResult<Msg> result) {
				super.onResultNullOrEmptyList(result);
			}

			@Override
			public void onMsgFailure(String msg) {
				super.onMsgFailure(msg);
			}

			@Override
			public void onMsgSuccess(Msg m) {
				super.onMsgSuccess(m);
				PopupUtil.toast(getString(R.string.request_send));
				intent = new Intent(RegeditActivityNew.this,
						RegeditCheckCodeAcitvity.class);
				// Forwards the "setting" flag so the check-code screen opens MainActivity after a
				// successful registration.
				if(getIntent().getBooleanExtra("setting", false)){
					intent.putExtra("setting", true);
				}
				intent.putExtra("phoneNum", mobile);
				intent.putExtra("mcc", mcc);
				intent.putExtra("cc", cc);
				startActivity(intent);
			}
		});
	}
}
