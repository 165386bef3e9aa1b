/*
 * Reports an app-open event. onGetData posts the openAppLog action with the user id, terminal,
 * channel and token to the log servlet. onParseJson reads the reply as a plain message with
 * createBySimpleMsgStr.
 */
package com.calverio.life.net;

import com.calverio.life.app.AppContext;
import com.calverio.life.model.UserDao;
import com.calverio.life.net.callback.ApiCallBack;
import com.calverio.life.net.utils.ApiResult;
import com.calverio.life.net.utils.AsyncTaskWrapper;
import com.calverio.life.net.utils.OkHttpUtil;

import java.util.HashMap;
import java.util.Map;

final class UserTask$8 extends
		AsyncTaskWrapper {
	UserTask$8(ApiCallBack apicallback) {
		super(apicallback);
	}

	@Override
	public ApiResult onParseJson(String result) {
		return ApiResult.createBySimpleMsgStr(result);
	}

	@Override
	public String onGetData() {
		Map<String, String> map = new HashMap<String, String>();
		map.put("action", "openAppLog");
		// getUserId is called twice here: a null result is sent as an empty string, while the
		// token on the following lines gets no such check.
		map.put("userId", UserDao.getUserId() == null ? ""
				: UserDao.getUserId());
		map.put("terminal", "android");
		map.put("market", AppContext.channel);
		map.put("token", UserDao.getUserToken());
		return OkHttpUtil.postSync("http://app.service.example/servlet/"
				+ "UserLogServlet?", map);
	}
}
