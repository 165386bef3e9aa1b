/*
 * Sends a text message to customer service about one order. The order id and order number come
 * from Intent extras, and the submit button calls sendFeedBack. sendFeedBack checks the text,
 * posts it as JSON together with the user's id and number, and on success shows a toast and closes
 * the screen. Page start and end are reported to MobclickAgent in onResume and onPause.
 */
package com.calverio.life.core.mine.order;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.calverio.life.R;
import com.calverio.life.base.BaseTitleActivity;
import com.calverio.life.bean.ApiResponse;
import com.calverio.life.model.UserDao;
import com.calverio.life.network.HtxqApiFactory;
import com.calverio.life.network.callback.CallBackAsCode;
import com.calverio.life.util.GsonUtil;
import com.calverio.life.util.StringUtils;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.Response;

/** 
 * @ClassName: LxkfActivity 
 * @Description: 联系客服
 */
public class LxkfActivity extends BaseTitleActivity {

	private Intent intent;
	/**
	 * Filled from the "orderId" and "orderNo" extras and sent unchanged in the request body.
	 */
	private String orderId;
	private String orderNo;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_lxkf);
        setTopTxt("联系客服");
		LinearLayout btn_tijiao = (LinearLayout) findViewById(R.id.btn_tijiao);
		
		intent = getIntent();
		
        orderId = intent.getStringExtra("orderId");
        orderNo = intent.getStringExtra("orderNo");
		
		// et_content is declared further down with the sendFeedBack method, but it must be set
		// here before any click can reach sendFeedBack.
		et_content = (EditText) findViewById(R.id.et_content);
		
		btn_tijiao.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				sendFeedBack();
			}
		});
		
	}
	
	@Override
	public void onPause() {
		super.onPause();
		// Ends the page record that onResume starts, so each visit is timed from resume to pause.
		MobclickAgent.onPageEnd("LxkfActivity"); 
		MobclickAgent.onPause(this);
	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("LxkfActivity");
		MobclickAgent.onResume(this);
	}

	EditText et_content;
	public void sendFeedBack() {
		String content = et_content.getText().toString();
		// Empty text is rejected with a toast and no request is made.
		if(StringUtils.isEmpty(content)){
			Toast.makeText(this, "内容不能为空！", Toast.LENGTH_SHORT).show();
			return ;
		}
		// The limit is 140 characters. A 141-character message stops here with a toast and nothing
		// is sent.
		if(content.length() > 140){
			Toast.makeText(this, "内容不能超过200个字！", Toast.LENGTH_SHORT).show();
			return ;
		}

        // Five string fields are serialized to one JSON object and sent as the UTF-8 JSON request
        // body.
        Map<String,String> keyValueMap = new HashMap<String, String>();
        keyValueMap.put("customerId", UserDao.getUserId());
        keyValueMap.put("customerNo", UserDao.getUserNo());
        keyValueMap.put("content", content);
        keyValueMap.put("orderId", orderId);
        keyValueMap.put("orderNo", orderNo);
        String json = GsonUtil.toJson(keyValueMap);
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"),json);

		Call<ApiResponse> call = HtxqApiFactory.getApi().sendMsgToKefu(body);
        call.enqueue(new CallBackAsCode<ApiResponse>() {
            @Override
            public void onSuc(Response<ApiResponse> response) {
                Toast.makeText(LxkfActivity.this, "发送成功", Toast.LENGTH_SHORT).show();
                // The screen closes only on success; on failure it stays open with the typed text
                // kept.
                finish();
            }

            @Override
            public void onFail(String code, String msg) {

            }

            @Override
            public void onFinish() {

            }
        });
	}
}
