/*
 * Second registration step: it shows the number carried over from RegeditActivityNew, runs a
 * 60-second resend countdown, and registers as soon as PasswordInputView reports a complete code.
 * runnable and handler share timecount: runnable ticks once a second and sends message 4 to show
 * the seconds left, or message 5 to re-enable the resend button. On success the returned user is
 * stored in UserDao, MainActivity is optionally opened, and the login and phone-entry screens are
 * finished along with this one.
 */
package com.calverio.life.ui.login.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.calverio.life.R;
import com.calverio.life.base.BaseNoTitleActivity;
import com.calverio.life.bean.Msg;
import com.calverio.life.model.UserModel;
import com.calverio.life.model.UserDao;
import com.calverio.life.net.UserTask;
import com.calverio.life.net.callback.ApiCallBack2;
import com.calverio.life.ui.activity.MainActivity;
import com.calverio.life.view.PasswordInputView;
import com.calverio.life.util.ActivityUtil;
import com.calverio.life.util.PopupUtil;
import com.calverio.life.view.MyTextView;

import java.util.Timer;
import java.util.TimerTask;

public class RegeditCheckCodeAcitvity extends BaseNoTitleActivity{
	private ImageView ivClose;
	private ImageView ivBack;
	String mobile;
	String vc;
	String cc;
	private String mcc;
	Button btnCheckCode;
	PasswordInputView passEdit;
	private MyTextView etPhone;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_new_login_verification);
		// The previous screen has just sent a code, so resending starts disabled and the countdown
		// begins at 60.
		btnCheckCode.setEnabled(false);
		timecount = 60;
		handler.postDelayed(runnable,1000);


		openInputMethod(passEdit);
	}

	@Override
	protected void onDestroy() {
		// Removes pending ticks and messages so they stop updating the button once the screen is
		// gone.
		handler.removeCallbacksAndMessages(null);
		super.onDestroy();
	}

	@Override
	public void initView() {
		super.initView();
		passEdit = (PasswordInputView) findViewById(R.id.passEdit);
		ivClose = (ImageView) findViewById(R.id.iv_close);
		ivBack = (ImageView) findViewById(R.id.iv_back);
		etPhone = (MyTextView) findViewById(R.id.et_phone);
		btnCheckCode = (Button) findViewById(R.id.btnCheckCode);
		// mcc and cc are kept from the intent so a resend or registration uses the same values as
		// the first request.
		Intent i = getIntent();
		mobile = i.getStringExtra("phoneNum");
		mcc = i.getStringExtra("mcc");
		cc = i.getStringExtra("cc");
		etPhone.setText(mobile);
	}

	@Override
	public void initData() {
		super.initData();
	}

	@Override
	public void initListeners() {
		super.initListeners();
		ivClose.setOnClickListener(this);
		ivBack.setOnClickListener(this);
		btnCheckCode.setOnClickListener(this);
		passEdit.setOnTextFinishListener(new PasswordInputView.OnTextFinishListener() {
			@Override
			public void onTextFinish(String s) {
				vc = s;
				getUserRegedit(mobile,cc,vc);
			}
		});
	}

	@Override
	public void onClick(View v){
		super.onClick(v);
		switch (v.getId()) {
		case R.id.iv_close:
			// Close abandons registration, so the phone-entry screen is finished as well; back
			// only returns to it.
			if(RegeditActivityNew.instance != null){
			RegeditActivityNew.instance.finish();
			}

			finish();

			break;
		case R.id.iv_back:
			finish();
			break;
		case R.id.btnCheckCode:
			getLoginCode(mobile, cc, mcc);
			break;

		}
	}

	private void getLoginCode(final String mobile,final String cc,final String mcc) {
		UserTask.getRegeditChackCode(mobile, cc, mcc,new ApiCallBack2<Msg>() {

			@Override
			public void onMsgFailure(String msg) {
				super.onMsgFailure(msg);
				// A failed resend re-enables the button so the user can try again.
				btnCheckCode.setEnabled(true);
			}

			@Override
			public void onMsgSuccess(Msg m) {
				super.onMsgSuccess(m);
				PopupUtil.toast(getString(R.string.request_send));
				btnCheckCode.setEnabled(false);
				timecount = 60;
				// Removing the pending runnable first keeps two tick chains from both decrementing
				// timecount, which would count down twice per second.
				handler.removeCallbacks(runnable);
				handler.postDelayed(runnable,1000);

			}
		});
	}
	final void getUserRegedit(String mobile,String cc,String vc) {
		// mcc comes from the field, not a parameter, and UserTask takes the arguments in the order
		// mobile, vc, cc, mcc.
		UserTask.getUserRegedit(mobile,vc,cc,mcc,new ApiCallBack2<UserModel>() {

			@Override
			public void onMsgFailure(String msg) {
				super.onMsgFailure(msg);
				// Clearing the input lets the user retype; a new complete entry calls this method
				// again.
				passEdit.setText("");
			}

			@Override
			public void onMsgSuccess(UserModel m) {
				super.onMsgSuccess(m);
				UserDao.setLoginUserInfo(m);
				UserDao.setUserId(m.getId());
				UserDao.setUserNo(m.no);
				UserDao.setUserToken(m.getToken());
				// Only a flow launched with "setting" opens MainActivity before the stacked
				// screens close.
				if (getIntent().getBooleanExtra("setting", false)) {
					ActivityUtil.start(RegeditCheckCodeAcitvity.this, MainActivity.class);
				}
				if (LoginActivity.instance != null) {
					LoginActivity.instance.finish();
				}
				if (RegeditActivityNew.instance != null) {
					RegeditActivityNew.instance.finish();
				}
				finish();

			}
		});
	}
	/**
	 * Seconds left before a resend is allowed, read by the handler to label the button.
	 */
	int timecount = 60;
	Runnable runnable = new Runnable() {


		@Override
		public void run() {
			// Trace: starting at 60, the first tick after one second gives 59 and shows "59秒"; the
			// sixtieth tick reaches 0, sends 5 and stops reposting.
			timecount--;
			if(timecount <= 0){
				handler.sendEmptyMessage(5);
			}else{
				handler.sendEmptyMessage(4);
				handler.postDelayed(this,1000);
			}
		}
	};
	Handler handler = new Handler(){
		public void handleMessage(android.os.Message msg) {
			// 4 shows the remaining count; 5 ends the countdown with "重新发送" and enables resend.
			switch(msg.what){
			case 4:
				btnCheckCode.setText(String.valueOf(timecount)+"秒");
				break;
			case 5:
				btnCheckCode.setText("重新发送");
				btnCheckCode.setEnabled(true);
				break;
			}
		};
	};
	/**
	 * Shows the keyboard after 200 ms through a one-shot Timer, which cancels itself after running
	 * so its thread ends.
	 */
	public void openInputMethod(final EditText editText){
		final Timer timer = new Timer();
		timer.schedule(new TimerTask(){
			@Override
			public void run() {
				InputMethodManager inputManager =
						(InputMethodManager)editText.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
				inputManager.showSoftInput(editText, 0);
				timer.cancel();
			} }, 200); //0.2 秒后执行
	}
}
