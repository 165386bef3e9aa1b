/*
 * Second step of third-party sign-in: posts only the phone number under the step2 action and reads
 * the reply as a plain message result.
 */
package com.calverio.life.net;

import com.calverio.life.app.MyException;
import com.calverio.life.net.callback.ApiCallBack;
import com.calverio.life.net.utils.ApiResult;
import com.calverio.life.net.utils.AsyncTaskWrapper;
import com.calverio.life.net.utils.OkHttpUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * 第三方登录 ： 第二步
 */
final class ThirdAppLoginStep2Task extends AsyncTaskWrapper{

	final String mobile;
	
	ThirdAppLoginStep2Task(ApiCallBack callBack,String mobile) {
		super(callBack);
		this.mobile = mobile;
	}

	@Override
	public String onGetData() throws MyException {
		Map<String, String> map = new HashMap<String, String>();
		map.put("action", "thirdAppLogin_step2");
		// The mobile is the only caller input; no open id, verification code, UserDao id or token
		// goes with it.
		map.put("mobile", mobile);
		return OkHttpUtil.postSync("http://app.petal-service.example/servlet/UserCustomerServlet", map);
	}

	@Override
	public ApiResult onParseJson(String jsonStr) {
		return ApiResult.createBySimpleMsgStr(jsonStr);
	}

}
