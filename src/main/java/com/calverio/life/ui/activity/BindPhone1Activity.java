/*
 * Lets the user bind a phone number to the logged-in account: pick a country code, request an SMS
 * code, then submit the number, code and password. Requesting a code builds a prefixed number into
 * phoneNum and takes a mobile country code from the SIM's network operator. A successful send
 * starts a 60-second countdown driven by runnable and handler. That countdown shares timecount and
 * isCounting with the text watcher, so the button stays off while counting. The bind call later
 * sends that stored phoneNum, writes it into the saved login user, and then either opens the order
 * confirmation screen or simply closes.
 */
package com.calverio.life.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.telephony.TelephonyManager;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.calverio.life.R;
import com.calverio.life.base.BaseTitleActivity;
import com.calverio.life.bean.Msg;
import com.calverio.life.model.UserModel;
import com.calverio.life.model.UserDao;
import com.calverio.life.net.UserTask;
import com.calverio.life.net.callback.ApiCallBack2;
import com.calverio.life.net.utils.ApiResult;
import com.calverio.life.ui.country.CountryActivity;
import com.calverio.life.util.PopupUtil;
import com.calverio.life.util.StringUtils;
import com.calverio.life.util.ValidateUtil;

public class BindPhone1Activity extends BaseTitleActivity{
	/**
	 * Asset path of the typeface applied in initView to the country label, the phone, password and
	 * code fields, and the code button.
	 */
	public static final String FONTPATH = "fonts/FZLTXHJW.ttf";
	private TextView tv_country;
	private TextView tv_location_name;
	private EditText et_phone;
	private EditText et_checkcode;
	private Button btn_check_code;
	private TextView btn_register_confirm;
	private LinearLayout linear_country;
	private String flag;
	private String goodId;
	private EditText et_pwd;
	private Typeface face;
	/**
	 * Seconds left in the code countdown; reset to 60 on each successful send and decremented once
	 * per second by runnable.
	 */
	private int timecount = 60;
	/**
	 * True from a successful send until the countdown ends; the text watcher reads it so that
	 * typing a valid number mid-countdown does not re-enable the button.
	 */
	private boolean isCounting = false;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_bindphone1);
	}

	@Override
	protected void onDestroy() {
		// Drops the pending countdown runnable and any queued 4/5 messages so they cannot touch
		// the views after the activity is gone.
		handler.removeCallbacksAndMessages(null);
		super.onDestroy();
	}

	@Override
	public void initView() {
		super.initView();
		setTopTxt("绑定手机号");
		// FLAG1 decides where to go after a successful bind ("0" opens order confirmation), and
		// GOODID1 is passed on to that screen.
		flag=getIntent().getStringExtra("FLAG1");
		goodId=getIntent().getStringExtra("GOODID1");
		linear_country=(LinearLayout) findViewById(R.id.linear_country);
		tv_country=(TextView) findViewById(R.id.tv_country);
		face=Typeface.createFromAsset(getAssets(), FONTPATH);
		tv_location_name=(TextView) findViewById(R.id.tv_location_name);
		tv_country.setTypeface(face);
		tv_location_name.setTypeface(face);
		et_phone=(EditText) findViewById(R.id.et_phone);
		et_phone.setTypeface(face);
		et_pwd=(EditText) findViewById(R.id.et_pwd);
		et_pwd.setTypeface(face);
		et_checkcode=(EditText) findViewById(R.id.et_checkcode);
		et_checkcode.setTypeface(face);
		btn_check_code=(Button) findViewById(R.id.btn_check_code);
		btn_check_code.setTypeface(face);
		// Starts disabled; the text watcher enables it once a valid 11-character number is typed.
		btn_check_code.setEnabled(false);
		btn_register_confirm=(TextView) findViewById(R.id.btn_register_confirm);
	}

	@Override
	public void initData() {
		super.initData();
	}

	@Override
	public void initListeners() {
		super.initListeners();
		linear_country.setOnClickListener(this);
		et_phone.addTextChangedListener(textWatcher);
		btn_check_code.setOnClickListener(this);
		btn_register_confirm.setOnClickListener(this);
	}
	
	TextWatcher textWatcher = new TextWatcher() {

		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
			String phone=et_phone.getText().toString();
			// The code button is enabled only at exactly 11 characters that also pass validation,
			// and not while the countdown runs. Any other length disables it.
			if (phone.length()==11) {
				if (ValidateUtil.isPhoneNumberValid(phone) && !isCounting) {
					btn_check_code.setEnabled(true);
				}
			}else {
				btn_check_code.setEnabled(false);
			}
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {
			
		}

		@Override
		public void afterTextChanged(Editable s) {
			
		}
	};
	/**
	 * Set only when a code is requested; the confirm button binds this value, so the bound number
	 * is the prefixed one the code was sent to, even if the field was edited afterwards.
	 */
	String phoneNum;
	/**
	 * Country dial code without '+', filled by onActivityResult; null until the picker returns a
	 * result.
	 */
	String countryNumber;
	String countryName;
	@Override
	public void onClick(View v) {
		super.onClick(v);
		String phone=et_phone.getText().toString();
		switch (v.getId()) {
		case R.id.linear_country:
			Intent intent = new Intent();
			intent.setClass(BindPhone1Activity.this, CountryActivity.class);
			// Request code 12 is matched in onActivityResult.
			startActivityForResult(intent, 12);
			break;
		case R.id.btn_check_code:
			if (StringUtils.isEmpty(phone)) {
				Toast.makeText(this, "手机号不能为空！", Toast.LENGTH_SHORT).show();
				return ;
			}
			if (!ValidateUtil.isPhoneNumberValid(phone)) {
				Toast.makeText(this, "请输入有效的手机号！",Toast.LENGTH_SHORT).show();
				return;
			}
			TelephonyManager telephonyManager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
			// The operator string is the MCC followed by the MNC, so "46001" gives mcc 460. An
			// empty string or the text "null" means no operator is known, and the flow falls
			// through to the default below.
			String networkOperator = telephonyManager.getNetworkOperator();
			if (networkOperator.equals("null") || networkOperator.equals("")) {

			} else {
				int mcc = Integer.parseInt(networkOperator.substring(0, 3));
				// 460 为中国的移动国家码
				if (mcc == 460) {
					phoneNum = "86 " + phone;
					sendCheckCode(phoneNum, mcc + "");
				} else {// 其它国家手机号
					// countryNumber is the picker's code with '+' stripped, so "+852" gives "852 "
					// followed by the typed number; with none picked, the shown 中国/+86 is used.
					phoneNum = (countryNumber == null ? "86" : countryNumber) + " " + phone;
					sendCheckCode(phoneNum, mcc + "");
				}
				// Returning here skips the default send below, so only one request is made.
				return;
			}
			// 无网络运营商信息时默认使用 86
			phoneNum = "86 " + phone;
			sendCheckCode(phoneNum, null);
			break;
		case R.id.btn_register_confirm:
			String versonCode=et_checkcode.getText().toString();
			String pwd=et_pwd.getText().toString();
			if (StringUtils.isEmpty(phone)) {
				PopupUtil.toast("手机号不能为空");
				return ;
			}
			if (!ValidateUtil.isPhoneNumberValid(phone)) {
				PopupUtil.toast("手机号格式不正确");
				return ;
			}
			if (StringUtils.isEmpty(versonCode)) {
				PopupUtil.toast("验证码不能为空");
				return;
			}
			if (StringUtils.isEmpty(pwd)) {
				PopupUtil.toast("密码不能为空");
				return;
			}
			// Sends phoneNum from the last code request, not the raw field text, together with the
			// entered password and code.
			bindMobile(phoneNum, pwd,versonCode);
			break;
		default:
			break;
		}
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only the country picker result (request 12) is handled; a cancelled pick leaves the
		// previous country in place.
		if (resultCode == RESULT_OK && requestCode == 12) {
			Bundle bundle = data.getExtras();
			countryName = bundle.getString("countryName");
			String countryNum = bundle.getString("countryNumber");
			// Example: "+852" is stored as "852" for prefixing, while the label keeps "+852".
			countryNumber = countryNum.replace("+", "");
			tv_country.setText(countryName + "/" + countryNum);
		}
	}
	/**
	 * 绑定手机
	 */
	private void bindMobile(final String mobile, String pwd, String checkcode) {
		UserTask.bindMobile("", mobile, pwd, checkcode, new ApiCallBack2<UserModel>(){
			@Override
			public void onStart() {
				super.onStart();
				showWaitDialog();
			}
			@Override
			public void onFinish() {
				super.onFinish();
				hideWaitDialog();
			}
			@Override
			public void onSuccess2(ApiResult t) {
				super.onSuccess2(t);
			}
			@Override
			public void onMsgSuccess(UserModel param) {
				super.onMsgSuccess(param);
				// Updates only the mobile on the locally saved login user, using the prefixed
				// number that was bound, such as "86 " followed by the typed digits.
				UserModel userModel = UserDao.getLoginUserInfo();
                userModel.setMobile(mobile);
				UserDao.setLoginUserInfo(userModel);
                // When FLAG1 is "0", the order confirmation screen opens for the same goods id; in
                // every case this screen then finishes.
                if(flag.equals("0")){
                	Intent intent = new Intent(BindPhone1Activity.this,GoodSureOrderActivity.class);
     				intent.putExtra("GOODID", goodId);
                	startActivity(intent);
                }
				finish();
			}
			@Override
			public void onMsgFailure(String errMsg) {
				super.onMsgFailure(errMsg);
			}
			
		});
	}
	
	private void sendCheckCode(final String mobile,String mcc) {
		UserTask.sendVerifyCode(mobile, mcc, new ApiCallBack2<String>(){
			@Override
			public void onMsgFailure(String errMsg) {
				super.onMsgFailure(errMsg);
				// Re-enables the button so the user can retry after a failed send.
				btn_check_code.setEnabled(true);
				
			}
			@Override
			public void onMsgSuccess(String param) {
				super.onMsgSuccess(param);
				btn_check_code.setEnabled(false);
				isCounting = true;
				timecount = 60;
				// The first tick comes after one second; runnable keeps reposting itself until
				// timecount reaches 0.
				handler.postDelayed(runnable, 1000);
			}
			@Override
			public void onStart() {
				super.onStart();
				showWaitDialog();
			}
			@Override
			public void onFinish() {
				super.onFinish();
				hideWaitDialog();
			}
		});
	}
    /**
     * Runs on the main thread. Message 4 shows the remaining seconds on the button; message 5
     * restores its label, clears isCounting and re-enables it whatever the phone field holds.
     */
    Handler handler = new Handler(){
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 4:
				btn_check_code.setText(String.valueOf(timecount));
				break;
			case 5:
				btn_check_code.setText("获取验证码");
				isCounting = false;
				btn_check_code.setEnabled(true);
				break;
			default:
				break;
			}
		};
	};
    /**
     * Each run subtracts one: from 60 the first run shows 59, and the 60th run reaches 0 and sends
     * 5, so the countdown lasts about 60 seconds.
     */
    Runnable runnable = new Runnable() {

		@Override
		public void run() {
			--timecount;
			if (timecount <= 0) {
				handler.sendEmptyMessage(5);
			} else {
				handler.sendEmptyMessage(4);
				handler.postDelayed(this, 1000);
			}
		}

	};
}
