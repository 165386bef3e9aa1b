package com.calverio.life.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.calverio.life.R;
import com.calverio.life.base.BaseNoTitleActivity;
import com.calverio.life.bean.Msg;
import com.calverio.life.net.UserTask;
import com.calverio.life.net.callback.ApiCallBack2;
import com.calverio.life.net.utils.ApiResult;
import com.calverio.life.util.PopupUtil;
import com.calverio.life.util.StringUtils;
import com.umeng.analytics.MobclickAgent;

public class ConfirmPwdActivity extends BaseNoTitleActivity {
	EditText et_pwd1;
	EditText et_pwd2;
	Button btn_forget_confirm;
	String mobile;
	String checkcode;
	View ivBack;
	View ivClose;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_confirm_pwd);
	}
	
	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("ConfirmPwdActivity");
		MobclickAgent.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("ConfirmPwdActivity");
		MobclickAgent.onPause(this);
	}
	
	@Override
	public void initView() {
		et_pwd1=(EditText) findViewById(R.id.et_pwd1);
		et_pwd2=(EditText) findViewById(R.id.et_pwd2);
		btn_forget_confirm=(Button) findViewById(R.id.btn_forget_confirm);
		ivBack = findViewById(R.id.ivBack);
		ivClose = findViewById(R.id.ivClose);
		// Both extras may be null. mobile is checked when the user confirms, but checkcode is sent
		// as is.
		mobile=getIntent().getStringExtra("mobile");
		checkcode=getIntent().getStringExtra("checkcode");
	}
	@Override
	public void initListeners() {
		btn_forget_confirm.setOnClickListener(this);
		ivClose.setOnClickListener(this);
		ivBack.setOnClickListener(this);
	}
	@Override
	public void onClick(View view) {
		// Read on every click, including back and close.
		String ed1 = et_pwd1.getText().toString();
		String ed2 = et_pwd2.getText().toString();
		switch (view.getId()) {
		case 	R.id.ivBack ://返回
			finish();
			break;
		case 	R.id.ivClose ://关闭
			finish();
			break;
		case R.id.btn_forget_confirm:
			// Checks run in order: mobile, new password, confirmation, then match. The first
			// failure shows its toast and stops.
			if (StringUtils.isEmpty(mobile)) {
				Toast.makeText(this, "手机号不能为空！", Toast.LENGTH_SHORT).show();
			} else if (StringUtils.isEmpty(ed1)) {
				Toast.makeText(this, "新密码不能为空！", Toast.LENGTH_SHORT).show();
			} else if (StringUtils.isEmpty(ed2)) {
				Toast.makeText(this, "验证新密码不能为空！", Toast.LENGTH_SHORT).show();
			} else if (!ed1.equals(ed2)) {
				Toast.makeText(this, "两次密码不一致！", Toast.LENGTH_SHORT).show();
			} else {
				forgetPwd(mobile, ed1, checkcode);
			}
			break;

		default:
			break;
		}
	}
	private void forgetPwd(String mobile, String password, String checkcode) {
		UserTask.forgetPwd(mobile,password, checkcode,new ApiCallBack2<Msg>() {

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
			public void onMsgSuccess(Msg t) {
				super.onMsgSuccess(t);
				// Shows the message text returned by the server.
				PopupUtil.toast(t.getMsg());
				Intent intent = new Intent();
				// Hands the phone number and the new password back so the caller can use them for
				// login. The password is read from the field again.
				intent.putExtra("loginid", ConfirmPwdActivity.this.mobile);
				intent.putExtra("pwd", et_pwd1.getText().toString());
				// RESULT_OK is set only here. Back or close leave the activity's default cancelled
				// result.
				setResult(RESULT_OK, intent);
				finish();
			}

			@Override
			public void onMsgFailure(String msg) {
				// Failure is left to the base callback, and the screen stays open for another try.
				super.onMsgFailure(msg);
			}

		});
	}
	
}
