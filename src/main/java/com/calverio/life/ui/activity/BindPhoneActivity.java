/*
 * Binds a phone number to the logged-in account using an SMS code and a password, and reports the
 * page to analytics on resume and pause. The raw field text is sent for both the code request and
 * the bind, with no country prefix. The mobile country code from the SIM operator is added when
 * one is known. A successful send disables the code button and starts a 60-second countdown, in
 * which runnable decrements timecount and posts messages to handler. The handler updates the
 * button and re-enables it at zero; a successful bind stores the field's text as the user's mobile
 * and closes the screen.
 */
package com.calverio.life.ui.activity;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.calverio.life.R;
import com.calverio.life.base.BaseTitleActivity;
import com.calverio.life.bean.Msg;
import com.calverio.life.model.UserModel;
import com.calverio.life.model.UserDao;
import com.calverio.life.net.UserTask;
import com.calverio.life.net.callback.ApiCallBack2;
import com.calverio.life.net.utils.ApiResult;
import com.calverio.life.util.StringUtils;
import com.calverio.life.util.ValidateUtil;
import com.umeng.analytics.MobclickAgent;

public class BindPhoneActivity extends BaseTitleActivity {
	
	Button btn_check_code,btn_submit_confirm;
	EditText etPhone,etVerifyCode,et_pwd;
	String verifyCodeFromServer;
	/**
	 * Seconds left in the countdown; reset to 60 on each successful send.
	 */
	private int timecount = 60;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_bind_phone);

	}
	@Override
	public void initView() {
		setTopTxt("绑定手机");
		etPhone = (EditText) findViewById(R.id.et_phone);
		etVerifyCode = (EditText) findViewById(R.id.et_checkcode);
		et_pwd = (EditText) findViewById(R.id.et_pwd);
		btn_check_code = (Button) findViewById(R.id.btn_check_code);
		btn_submit_confirm = (Button) findViewById(R.id.btn_submit_confirm);
	}	
	
	@Override
	public void initListeners() {
		btn_check_code.setOnClickListener(this);
		btn_submit_confirm.setOnClickListener(this);
	}
	
	
	/**
	 * 友盟统计页面显示
	 */
	@Override
	public void onResume() {
		super.onResume();
		// The page name and session timing go to the analytics SDK; onPause ends the same page
		// name.
		MobclickAgent.onPageStart("绑定手机"); // 统计页面
		MobclickAgent.onResume(this); // 统计时长
	}

	/**
	 * 友盟统计页面消失
	 */
	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("绑定手机");
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onDestroy() {
		// Removes the self-reposting runnable and queued messages so the countdown stops touching
		// views after destroy.
		handler.removeCallbacksAndMessages(null);
		super.onDestroy();
	}
	
	@Override
	public void onClick(View v) {
		String phone = etPhone.getText().toString();
		switch (v.getId()) {
		case R.id.btn_check_code: {
			if (StringUtils.isEmpty(phone)) {
				Toast.makeText(this, "手机号不能为空！", Toast.LENGTH_SHORT).show();
				return ;
			}
			if (!ValidateUtil.isPhoneNumberValid(phone)) {
				Toast.makeText(this, "请输入有效的手机号！",Toast.LENGTH_SHORT).show();
				return;
			}
			TelephonyManager telephonyManager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
			String networkOperator = telephonyManager.getNetworkOperator();
			// The operator string is the MCC followed by the MNC. An empty string or the text
			// "null" means no operator, so the code is requested without an mcc below.
			if (networkOperator.equals("null") || networkOperator.equals("")) {

			} else {
				int mcc = Integer.parseInt(networkOperator.substring(0, 3));
				// For example, operator "46001" gives mcc "460"; the return skips the fallback
				// send.
				sendCheckCode(phone, mcc + "");
				return;
			}
			sendCheckCode(phone,null);
		}
			break;
		case R.id.btn_submit_confirm:{
			String verifyCode = etVerifyCode.getText().toString();
			String pwd=et_pwd.getText().toString();
		    if (StringUtils.isEmpty(phone)) {
				Toast.makeText(this, "手机号不能为空！", Toast.LENGTH_SHORT).show();
				return;
		    }
		    if (StringUtils.isEmpty(verifyCode)) {
				Toast.makeText(this, "验证码不能为空！", Toast.LENGTH_SHORT).show();
				return;
		    }
		    if (StringUtils.isEmpty(pwd)) {
				Toast.makeText(this, "密码不能为空！", Toast.LENGTH_SHORT).show();
				return;
		    }
		    // Checks run in this order, so a missing code or password is reported before a badly
		    // formed number.
		    if (!ValidateUtil.isPhoneNumberValid(phone)) {
				Toast.makeText(BindPhoneActivity.this, "请输入有效的手机号！",Toast.LENGTH_SHORT).show();
				return ;
			}
		    bindMobile(phone, pwd,verifyCode);
		}
			break;
		
		default:
			break;
		}
	}
	
	/**
	 * 发送验证码
	 */
	private void sendCheckCode(String mobile,String mcc) {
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
				// No text watcher guards this button, so disabling it here is what stops repeat
				// sends during the countdown.
				btn_check_code.setEnabled(false);
				timecount = 60;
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

    Runnable runnable = new Runnable() {

		@Override
		public void run() {
			// From 60 the first run shows 59; the run that reaches 0 sends 5 instead of reposting,
			// ending the countdown after about 60 seconds.
			--timecount;
			if (timecount <= 0) {
				handler.sendEmptyMessage(5);
			} else {
				handler.sendEmptyMessage(4);
				handler.postDelayed(this, 1000);
			}
		}

	};
    /**
     * Message 4 shows the remaining seconds on the button; message 5 sets the resend label and
     * re-enables it.
     */
    Handler handler = new Handler(){
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 4:
				btn_check_code.setText(String.valueOf(timecount));
				break;
			case 5:
				btn_check_code.setText("重新发送验证码");
				btn_check_code.setEnabled(true);
				break;
			default:
				break;
			}
		};
	};
    
    /**
     * 绑定手机
     */
    private void bindMobile(final String phone, String pwd, String checkcode) {
    	UserTask.bindMobile("", phone, pwd, checkcode, new ApiCallBack2<UserModel>(){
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
				UserModel userModel = UserDao.getLoginUserInfo();
                // Saves the phone field's text as read when the callback runs, not the phone
                // argument that was sent.
                userModel.setMobile(etPhone.getText().toString());
				UserDao.setLoginUserInfo(userModel);
				finish();
			}
			@Override
			public void onMsgFailure(String errMsg) {
				super.onMsgFailure(errMsg);
			}
			
		});
    }
}
