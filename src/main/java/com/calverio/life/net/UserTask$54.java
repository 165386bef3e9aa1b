/*
 * Asks the server for a registration verification code. onGetData posts an empty body to
 * verifycode/regist with mobile, cc and mcc in the query string. onParseJson logs the reply and
 * reads it with ApiResult.createBySimpleMsgStrNew.
 */
package com.calverio.life.net;

import com.calverio.life.app.MyException;
import com.calverio.life.net.callback.ApiCallBack;
import com.calverio.life.net.utils.ApiResult;
import com.calverio.life.net.utils.AsyncTaskWrapper;
import com.calverio.life.net.utils.OkHttpUtil;
import com.calverio.life.util.Logger;

// 注册发送验证码
final class UserTask$54 extends
		AsyncTaskWrapper {
	private final String mobile;
	private final String cc;
	private final String mcc;

	/**
	 * The argument order and field mapping match UserTask$53; only the endpoint path and the log
	 * label differ.
	 */
	UserTask$54(ApiCallBack callBack, String mobile,
			String codeID, String countryCode) {
		super(callBack);
		this.mobile = mobile;
		this.cc = codeID;
		this.mcc = countryCode;
	}

	@Override
	public ApiResult onParseJson(String jsonStr) {
		Logger.e("注册验证码接口:" + jsonStr);
		return ApiResult.createBySimpleMsgStrNew(jsonStr);
	}

	@Override
	public String onGetData()
			throws MyException {
		return OkHttpUtil.postSync("http://api.service.example/cactus/"
				+ "verifycode/regist?"
				+ "mobile=" + mobile + "&cc=" + cc + "&mcc=" + mcc, "");
	}
}
