/*
 * Binds a phone number to the signed-in account and sets its password in one request. onGetData
 * sends the mobile, hashed password, verification code and the UserDao id and token, and
 * onParseJson decodes the reply into Msg<UserModel> through BindMobileTypeToken.
 */
package com.calverio.life.net;

import com.calverio.life.app.MyException;
import com.calverio.life.model.UserDao;
import com.calverio.life.net.callback.ApiCallBack;
import com.calverio.life.net.utils.ApiResult;
import com.calverio.life.net.utils.AsyncTaskWrapper;
import com.calverio.life.net.utils.OkHttpUtil;
import com.calverio.life.util.MD5Util;

import java.util.HashMap;
import java.util.Map;

/**
 * 绑定电话并设置密码
 */
final class BindMobileTask extends AsyncTaskWrapper{

	final String mobile;
	final String password;
	final String verifyCode;
	
	BindMobileTask(ApiCallBack callBack,String mobile,String password,String verifyCode) {
		super(callBack);
		this.mobile = mobile;
		this.password = password;
		this.verifyCode = verifyCode;
	}

	@Override
	public String onGetData() throws MyException
 {
		Map<String, String> map = new HashMap<String, String>();
		map.put("action", "bindMobile");
		map.put("mobile", mobile);
		// The password leaves the device as MD5Util.getStringMD5 output, not as the typed text.
		map.put("password", MD5Util.getStringMD5(password));
		map.put("verifyCode", verifyCode);
		map.put("userId", UserDao.getUserId());
		map.put("token", UserDao.getUserToken());
		return OkHttpUtil.postSync("http://app.petal-service.example/servlet/UserCustomerServlet", map);
	}

	@Override
	public ApiResult onParseJson(String jsonStr) {
		// A fresh token subclass is built for each parse, so Gson sees the full generic type
		// Msg<UserModel>.
		return ApiResult.createByMsgWithList(jsonStr, new BindMobileTypeToken(this));
	}
	
}
