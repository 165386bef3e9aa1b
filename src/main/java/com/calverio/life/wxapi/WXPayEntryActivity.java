/*
 * Activity that receives the payment result from the WeChat Open SDK. The intent it is started or
 * resumed with is passed to IWXAPI.handleIntent with this activity as handler, and onResp shows a
 * toast for the result code and closes the screen.
 */
package com.calverio.life.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.calverio.life.R;
import com.calverio.life.util.Logger;
import com.calverio.life.util.MyToast;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * Description: 微信app支付
 */
public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler{
	
	private static final String TAG = "WXPayEntryActivity";
    
	private IWXAPI api;
	
    @Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

    	setContentView(R.layout.pay_result);
    	
    	api = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID");
        api.handleIntent(getIntent(), this);
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// setIntent keeps getIntent returning the latest intent before it is handled.
		setIntent(intent);
        api.handleIntent(intent, this);
	}

	@Override
	public void onReq(BaseReq req) {
	}

	@Override
	public void onResp(BaseResp resp) {
		Logger.d(TAG, "onPayFinish, errCode = " + resp.errCode);

		int code = resp.errCode;
		// Codes 0, -1 and -2 each show their message and finish; any other code leaves the
		// activity open.
		if (code == 0) {
			MyToast.show("微信支付成功");
			finish();
		}
		if (code == -1) {
			MyToast.show("支付错误");
			finish();
		}
		if (code == -2) {
			MyToast.show("取消支付");
			finish();
		}
	}
}
