/*
 * Collects a feedback message linked to the order id passed in the intent, checks it and sends it
 * with UserTask.callBack, then closes the screen once the send succeeds. onResume and onPause
 * report the page to PVTJUtil and MobclickAgent, with start and end calls that share one page
 * name. The wait dialog opens when the request starts and closes when it finishes.
 */
package com.calverio.life.ui.activity;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.calverio.life.R;
import com.calverio.life.base.BaseTitleActivity;
import com.calverio.life.bean.Msg;
import com.calverio.life.model.UserDao;
import com.calverio.life.net.UserTask;
import com.calverio.life.net.callback.ApiCallBack2;
import com.calverio.life.util.PVTJUtil;
import com.calverio.life.util.StringUtils;
import com.umeng.analytics.MobclickAgent;

/**
 * 意见反馈
 */
public class CallKFActivity extends BaseTitleActivity {
	/**
	 * Read from the "orderId" extra. It stays null when the caller gives none and is sent as is.
	 */
	private String orderId;
	EditText et_content;
	ProgressDialog dialog;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fragment_menu_callkf);
		setTopTxt("意见反馈");
		LinearLayout tv_tijao = (LinearLayout) findViewById(R.id.tv_tijao);
		orderId=this.getIntent().getStringExtra("orderId");
		et_content=(EditText) findViewById(R.id.et_content);
		tv_tijao.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				sendFeedBack();				
			}
		});
	}
	@Override
	public void onResume() {
		super.onResume();
		// Reports an empty user name when nobody is logged in.
		PVTJUtil.pv("意见反馈", UserDao.getLoginUserInfo() != null ? UserDao.getLoginUserInfo().getUserName() : "", "Android");
		MobclickAgent.onPageStart("CallKFActivity");
		MobclickAgent.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("CallKFActivity");
		MobclickAgent.onPause(this);
	}
	public void sendFeedBack() {
		// Checks run in order, empty first and then length. length() counts UTF-16 chars, so 200
		// Chinese characters pass and 201 are rejected.
		if (StringUtils.isEmpty(et_content.getText().toString())) {
			Toast.makeText(this, "内容不能为空！", Toast.LENGTH_SHORT).show();
		}else if(et_content.getText().toString().length()>200){
			Toast.makeText(this, "内容不能超过200个字！", Toast.LENGTH_SHORT).show();
		}else {
			UserTask.callBack(orderId,et_content.getText().toString(), new ApiCallBack2<Msg>() {
				@Override
				public void onMsgFailure(String message) {
					// Failure is left to the base callback, and the screen stays open so the user
					// can retry.
					super.onMsgFailure(message);
				}

				@Override
				public void onMsgSuccess(Msg msg) {
					super.onMsgSuccess(msg);
					Toast.makeText(CallKFActivity.this, "发送成功，感谢您的意见，谢谢", Toast.LENGTH_SHORT).show();
					// Closes only after a successful send, so a failed send keeps the typed text.
					finish();
				}

				@Override
				public void onStart() {
					super.onStart();
					// Paired with hideWaitDialog in onFinish, so the dialog closes whether the
					// send succeeds or fails.
					showWaitDialog();
				}

				@Override
				public void onFinish() {
					super.onFinish();
					hideWaitDialog();
				}
				
			});
		}
	}
}
