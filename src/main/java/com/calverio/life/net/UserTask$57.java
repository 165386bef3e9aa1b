/*
 * Logs in with a verification code. onGetData puts the mobile number in the query string of
 * customer/login. It sends cc, mcc, vc, the id from UserDao.getRegistrationID, AppContext.channel
 * and a terminal value in the map given to OkHttpUtil.postSyncJson. onParseJson logs the reply and
 * decodes it as Msg<UserModel> through UserTask$57$1.
 */
package com.calverio.life.net;

import com.calverio.life.app.AppContext;
import com.calverio.life.app.MyException;
import com.calverio.life.model.UserDao;
import com.calverio.life.net.callback.ApiCallBack;
import com.calverio.life.net.utils.ApiResult;
import com.calverio.life.net.utils.AsyncTaskWrapper;
import com.calverio.life.net.utils.OkHttpUtil;
import com.calverio.life.util.Logger;

import java.util.HashMap;
import java.util.Map;

// 用户登录
final class UserTask$57 extends
		AsyncTaskWrapper {
	private final String mobile;
	private final String cc;
	private final String mcc;
	private final String vc;

	UserTask$57(ApiCallBack callBack, String mobile,
			String codeID, String countryCode, String verificationCode) {
		super(callBack);
		this.mobile = mobile;
		this.cc = codeID;
		this.mcc = countryCode;
		this.vc = verificationCode;
	}

	@Override
	public ApiResult onParseJson(String jsonStr) {
		Logger.e("用户登录接口:" + jsonStr);
		return ApiResult.createByMsgWithListNew(jsonStr,
				new UserTask$57$1(this));
	}

	@Override
	public String onGetData()
			throws MyException {
		String url = "http://api.service.example/cactus/"
				+ "customer/login?mobile=" + mobile;
		// This is read when the request runs, not when the task is built, so the latest stored
		// value is sent.
		String jpc = UserDao.getRegistrationID();

		Map<String, String> map = new HashMap<String, String>();
		map.put("cc", cc);
		map.put("mcc", mcc);
		map.put("vc", vc);
		map.put("jpc", jpc);
		map.put("market",
				AppContext.channel);
		// Android is capitalized here, as in UserTask$6 and UserTask$56, while UserTask$8 and
		// UserTask$9 send it in lowercase.
		map.put("terminal", "Android");
		return OkHttpUtil.postSyncJson(url, map);
	}
}
