/*
 * Third step of third-party sign-in. It sends the same app, openId, nickName, headImg and terminal
 * fields as ThirdAppLoginStep1Task, adds a phone number and a hashed password, and decodes the
 * reply into Msg<UserModel> through ThirdAppLoginStep3TypeToken.
 */
package com.calverio.life.net;

import com.calverio.life.app.MyException;
import com.calverio.life.net.callback.ApiCallBack;
import com.calverio.life.net.utils.ApiResult;
import com.calverio.life.net.utils.AsyncTaskWrapper;
import com.calverio.life.net.utils.OkHttpUtil;
import com.calverio.life.util.MD5Util;

import java.util.HashMap;
import java.util.Map;

/**
 * 第三方登录；第三步：
 */
final class ThirdAppLoginStep3Task extends AsyncTaskWrapper{

	final String appName;
	final String openId;
	final String nickName;
	final String headImg;
	final String mobile;
	final String password;
	
	/**
	 * All six arguments after the callback are Strings, so a swapped pair still compiles and sends
	 * the values under the wrong keys.
	 */
	ThirdAppLoginStep3Task(ApiCallBack callBack,String appName, String openId,
			String nickName, String headImg,String mobile,String password) {
		super(callBack);
		this.appName = appName;
		this.openId = openId;
		this.nickName = nickName;
		this.headImg = headImg;
		this.mobile = mobile;
		this.password = password;
	}

	@Override
	public String onGetData() throws MyException {
		Map<String, String> map = new HashMap<String, String>();
		// The action string is thirdAppLogin_step3_1, with a suffix that the step1 and step2
		// actions lack.
		map.put("action", "thirdAppLogin_step3_1");
		map.put("app", appName);
		map.put("openId", openId);
		map.put("nickName", nickName);
		map.put("headImg", headImg);
		map.put("terminal", "Android");
		map.put("mobile", mobile);
		map.put("password", MD5Util.getStringMD5(password));
		return OkHttpUtil.postSync("http://app.petal-service.example/servlet/UserCustomerServlet", map);
	}

	@Override
	public ApiResult onParseJson(String jsonStr)  {
		return ApiResult.createByMsgWithList(jsonStr, new ThirdAppLoginStep3TypeToken(this));
	}

}
