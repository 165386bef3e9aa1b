/*
 * Replaces the logged-in user's bound phone number. The user enters a new number, may pick a
 * country, requests an SMS code, fills the code input and confirms. initData sets mcc from the
 * network operator and leaves cc at "86", and a result from CountryActivity overwrites cc; both
 * values go with the code request and with the change request. A successful code request disables
 * the send button and starts a 60-second countdown. A Runnable posted on the handler once a second
 * drives it, sending message 4 to show the remaining seconds and message 5 to restore the button.
 * A successful change stores the returned user and closes this screen and the earlier account
 * screens.
 */
package com.calverio.life.ui.login.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calverio.life.R;
import com.calverio.life.bean.Msg;
import com.calverio.life.model.UserModel;
import com.calverio.life.base.BaseTitleActivity;
import com.calverio.life.model.UserDao;
import com.calverio.life.net.MainPageTask;
import com.calverio.life.net.UserTask;
import com.calverio.life.net.callback.ApiCallBack2;
import com.calverio.life.ui.country.CountryActivity;
import com.calverio.life.view.PasswordInputView;
import com.calverio.life.util.PopupUtil;
import com.calverio.life.util.StringUtils;
import com.calverio.life.view.MyTextView;
import com.calverio.life.view.MyTextViewBlack;

