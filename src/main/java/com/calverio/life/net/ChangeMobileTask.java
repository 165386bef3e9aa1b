/*
 * Switches the signed-in account to a new phone number: onGetData posts the mobile and its
 * verification code with the UserDao id and token, and onParseJson reads the reply as a plain
 * message result.
 */
package com.calverio.life.net;

import com.calverio.life.app.MyException;
import com.calverio.life.model.UserDao;
import com.calverio.life.net.callback.ApiCallBack;
import com.calverio.life.net.utils.ApiResult;
import com.calverio.life.net.utils.AsyncTaskWrapper;
import com.calverio.life.net.utils.BaseHttpUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * 修改手机
 */
final class ChangeMobileTask extends AsyncTaskWrapper{

	final String mobile;
	final String verifyCode;
	
	ChangeMobileTask(ApiCallBack callBack,String mobile,String verifyCode){
		super(callBack);
		this.mobile = mobile;
		this.verifyCode = verifyCode;
	}
	
	@Override
	public String onGetData() throws MyException {
		Map<String, String> map = new HashMap<String, String>();
		map.put("action", "changeMobile");
		map.put("userId", UserDao.getUserId());
		map.put("token", UserDao.getUserToken());
		map.put("mobile", mobile);
		map.put("verifyCode", verifyCode);
		// This request goes through BaseHttpUtil's HttpURLConnection post, not through OkHttpUtil
		// as most tasks here do.
		return BaseHttpUtil.postBaseHttpURLConnection("http://app.petal-service.example/servlet/UserCustomerServlet", map);
	}

	@Override
	public ApiResult onParseJson(String jsonStr) {
		return ApiResult.createBySimpleMsgStr(jsonStr);
	}

}
