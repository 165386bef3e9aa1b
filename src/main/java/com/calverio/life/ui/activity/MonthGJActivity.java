/*
 * Shows a static notice screen and, as soon as it opens, sends the message id passed in the "ID"
 * extra to the delete-message endpoint. Only a failed request is reported, as a toast. The button
 * sets result code 101 and closes the screen, and the list screen that opened it reloads when it
 * returns.
 */
package com.calverio.life.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.Toast;

import com.calverio.life.R;
import com.calverio.life.base.BaseNoTitleActivity;
import com.calverio.life.bean.Msg;
import com.calverio.life.net.MessageTask;
import com.calverio.life.net.callback.ApiCallBack2;

public class MonthGJActivity extends BaseNoTitleActivity {

	private static final int REG_SUCCESS = 101;
	private String id;
	private ImageButton mKnow;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_monthgj);
	}

	@Override
	public void initView() {
		super.initView();
		mKnow = (ImageButton) findViewById(R.id.mKnow);
		mKnow.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The result code matches the request code the opener uses, but the opener reloads
				// on the request code alone.
				setResult(REG_SUCCESS);
				finish();
			}
		});
		Intent i = getIntent();
		id = i.getStringExtra("ID");
		// The message is deleted when the screen opens, not when the button is pressed.
		regSuccess(id);
	}

	@Override
	public void initData() {
		super.initData();
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
	}

	public void regSuccess(String msgId) {

		MessageTask.deleHongBao(msgId, new ApiCallBack2<Msg>() {

			@Override
			public void onFinish() {
				super.onFinish();
			}

			@Override
			public void onStart() {
				super.onStart();
			}

			@Override
			public void onMsgSuccess(Msg t) {
				super.onMsgSuccess(t);
			}

			@Override
			public void onMsgFailure(String msg) {
				super.onMsgFailure(msg);
				Toast.makeText(MonthGJActivity.this, msg, Toast.LENGTH_SHORT).show();
			}
		});
	}
}
