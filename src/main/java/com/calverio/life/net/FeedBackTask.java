/*
 * Submits user feedback text to the feedback servlet with the UserDao id and token, and reads the
 * reply as a plain message result.
 */
package com.calverio.life.net;

import com.calverio.life.app.MyException;
import com.calverio.life.model.UserDao;
import com.calverio.life.net.callback.ApiCallBack;
import com.calverio.life.net.utils.ApiResult;
import com.calverio.life.net.utils.AsyncTaskWrapper;
import com.calverio.life.net.utils.OkHttpUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * 意见反馈
 */
final class FeedBackTask extends AsyncTaskWrapper{
	/**
	 * Feedback text, sent as given in the form field content; no length or empty check is made
	 * here.
	 */
	final String content;
	
	FeedBackTask(ApiCallBack callBack,String content){
		super(callBack);
		this.content = content;
	}
	@Override
	public String onGetData() throws MyException {
		Map<String, String> map = new HashMap<String, String>();
		map.put("action", "feedBack");
		map.put("userId", UserDao.getUserId());
		map.put("token", UserDao.getUserToken());
		map.put("content", content);
		return OkHttpUtil.postSync("http://app.petal-service.example/servlet/UserFeedBackServlet", map);
	}

	@Override
	public ApiResult onParseJson(String jsonStr)  {
		return ApiResult.createBySimpleMsgStr(jsonStr);
	}
}
