/*
 * On opening, sends the "ID" intent extra to MessageTask.deleHongBao and shows any failure message
 * as a toast. Tapping tv_know returns result code REG_SUCCESS to the caller and closes the screen.
 * The request's other callbacks only call through to the base class.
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

public class MXRZActivity extends BaseNoTitleActivity {
	private TextView mKnow;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mxrz_activity);
	}

	@Override
	public void initView() {
		super.initView();
		mKnow=(TextView) findViewById(R.id.tv_know);
		mKnow.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				
				// The result is set before finish so the caller receives 101 with the close.
				setResult(REG_SUCCESS);
				finish();
			}
		});
		// A missing extra leaves id null, and that null is passed to the request unchanged.
		id=getIntent().getStringExtra("ID");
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
	
	
	
	public void regSuccess(String id){
		MessageTask.deleHongBao(id, new ApiCallBack2<Msg>(){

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
				Toast.makeText(MXRZActivity.this, msg, Toast.LENGTH_SHORT).show();
			}
		});
	}
	
	private static final int REG_SUCCESS = 101;
	private String  id;
}