/** 更改绑定手机号界面（修改绑定手机号时） */
public class AlterBindPhoneNewActivity extends BaseTitleActivity {
	private Intent intent;
	MyTextView tvSendPhone;
	private EditText etPhone;
	private MyTextViewBlack btnLoginConfirm;
	String phoneCode;
	PasswordInputView passEdit;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_alter_bindphone_new);
	}

	@Override
	protected void onDestroy() {
		// Drops the pending countdown Runnable and its messages so they cannot touch the views
		// after the screen is gone.
		handler.removeCallbacksAndMessages(null);
		super.onDestroy();
	}

	@Override
	public void initView() {
		super.initView();
		setTopTxt("修改绑定");
		tvSendPhone = (MyTextView) findViewById(R.id.tv_send_phone);
		etPhone = (EditText) findViewById(R.id.et_phone);
		passEdit = (PasswordInputView) findViewById(R.id.pass_edit);
		llGuojiama = (LinearLayout) findViewById(R.id.ll_guojiama);
		tvCountry = (TextView) findViewById(R.id.tv_country);
		tvCityCode = (TextView) findViewById(R.id.tv_city_code);
		btnLoginConfirm = (MyTextViewBlack) findViewById(R.id.btn_login_confirm);
	}

	/**
	 * 所选国家区号
	 */
	private String countryNum = "86";
	/**
	 * 国家代码
	 */
	private String cc;
	private String mcc;
	private String countryName;
	private TextView tvCountry;
	private TextView tvCityCode;
	private LinearLayout llGuojiama;
	private String mobile;

	@Override
	public void initData() {
		super.initData();
		cc = countryNum;
		// 获取的TelephonyManager是与SIM卡相关的东西
		TelephonyManager tm = (TelephonyManager) getSystemService(TELEPHONY_SERVICE);
		// 运营商代码前3位为移动国家代码(MCC)，中国的MCC为460
		String operator = tm.getNetworkOperator();
		if (StringUtils.isNotBlank(operator)) {
			// Takes the first three digits of the operator code as the MCC. For example, "46000"
			// gives mcc "460" and the branch below keeps cc at "86".
			int maincid = Integer.parseInt(operator.substring(0, 3));

			mcc = String.valueOf(maincid);
			if (mcc.equals("460")) {
				// 86
				cc = "86";
			}
		} else {
			// With no operator reported, falls back to China's codes so that both requests still
			// carry an mcc and a cc.
			mcc = "460";
			cc = "86";
		}
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		// 获取验证码
		case R.id.tv_send_phone:
			// Saves the number in a field. Confirm later uses this saved value, not the current
			// text, so confirm needs this button to have been tapped with a non-empty number
			// first.
			mobile = etPhone.getText().toString().trim();
			if (TextUtils.isEmpty(mobile)) {
				PopupUtil.toast("请输入手机号");
				return;
			}
			getBindcode(mobile, cc, mcc);
			break;
		// 居住国
		case R.id.ll_guojiama:
			intent = new Intent();
			intent.setClass(AlterBindPhoneNewActivity.this, CountryActivity.class);
			startActivityForResult(intent, 12);
			break;
		case R.id.btn_login_confirm:
			if (TextUtils.isEmpty(mobile)) {
				PopupUtil.toast("请输入手机号");
				return;
			}
			if(TextUtils.isEmpty(phoneCode)){
				PopupUtil.toast("请输入验证码");
				return;
			}
			// A code shorter than 6 characters is rejected; for example, "12345" shows the
			// incomplete-code toast.
			if (!TextUtils.isEmpty(phoneCode) && phoneCode.length() < 6) {
				PopupUtil.toast("请输入完整验证码");
				return;
			}
			// The old number comes from the stored login user, and the new one is the number
			// captured when the code was requested.
			alterBindPhone(UserDao.getLoginUserInfo().getMobile(), mobile, phoneCode, cc, mcc);
			break;
		default:
			break;
		}
	}

	@Override
	public void initListeners() {
		super.initListeners();
		tvSendPhone.setOnClickListener(this);
		llGuojiama.setOnClickListener(this);
		btnLoginConfirm.setOnClickListener(this);
		// phoneCode changes only when the input reports finished text. Until then it keeps null or
		// the last finished value.
		passEdit.setOnTextFinishListener(new PasswordInputView.OnTextFinishListener() {
			@Override
			public void onTextFinish(String numbers) {
				phoneCode = numbers;
			}
		});
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		// 12 matches the request code passed to startActivityForResult for the country picker.
		case 12:// 居住国
			if (data != null) {
				Bundle bundle = data.getExtras();
				countryName = bundle.getString("countryName");
				String countryNumber = bundle.getString("countryNumber");
				// Strips the plus sign for the request but keeps it for display. For example,
				// "+852" gives cc "852" while the label reads "/+852".
				countryNum = countryNumber.replace("+", "");
				cc = countryNum;
				tvCountry.setText(countryName);
				tvCityCode.setText("/" + countryNumber);
			}
			break;
		}
	}

	/**
	 * 获取手机验证码
	 */
	private void getBindcode(String mobile, String cc, String mcc) {
		UserTask.getBindChackCode(mobile, cc, mcc, new ApiCallBack2<Msg>() {
			@Override
			public void onMsgSuccess(Msg data) {
				super.onMsgSuccess(data);
				PopupUtil.toast(getString(R.string.show_msg));
				// Moves focus into the code input so the user can type the SMS code at once.
				passEdit.setFocusable(true);
				passEdit.setFocusableInTouchMode(true);
				passEdit.requestFocus();
				tvSendPhone.setEnabled(false);
				timecount = 60;
				// Removing any pending Runnable first makes a second successful request restart
				// the countdown instead of running two chains that each decrement timecount.
				handler.removeCallbacks(runnable);
				handler.postDelayed(runnable, 1000);
			}
		});
	}

	/**
	 * Shared by the Runnable, which counts down, and handleMessage, which displays the count. Both
	 * run on the handler's thread.
	 */
	int timecount = 60;
	Runnable runnable = new Runnable() {
		@Override
		public void run() {
			timecount--;
			// Traced from a reset to 60: the first run, 1 s later, gives 59 and shows "59秒". The
			// 60th run reaches 0 and sends 5 without posting again, which ends the chain.
			if (timecount <= 0) {
				handler.sendEmptyMessage(5);
			} else {
				handler.sendEmptyMessage(4);
				handler.postDelayed(this, 1000);
			}
		}
	};

	Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 4:
				tvSendPhone.setText(String.valueOf(timecount) + "秒");
				break;
			case 5:
				tvSendPhone.setText("获取验证码");
				tvSendPhone.setEnabled(true);
				break;
			}
		}

	};

	/**
	 * 修改绑定手机号
	 * 
	 * @param oldPhone
	 *            原手机号
	 * @param newPhone
	 *            修改后手机号
	 * @param code
	 *            验证码
	 */
	private void alterBindPhone(String oldPhone, String newPhone, String code, String cc, String mcc) {
		MainPageTask.alterPhoneNumber(oldPhone, newPhone, code, cc, mcc,
				new ApiCallBack2<UserModel>() {

					@Override
					public void onMsgSuccess(UserModel model) {
						// Order matters: the new user is saved before the screens close, so any
						// screen that reads UserDao afterwards sees the new number.
						super.onMsgSuccess(model);
						PopupUtil.toast("更换手机号成功");
						UserDao.setLoginUserInfo(model);
						// Closes the earlier account screens through their static instance fields
						// so the user lands before them. A field is null once its screen is
						// destroyed.
						if (ChangeBindPhoneNewActivity.instance != null) ChangeBindPhoneNewActivity.instance.finish();
						if (AccountManagerActivity.instance != null) AccountManagerActivity.instance.finish();
						finish();
					}
				});
	}
}
