/*
 * First step of third-party sign-in: onGetData posts the provider name, open id, nickname and
 * avatar, with the terminal fixed to Android, and onParseJson decodes the reply into
 * Msg<UserModel> through ThirdAppLoginStep1TypeToken.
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
 * 第三方登录 ： 第一步
 */
final class ThirdAppLoginStep1Task extends AsyncTaskWrapper{

	final String appName;
	final String openId;
	final String nickName;
	final String headImg;
	
	ThirdAppLoginStep1Task(ApiCallBack callBack,String appName,
			String openId,String nickName,String headImg) {
		super(callBack);
		this.appName = appName;
		this.openId = openId;
		this.nickName = nickName;
		this.headImg = headImg;
	}

	@Override
	public String onGetData() throws MyException {
		Map<String, String> map = new HashMap<String, String>();
		// No UserDao id or token is sent; the account is named only by app and openId.
		map.put("action", "thirdAppLogin_step1");
		map.put("app", appName);
		map.put("openId", openId);
		map.put("nickName", nickName);
		map.put("headImg", headImg);
		// The terminal is the constant Android, the same value that ThirdAppLoginStep3Task sends.
		map.put("terminal", "Android");
		return OkHttpUtil.postSync("http://app.petal-service.example/servlet/UserCustomerServlet", map);
	}

	@Override
	public ApiResult onParseJson(String jsonStr) {
		return ApiResult.createByMsgWithList(jsonStr, new ThirdAppLoginStep1TypeToken(this));
	}

}
