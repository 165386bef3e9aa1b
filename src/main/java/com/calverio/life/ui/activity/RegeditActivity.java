/*
 * Registers a new account from a phone number, a password and an SMS verification code, and can
 * also start sign-in through LoginDao.loginByQQ, loginByWeibo and loginByWeixin. One text watcher
 * on all three fields enables the code and confirm buttons. Requesting a code builds a
 * country-prefixed number in phoneNum, sends it through UserTask and starts a 60-second countdown
 * driven by runnable and the handler field. Registration sends that same phoneNum and returns
 * loginid and pwd to the caller. The flag field and handler1 swap a full-screen image with the
 * form around sign-in, and onDestroy clears both handlers.
 */
package com.calverio.life.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.PersistableBundle;
import android.telephony.TelephonyManager;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.calverio.life.R;
import com.calverio.life.base.BaseNoTitleActivity;
import com.calverio.life.bean.Msg;
import com.calverio.life.model.LoginDao;
import com.calverio.life.net.UserTask;
import com.calverio.life.net.callback.ApiCallBack2;
import com.calverio.life.net.utils.ApiResult;
import com.calverio.life.ui.country.CharacterParserUtil;
import com.calverio.life.ui.country.CountryActivity;
import com.calverio.life.ui.country.CountrySortModel;
import com.calverio.life.ui.country.GetCountryNameSort;
import com.calverio.life.util.Logger;
import com.calverio.life.util.PopupUtil;
import com.calverio.life.util.StringUtils;
import com.calverio.life.util.ValidateUtil;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

/**
 * 注册界面
 */
public class RegeditActivity extends BaseNoTitleActivity {
	/**
	 * Asset path of the typeface applied in initView to the labels, input fields and code button.
	 */
	public static final String FONTPATH = "fonts/FZLTXHJW.ttf";
	EditText etPhone, etVerifyCode, et_pwd;
	Button btn_check_code;
	ImageView btn_register_confirm;
	TextView mJS;
	View ivBack, ivClose;
	/**
	 * countryNumber holds the picked dialling code with its plus sign removed; it stays null until
	 * the country picker returns, and the code then falls back to 86.
	 */
	String countryName, countryNumber;
	private LinearLayout mChoiceCountry, mOtherLog;
	private TextView mShowCountry,tv_location_name, content;
	private Typeface face;
	private ImageButton mQQLogin, mWeiboLogin, mWeixinLogin;
	private ImageView mShow;
	RelativeLayout rl_parent;
	/**
	 * Filled by initCountryList with one entry per country resource string; it is created in
	 * initView, which must run before that method.
	 */
	private List<CountrySortModel> mAllCountryList;
	/**
	 * 汉字转换成拼音的类
	 */
	private CharacterParserUtil characterParserUtil;
	/**
	 * 根据拼音来排列ListView里面的数据类
	 */
	private GetCountryNameSort countryChangeUtil;
	private TextView tvAgreement, tv_register_agreement,agree;
	String verifyCodeFromServer;
	/**
	 * Set when a sign-in button is tapped or a forwarded login result arrives; the next onResume
	 * reads it once, shows the full-screen image and clears it.
	 */
	private boolean flag;
	/**
	 * phoneNum is the prefix, a space and the typed digits, such as "852 " followed by the number;
	 * it is built only when a code is requested and is later sent as the registration login id.
	 * state holds the REG intent extra.
	 */
	private String phoneNum,state;
	LinearLayout mlla;
	/**
	 * Seconds left before another code may be requested; reset to 60 after each successful send
	 * and lowered by one per tick of runnable.
	 */
	private int timecount = 60;
	/**
	 * Passed unchanged to each LoginDao.MyHandler created by the sign-in buttons.
	 */
	boolean toLoginMain = false;
	String beforText = null;

