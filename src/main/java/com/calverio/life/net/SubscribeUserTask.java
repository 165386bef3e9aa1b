/*
 * Subscribes one user to another by posting both ids to the subscribe servlet, and reads the reply
 * as a plain message result.
 */
package com.calverio.life.net;

import com.calverio.life.app.MyException;
import com.calverio.life.net.callback.ApiCallBack;
import com.calverio.life.net.utils.ApiResult;
import com.calverio.life.net.utils.AsyncTaskWrapper;
import com.calverio.life.net.utils.OkHttpUtil;
import com.calverio.life.util.Logger;

import java.util.HashMap;
import java.util.Map;

/**
 * 订阅用户
 */
final class SubscribeUserTask extends AsyncTaskWrapper{

	final String currentUserId;
	final String currentSubscibeUserId;
	
	/**
	 * Both ids come from the caller; nothing is read from UserDao and no token is sent.
	 */
	SubscribeUserTask(ApiCallBack callBack,String currentUserId,String currentSubscibeUserId) {
		super(callBack);
		this.currentUserId = currentUserId;
		this.currentSubscibeUserId = currentSubscibeUserId;
	}

	@Override
	public ApiResult onParseJson(String jsonStr)  {
		// Logs the raw reply at info level before parsing.
		Logger.i("订阅:" + jsonStr);  
		return ApiResult.createBySimpleMsgStr(jsonStr);
	}

	@Override
	public String onGetData() throws MyException {
		Map<String, String> map = new HashMap<String, String>();
		map.put("action", "dingYue");
		map.put("currentUserId" ,currentUserId);
		// The key is spelled currentSubscibeUserId in the request, so changing the spelling
		// changes the field that is sent.
		map.put("currentSubscibeUserId", currentSubscibeUserId);
		return OkHttpUtil.postSync("http://app.petal-service.example/servlet/UserSubscibeServlet", map);
	}

}
