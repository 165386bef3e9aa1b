/*
 * Logs in with a mobile number and password through the servlet interface. onGetData posts a form
 * map through BaseHttpUtil holding the login action, the mobile as user, the password as returned
 * by MD5Util.getStringMD5, the id from UserDao.getRegistrationID and a terminal value. onParseJson
 * logs the raw reply and decodes it as Msg<UserModel> with the non-New createByMsgWithList.
 */
package com.calverio.life.net;

import com.calverio.life.app.MyException;
import com.calverio.life.model.UserDao;
import com.calverio.life.net.callback.ApiCallBack;
import com.calverio.life.net.utils.ApiResult;
import com.calverio.life.net.utils.AsyncTaskWrapper;
import com.calverio.life.net.utils.BaseHttpUtil;
import com.calverio.life.util.Logger;
import com.calverio.life.util.MD5Util;

import java.util.HashMap;
import java.util.Map;

// 登录
final class UserTask$6 extends
		AsyncTaskWrapper {
	private final String mobile;
	private final String pwd;

	UserTask$6(ApiCallBack callBack, String mobile,
			String pwd) {
		super(callBack);
		this.mobile = mobile;
		this.pwd = pwd;
	}

	@Override
	public String onGetData()
			throws MyException {
		Map<String, String> map = new HashMap<String, String>();
		map.put("action", "login");
		map.put("user", mobile);
		map.put("password", MD5Util.getStringMD5(pwd));
		map.put("jpushCode", UserDao.getRegistrationID());
		map.put("terminal", "Android");
		return BaseHttpUtil.postBaseHttpURLConnection(
				"http://app.service.example/servlet/UserCustomerServlet", map);
	}

	@Override
	public ApiResult onParseJson(String jsonStr) {
		Logger.e(jsonStr);
		return ApiResult.createByMsgWithList(jsonStr,
				new UserTask$6$1(this));
	}
}
