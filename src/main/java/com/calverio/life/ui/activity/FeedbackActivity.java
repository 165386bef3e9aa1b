/*
 * Collects feedback text and sends it with UserTask.feedback, closing the screen after a send
 * succeeds. Empty text and text over 200 characters are refused with a toast before any request is
 * made. onResume and onPause report the page to MobclickAgent in matched start and end pairs, and
 * onResume also logs a page view with the logged-in user's name.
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

public class FeedbackActivity extends BaseTitleActivity {
	EditText et_content;
	ProgressDialog dialog;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_feedback);
		setTopTxt("意见反馈");
		LinearLayout btn_faber = (LinearLayout) findViewById(R.id.feedback_send);
		et_content = (EditText) findViewById(R.id.feedback_et_content);
		btn_faber.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				sendFeedBack();
			}
		});
	}

	@Override
	public void onResume() {
		super.onResume();

		// The page view is logged with the logged-in user's name, so UserDao must return a user
		// here.
		PVTJUtil.pv("意见反馈", UserDao.getLoginUserInfo().getUserName(),
				"Android");

		/**
		 * 页面数据统计
		 */
		MobclickAgent.onPageStart("FeedbackActivity"); // 统计页面
		MobclickAgent.onResume(this);

	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("FeedbackActivity");
		MobclickAgent.onPause(this);
	}


	// 发送反馈
	public void sendFeedBack() {
		// Empty text only shows a toast and sends no request.
		if (StringUtils.isEmpty(et_content.getText().toString())) {
			Toast.makeText(FeedbackActivity.this, "内容不能为空！", Toast.LENGTH_SHORT)
					.show();
		} else {
			// The 200 limit is checked with String.length, which counts UTF-16 code units.
			if (et_content.getText().toString().length() > 200) {
				Toast.makeText(FeedbackActivity.this, "内容不能超过200个字！",
						Toast.LENGTH_SHORT).show();
			} else {

				UserTask.feedback(et_content.getText().toString(),
						new ApiCallBack2<Msg>() {
							@Override
							public void onFinish() {
								super.onFinish();
								hideWaitDialog();
							}

							@Override
							public void onStart() {
								super.onStart();
								// The wait dialog is shown when the request starts and hidden in
								// onFinish.
								showWaitDialog();
							}

							@Override
							public void onMsgSuccess(Msg model) {
								super.onMsgSuccess(model);
								Toast.makeText(FeedbackActivity.this,
										"发送成功，感谢您的意见，谢谢", Toast.LENGTH_SHORT)
										.show();
								// Only a successful send closes the screen; on failure it stays
								// open with the typed text, so the user can send again.
								FeedbackActivity.this.finish();
							}

							@Override
							public void onMsgFailure(String msg) {
								super.onMsgFailure(msg);
							}

						});

			}
		}
	}

}
