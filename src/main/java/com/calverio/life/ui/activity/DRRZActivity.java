/*
 * Shows a screen and, while its views are set up, sends MessageTask.deleHongBao with the "ID"
 * extra. Only a failed request is reported, as a toast. The button returns result code REG_SUCCESS
 * and closes the screen, whether or not the request has finished.
 */
package com.calverio.life.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.calverio.life.R;
import com.calverio.life.base.BaseNoTitleActivity;
import com.calverio.life.bean.Msg;
import com.calverio.life.net.MessageTask;
import com.calverio.life.net.callback.ApiCallBack2;

public class DRRZActivity extends BaseNoTitleActivity{
	private TextView mKnow;
	private String id;
	private static final int REG_SUCCESS = 101;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_dr_rz);
	}

	@Override
	public void initView() {
		super.initView();
		mKnow = (TextView) findViewById(R.id.button_dialog_kehu_ok);
		mKnow.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				setResult(REG_SUCCESS);
				finish();
			}
		});
		
		// The id may be null when the caller gives no "ID" extra, and it is passed on as is.
		id = getIntent().getStringExtra("ID");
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
	
	public void regSuccess(String id) {
		MessageTask.deleHongBao(id, new ApiCallBack2<Msg>() {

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
				// The server's failure message is shown as is. Success shows nothing.
				Toast.makeText(DRRZActivity.this, msg, Toast.LENGTH_SHORT).show();
			}
		});
	}
}
