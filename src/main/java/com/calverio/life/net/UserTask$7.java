/*
 * Loads the occupation list. onGetData posts a map holding only the selectOccupation action to the
 * customer servlet. onParseJson logs the reply and decodes the list through UserTask$7$1 with
 * createByMsgWithList.
 */
package com.calverio.life.net;

import com.calverio.life.net.callback.ApiCallBack;
import com.calverio.life.net.utils.ApiResult;
import com.calverio.life.net.utils.AsyncTaskWrapper;
import com.calverio.life.net.utils.OkHttpUtil;
import com.calverio.life.util.Logger;

import java.util.HashMap;
import java.util.Map;

// 获取职业列表
final class UserTask$7 extends
		AsyncTaskWrapper {
	/**
	 * No user data is taken, so the request is the same for every caller.
	 */
	UserTask$7(ApiCallBack callBack) {
		super(callBack);
	}

	@Override
	public ApiResult onParseJson(String jsonStr) {
		Logger.e(jsonStr);
		return ApiResult.createByMsgWithList(jsonStr,
				new UserTask$7$1(this));
	}

	@Override
	public String onGetData() {
		Map<String, String> map = new HashMap<String, String>();
		map.put("action", "selectOccupation");
		return OkHttpUtil.postSync("http://app.service.example/servlet/UserCustomerServlet", map);
	}

}