	/**
	 * 判断注册或登录界面显示的背景图
	 */
	private Handler handler1 = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			// Message 0 hides the form and the other-login label behind the image, and message 1
			// brings them back; any other value is ignored.
			switch (msg.what) {
			case 0:
				mShow.setVisibility(View.VISIBLE);
				mlla.setVisibility(View.GONE);
				mJS.setVisibility(View.GONE);
				break;
			case 1:
				mShow.setVisibility(View.GONE);
				mlla.setVisibility(View.VISIBLE);
				mJS.setVisibility(View.VISIBLE);
				break;
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_register);

	}

	@Override
	public void onCreate(Bundle savedInstanceState, PersistableBundle persistentState) {
		super.onCreate(savedInstanceState, persistentState);
		setContentView(R.layout.activity_register);
		initCountryList();

	}

	@Override
	public void onResume() {
		super.onResume();
		// Only the first resume after a sign-in attempt shows the image. The queued message 1
		// restores the form after 5000 ms, and clearing flag stops later resumes from repeating
		// this.
		if (flag) {
			mShow.setVisibility(View.VISIBLE);
			mJS.setVisibility(View.GONE);
			handler1.sendEmptyMessageDelayed(1, 5000);
			flag = false;
		} else {
			mShow.setVisibility(View.GONE);
			mJS.setVisibility(View.VISIBLE);
		}

		// Page and duration tracking started here is ended by the matching calls in onPause.
		MobclickAgent.onPageStart("注册界面"); // 统计页面
		MobclickAgent.onResume(this); // 统计时长
	}

	/**
	 * 初始化国家数据源
	 */
	private void initCountryList() {
		String[] countryList = getResources().getStringArray(R.array.country_code_list_ch);
		int length = countryList.length;
		for (int i = 0; i < length; i++) {
			// Each entry must have the form name*number. The star is escaped because split takes a
			// regular expression, and an entry with no star would leave no country[1].
			String[] country = countryList[i].split("\\*");
			String name = country[0];
			String number = country[1];
			String pinyin = characterParserUtil.getSelling(name);
			CountrySortModel sortModel = new CountrySortModel(name, number, pinyin);
			// The sort letter comes from the pinyin; when that gives null, the raw name is tried
			// instead.
			String sortLetter = countryChangeUtil.getSortLetterBySortKey(pinyin);
			if(sortLetter==null){
				sortLetter = countryChangeUtil.getSortLetterBySortKey(name);
			}
			sortModel.sortLetters = sortLetter;
			mAllCountryList.add(sortModel);
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("注册界面");
		MobclickAgent.onPause(this);
	}

	@Override
	public void onDestroy() {
		// Dropping every pending message and callback stops the countdown runnable and the delayed
		// image swaps from touching views after the activity is gone.
		handler.removeCallbacksAndMessages(null);
		handler1.removeCallbacksAndMessages(null);
		super.onDestroy();
	}

	@Override
	public void initView() {
		face = Typeface.createFromAsset(getAssets(), FONTPATH);
		tv_location_name = (TextView) findViewById(R.id.tv_location_name);
		tv_location_name.setTypeface(face);
		mChoiceCountry = (LinearLayout) findViewById(R.id.linear_country);
		mShowCountry = (TextView) findViewById(R.id.tv_country);
		mShowCountry.setTypeface(face);
		mAllCountryList = new ArrayList<CountrySortModel>();
		countryChangeUtil = new GetCountryNameSort();
		characterParserUtil = new CharacterParserUtil();
		mOtherLog = (LinearLayout) findViewById(R.id.ll_other_login);
		mJS = (TextView) findViewById(R.id.tv_other_login);
		mJS.setTypeface(face);

		mlla = (LinearLayout) findViewById(R.id.ll_register_info);
		mShow = (ImageView) findViewById(R.id.img_reg_show);
		mQQLogin = (ImageButton) findViewById(R.id.btn_reg_qq);
		mWeiboLogin = (ImageButton) findViewById(R.id.btn_reg_weibo);
		mWeixinLogin = (ImageButton) findViewById(R.id.btn_reg_weixin);
		rl_parent = (RelativeLayout) findViewById(R.id.rl_parent);
		tvAgreement = (TextView) findViewById(R.id.tv_register_agreement);
		tvAgreement.setTypeface(face);
		agree=(TextView) findViewById(R.id.agree);
		agree.setTypeface(face);
		tv_register_agreement = (TextView) findViewById(R.id.tv_register_agreement);
		tv_register_agreement.setTypeface(face);
		tv_register_agreement.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
		content=(TextView) findViewById(R.id.content);
		content.setTypeface(face);
		tvAgreement.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
		tvAgreement.getPaint().setAntiAlias(true);

		etPhone = (EditText) findViewById(R.id.et_phone);
		etPhone.setTypeface(face);
		et_pwd = (EditText) findViewById(R.id.et_pwd);
		et_pwd.setTypeface(face);
		etVerifyCode = (EditText) findViewById(R.id.et_checkcode);
		etVerifyCode.setTypeface(face);
		btn_check_code = (Button) findViewById(R.id.btn_check_code);
		btn_check_code.setTypeface(face);
		btn_register_confirm = (ImageView) findViewById(R.id.btn_register_confirm);
		ivBack = findViewById(R.id.iv_back);
		ivClose = findViewById(R.id.iv_close);
		// Both buttons start disabled, and textWatcher enables them once the input qualifies.
		btn_check_code.setEnabled(false);
		btn_register_confirm.setEnabled(false);
		state=getIntent().getStringExtra("REG");
	}

	@Override
	public void initListeners() {
		btn_check_code.setOnClickListener(this);
		btn_register_confirm.setOnClickListener(this);
		tvAgreement.setOnClickListener(this);
		mShowCountry.setOnClickListener(this);
		mQQLogin.setOnClickListener(this);
		mWeiboLogin.setOnClickListener(this);
		mWeixinLogin.setOnClickListener(this);
		ivClose.setOnClickListener(this);
		ivBack.setOnClickListener(this);
		// A single watcher serves all three fields, so editing any one of them checks the phone,
		// password and code again together.
		etPhone.addTextChangedListener(textWatcher);
		et_pwd.addTextChangedListener(textWatcher);
		etVerifyCode.addTextChangedListener(textWatcher);

	}

	@Override
	public void onClick(View v) {
		// Read on every click, though only the code and confirm branches use it.
		String phone = etPhone.getText().toString();
		switch (v.getId()) {
		case R.id.tv_country:
			Intent it = new Intent();
			it.setClass(this, CountryActivity.class);
			// Request code 12 is matched in onActivityResult to read the chosen country.
			startActivityForResult(it, 12);
			break;
		case R.id.btn_check_code:
			if (StringUtils.isEmpty(phone)) {
				Toast.makeText(RegeditActivity.this, "手机号不能为空！", Toast.LENGTH_SHORT).show();
			} else {
				if (!ValidateUtil.isPhoneNumberValid(phone)) {
					Toast.makeText(RegeditActivity.this, "请输入有效的手机号！", Toast.LENGTH_SHORT).show();
					break;
				}
				// getNetworkOperator returns the mobile country code followed by the network code,
				// so its first three digits identify the country. An empty result, for example
				// with no registered network, takes the fixed 86 branch and sends no country code.
				TelephonyManager tm = (TelephonyManager) this.getSystemService(Context.TELEPHONY_SERVICE);
				String operator = tm.getNetworkOperator();
				if (!operator.equals("null") && !operator.equals("")) {
					int mnc = Integer.parseInt(operator.substring(0, 3));
					// 460 uses the fixed prefix 86. Any other value uses the code from the country
					// picker. If no country was picked, the shown default 中国/+86 is used.
					if (mnc == 460) {
						phoneNum = "86 " + phone;
						sendCheckCode(phoneNum, mnc + "");
						break;
					} else {
						phoneNum = (countryNumber == null ? "86" : countryNumber) + " " + phone;
						sendCheckCode(phoneNum, mnc + "");
						break;
					}
				} else {
					phoneNum = "86 " + phone;
					sendCheckCode(phoneNum, null);
					break;
				}

			}
			break;

		case R.id.iv_back:
			finish();
			break;
		case R.id.btn_register_confirm:
			String code = etVerifyCode.getText().toString();
			String pwd = et_pwd.getText().toString();
			if (StringUtils.isEmpty(phone)) {
				Toast.makeText(RegeditActivity.this, "手机号不能为空！", Toast.LENGTH_SHORT).show();
			} else if (StringUtils.isEmpty(pwd)) {
				Toast.makeText(RegeditActivity.this, "密码不能为空！", Toast.LENGTH_SHORT).show();
			} else if (StringUtils.isEmpty(code)) {
				Toast.makeText(RegeditActivity.this, "验证码不能为空！", Toast.LENGTH_SHORT).show();
			} else if (!ValidateUtil.isPhoneNumberValid(phone)) {
				Toast.makeText(RegeditActivity.this, "请输入有效的手机号！", Toast.LENGTH_SHORT).show();
			} else {
				// phoneNum is sent instead of the raw field text, so the prefix chosen when the
				// code was requested is the one used.
				regeditUser(phoneNum, pwd, code);
			}
			break;
		case R.id.btn_reg_weixin:
			// flag makes the next onResume show the image, and the delayed message 0 switches to
			// the image while sign-in runs. This branch waits 2500 ms and the other two wait 2000
			// ms.
			flag = true;
			handler1.sendEmptyMessageDelayed(0, 2500);
			LoginDao.loginByWeixin(new LoginDao.MyHandler(this, toLoginMain));

			break;
		case R.id.btn_reg_weibo:
			flag = true;
			handler1.sendEmptyMessageDelayed(0, 2000);
			LoginDao.loginByWeibo(new LoginDao.MyHandler(this, toLoginMain));
			break;
		case R.id.btn_reg_qq:
			flag = true;
			handler1.sendEmptyMessageDelayed(0, 2000);
			LoginDao.loginByQQ(new LoginDao.MyHandler(this, toLoginMain));

			break;
		case R.id.tv_register_agreement:
			WebViewActivity.start(this, "用户注册协议", "http://m.floral.example/servlet/SysContentServlet?action=getDetail&id=af50c0f4-d048-419b-a2de-47bb47fb99a5");
			break;
		case R.id.iv_close:
			// Returns anonymous_result_code to the caller with no data.
			setResult(LoginMainActivity.anonymous_result_code);
			finish();
			break;
		}
	}

	/**
	 * 注册发送验证码接口
	 */
	private void sendCheckCode(String phone, String mcc) {
		// mcc is the three-digit country from the operator as text, or null when no operator was
		// available.
		UserTask.sendVerifyCode(phone, mcc, new ApiCallBack2<String>() {
			@Override
			public void onMsgFailure(String errMsg) {
				super.onMsgFailure(errMsg);
				// Enables the button again so the user can retry after a failed send.
				btn_check_code.setEnabled(true);
			}

			@Override
			public void onMsgSuccess(String param) {
				super.onMsgSuccess(param);
				PopupUtil.toast("验证码已成功发送！");
				// The button stays disabled until the countdown reaches zero and message 5 enables
				// it.
				btn_check_code.setEnabled(false);
				timecount = 60;
				// Removing any pending runnable first keeps a repeated success from running two
				// countdowns at once, which would take two seconds off per tick.
				handler.removeCallbacks(runnable);
				handler.postDelayed(runnable, 1000);
				Logger.i("param = " + param);

			}

			@Override
			public void onStart() {
				super.onStart();
				// Paired with hideWaitDialog in onFinish, so the dialog covers the request on both
				// success and failure.
				showWaitDialog();
			}

			@Override
			public void onFinish() {
				super.onFinish();
				hideWaitDialog();
			}
		});
	}

	Runnable runnable = new Runnable() {
		public void run() {
			// Trace: after a successful send timecount is 60. The first tick leaves 59 and posts
			// message 4; the sixtieth tick reaches 0, posts message 5 and does not reschedule,
			// which ends the loop.
			timecount--;
			if (timecount <= 0) {
				handler.sendEmptyMessage(5);
			} else {
				// 更新textview中显示的内容
				handler.sendEmptyMessage(4);
				// 每隔1秒再次启动runnable
				handler.postDelayed(this, 1000);
			}
		}
	};

	/**
	 * 用户注册
	 */
	private void regeditUser(String phone, String pwd, String checkcode) {
		UserTask.registUser(phone, pwd, "", checkcode, new ApiCallBack2<Msg>() {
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
			public void onMsgSuccess(Msg param) {
				super.onMsgSuccess(param);
				PopupUtil.toast(param.getMsg());
				Intent intent = new Intent();
				// loginid and pwd let the caller sign in with the new account.
				intent.putExtra("loginid", phoneNum);
				intent.putExtra("pwd", et_pwd.getText().toString());
				// A REG extra of login returns RESULT_OK; any other value, null included, returns
				// regedit_success_result_code.
				if ("login".equals(state)) {
					setResult(RESULT_OK, intent);
				} else {
					setResult(LoginMainActivity.regedit_success_result_code, intent);
				}
				finish();
			}

			@Override
			public void onMsgFailure(String errMsg) {
				super.onMsgFailure(errMsg);
			}
		});
	}

	/**
	 * 判断用户输入手机号和密码长度是否符合要求
	 */
	TextWatcher textWatcher = new TextWatcher() {
		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {

		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {

		}

		@Override
		public void afterTextChanged(Editable s) {
			String phone = etPhone.getText().toString();
			// Only an 11-digit entry that passes ValidateUtil enables the code button, and confirm
			// also needs a non-empty password and code. Any other length disables both buttons.
			if (phone.length() == 11) {

				if (ValidateUtil.isPhoneNumberValid(phone)) {
					btn_check_code.setEnabled(true);
					if (et_pwd.getText().length() > 0 && etVerifyCode.getText().length() > 0) {
						btn_register_confirm.setEnabled(true);
					}
				}
			} else {
				btn_check_code.setEnabled(false);
				btn_register_confirm.setEnabled(false);
			}
		}
	};
	Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			// Both messages come from runnable: 4 shows the remaining seconds on the button, and 5
			// restores its label and enables it.
			switch (msg.what) {

			case 4:
				btn_check_code.setText(String.valueOf(timecount));
				break;
			case 5:
				btn_check_code.setText("获取验证码");
				btn_check_code.setEnabled(true);
				break;

			}
		}

	};

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		super.onActivityResult(requestCode, resultCode, data);
		// Results other than RESULT_OK are ignored.
		if (resultCode == RESULT_OK) {
			// For request 1002 the received loginid and pwd are passed on unchanged with RESULT_OK
			// and this screen closes; flag is set as well.
			if (requestCode == 1002) {
				flag = true;
				String loginphone = data.getStringExtra("loginid");
				String pwd = data.getStringExtra("pwd");
				Intent intent = new Intent();
				intent.putExtra("loginid", loginphone);
				intent.putExtra("pwd", pwd);
				setResult(RESULT_OK, intent);
				finish();
			} else if (requestCode == 12) {
				Bundle bundle = data.getExtras();
				countryName = bundle.getString("countryName");
				String countryNum = bundle.getString("countryNumber");
				// The plus sign is removed for the number prefix but kept in the shown label, so
				// +852 gives countryNumber 852 and the label name/+852.
				countryNumber = countryNum.replace("+", "");
				mShowCountry.setText(countryName + "/" + countryNum);
			}
		}
	}
}
