/*
 * Changes the user's password: pressing submit checks the old password, the new password and its
 * confirmation, then sends the old and new passwords through UserTask.modifyPassword. A wait
 * dialog covers the request, and on success the server's message is shown and the screen closes.
 */
package com.calverio.life.ui.old;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.calverio.life.R;
import com.calverio.life.base.BaseTitleActivity;
import com.calverio.life.bean.Msg;
import com.calverio.life.net.UserTask;
import com.calverio.life.net.callback.ApiCallBack2;
import com.calverio.life.net.utils.ApiResult;
import com.calverio.life.util.PopupUtil;
import com.calverio.life.util.StringUtils;
import com.umeng.analytics.MobclickAgent;

public class ModifyPwdActivity extends BaseTitleActivity {
	EditText etOldPwd,etNewPwd1,etNewPwd2;
	Button btn_submit_confirm;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_modify_pwd);
	}

	@Override
	public void initView() {
		setTopTxt("修改密码");
		etOldPwd = (EditText) findViewById(R.id.et_old_pwd);
		etNewPwd1 = (EditText) findViewById(R.id.et_new_pwd1);
		etNewPwd2 = (EditText) findViewById(R.id.et_new_pwd2);
		btn_submit_confirm = (Button) findViewById(R.id.btn_submit_confirm);
	}

	@Override
	public void onClick(View v) {
		// All three fields are read before the switch, so they are read on every click, though
		// only submit uses them.
		String inputNewPwd1 = etNewPwd1.getText().toString();
		String inputNewPwd2 = etNewPwd2.getText().toString();
		String oldpwd = etOldPwd.getText().toString();

		switch (v.getId()) {
		case R.id.btn_submit_confirm:
			// Each check stops at the first failure with a toast; the confirmation must equal the
			// new password exactly, with no trimming.
			if (StringUtils.isEmpty(oldpwd)) {
				Toast.makeText(this, "旧密码不能为空！", Toast.LENGTH_SHORT).show();
				return;
			}

			if (StringUtils.isEmpty(inputNewPwd1)) {
				Toast.makeText(this, "新密码不能为空！", Toast.LENGTH_SHORT).show();
				return;
			}
			if (StringUtils.isEmpty(inputNewPwd2)) {
				Toast.makeText(this, "确认密码不能为空！", Toast.LENGTH_SHORT).show();
				return;
			}
			if (!(inputNewPwd2.equals(inputNewPwd1))) {
				Toast.makeText(this, "新密码与确认密码不一致！", Toast.LENGTH_SHORT).show();
				return;
			}
			// Only the first new-password value is sent, since the check above proved both values
			// equal.
			modifyPassword(oldpwd,inputNewPwd1);
			break;

		default:
			break;
		}
	}

	@Override
	public void initListeners() {
		btn_submit_confirm.setOnClickListener(this);
	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("修改密码");
		MobclickAgent.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("修改密码");

		MobclickAgent.onPause(this);
	}
	
	
	/**
	 * 修改密码
	 */
	private void modifyPassword(String oldPwd,String newPwd) {
		// onStart and onFinish put the wait dialog around the request.
		UserTask.modifyPassword(oldPwd,newPwd, new ApiCallBack2<Msg>(){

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
			public void onSuccess2(ApiResult result) {
				super.onSuccess2(result);
			}

			@Override
			public void onMsgSuccess(Msg msg) {
				super.onMsgSuccess(msg);
				// Shows the message the server returned, then closes the screen.
				PopupUtil.toast(msg.getMsg());
				ModifyPwdActivity.this.finish();
			}

			@Override
			public void onMsgFailure(String msg) {
				// On failure it only passes the message to the base callback, so this screen stays
				// open for another try.
				super.onMsgFailure(msg);
			}
		});
	}
	
	
}
