/*
 * Sends a password change: onGetData builds a form map with the modifyPassword action, the stored
 * user id and token, and both passwords as returned by MD5Util.getStringMD5, then posts it through
 * BaseHttpUtil and returns the reply text. onParseJson reads that text with
 * ApiResult.createBySimpleMsgStr, the non-New parser that every servlet-backed task in this
 * package uses.
 */
package com.calverio.life.net;

import com.calverio.life.app.MyException;
import com.calverio.life.model.UserDao;
import com.calverio.life.net.callback.ApiCallBack;
import com.calverio.life.net.utils.ApiResult;
import com.calverio.life.net.utils.AsyncTaskWrapper;
import com.calverio.life.net.utils.BaseHttpUtil;
import com.calverio.life.util.MD5Util;

import java.util.HashMap;
import java.util.Map;

// 修改密码
final class UserTask$5 extends
		AsyncTaskWrapper {
	/**
	 * Passwords are kept exactly as the caller passed them and are only transformed when the
	 * request map is built.
	 */
	private final String oldPassword;
	private final String newPassword;

	UserTask$5(ApiCallBack callBack, String oldPassword,
			String newPassword) {
		super(callBack);
		this.oldPassword = oldPassword;
		this.newPassword = newPassword;
	}

	@Override
	public String onGetData()
			throws MyException {
		Map<String, String> map = new HashMap<String, String>();
		map.put("action", "modifyPassword");
		map.put("userId", UserDao.getUserId());
		map.put("token", UserDao.getUserToken());
		map.put("password", MD5Util.getStringMD5(oldPassword));
		map.put("newPassword", MD5Util
				.getStringMD5(newPassword));
		return BaseHttpUtil.postBaseHttpURLConnection(
				"http://app.service.example/servlet/UserCustomerServlet", map);

	}

	@Override
	public ApiResult onParseJson(String jsonStr) {
		return ApiResult.createBySimpleMsgStr(jsonStr);
	}
}
