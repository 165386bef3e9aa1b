/*
 * Records a share event. The constructor stores three strings, and onGetData posts them to the log
 * servlet with the shareLog action, user id, terminal, channel and token. onParseJson reads the
 * reply as a plain message.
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

final class UserTask$9 extends
		AsyncTaskWrapper {
	private final String bbsShareNum;
	private final String articleShareNum;
	private final String objectId;

	/**
	 * Arguments go into fields by position: shareType into bbsShareNum, shareContentId into
	 * articleShareNum and contentId into objectId.
	 */
	UserTask$9(ApiCallBack apicallback, String shareType, String shareContentId, String contentId) {
		super(apicallback);
		this.bbsShareNum = shareType;
		this.articleShareNum = shareContentId;
		this.objectId = contentId;
	}

	@Override
	public ApiResult onParseJson(String result) {
		return ApiResult.createBySimpleMsgStr(result);
	}

	@Override
	public String onGetData() {
		Map<String, String> map = new HashMap<String, String>();
		map.put("action", "shareLog");
		// This uses the same null-to-empty substitution as UserTask$8, so a null user id is sent
		// as an empty string.
		map.put("userId", UserDao.getUserId() == null ? ""
				: UserDao.getUserId());
		map.put("bbsShareNum", bbsShareNum);
		map.put("articleShareNum", articleShareNum);
		map.put("objectId", objectId);
		map.put("terminal", "android");
		map.put("market", AppContext.channel);
		map.put("token", UserDao.getUserToken());
		return OkHttpUtil
				.postSync("http://app.service.example/servlet/UserLogServlet", map);
	}
}
