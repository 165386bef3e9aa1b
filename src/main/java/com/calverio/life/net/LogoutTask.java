/*
 * Signs the user out by posting an empty body to the logout endpoint, with the UserDao id and
 * token in the query string, then logs and parses the reply.
 */
package com.calverio.life.net;

import com.calverio.life.app.MyException;
import com.calverio.life.model.UserDao;
import com.calverio.life.net.callback.ApiCallBack;
import com.calverio.life.net.utils.ApiResult;
import com.calverio.life.net.utils.AsyncTaskWrapper;
import com.calverio.life.net.utils.OkHttpUtil;
import com.calverio.life.util.Logger;

/**
 * 退出登录
 */
final class LogoutTask extends AsyncTaskWrapper{

	LogoutTask(ApiCallBack callBack) {
		super(callBack);
	}
	@Override
	public String onGetData()throws MyException  {
		return OkHttpUtil.postSync("http://api.petal-service.example/cactus/customer/logout"+"?customerId="+UserDao.getUserId()+"&token="+UserDao.getUserToken(), "");
	}

	@Override
	public ApiResult onParseJson(String jsonStr)  {
		Logger.e("退出:" + jsonStr);
		// Parsed with createBySimpleMsgStrNew, while every other plain-message task here uses
		// createBySimpleMsgStr.
		return ApiResult.createBySimpleMsgStrNew(jsonStr);
	}

}
