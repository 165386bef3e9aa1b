/*
 * Resets a forgotten password by phone: onGetData posts the mobile, the hashed new password and
 * the verification code through BaseHttpUtil, and onParseJson reads a plain message result.
 */
package com.calverio.life.net;

import com.calverio.life.app.MyException;
import com.calverio.life.net.callback.ApiCallBack;
import com.calverio.life.net.utils.ApiResult;
import com.calverio.life.net.utils.AsyncTaskWrapper;
import com.calverio.life.net.utils.BaseHttpUtil;
import com.calverio.life.util.MD5Util;

import java.util.HashMap;
import java.util.Map;

/**
 * 忘记密码，重新设置密码
 */
final class ForgotPwdTask extends AsyncTaskWrapper{

	final String mobile;
	final String password;
	final String verifyCode;
	
	ForgotPwdTask(ApiCallBack callBack,String mobile,String password,String verifyCode) {
		super(callBack);
		this.mobile = mobile;
		this.password = password;
		this.verifyCode = verifyCode;
	}

	@Override
	public ApiResult onParseJson(String jsonStr){
		return ApiResult.createBySimpleMsgStr(jsonStr);
	}

	@Override
	public String onGetData() throws MyException {
		// Unlike the account tasks, this one puts no UserDao id or token in the map.
		Map<String, String> map = new HashMap<String, String>();
		map.put("action", "forgotPwd");
		map.put("mobile", mobile);
		// The password is hashed with MD5Util.getStringMD5 in the same way as in BindMobileTask,
		// so both send the same form of a password.
		map.put("password", MD5Util.getStringMD5(password));
		map.put("verifyCode", verifyCode);
		return BaseHttpUtil.postBaseHttpURLConnection("http://app.petal-service.example/servlet/UserCustomerServlet", map);
	}

}
