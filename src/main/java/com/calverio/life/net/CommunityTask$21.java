/*
 * Adds a comment to an activity. onGetData posts the activity id, the text, and the current user's
 * id and token from UserDao to the activity servlet. onParseJson decodes the reply as a simple
 * message, so no type token is needed.
 */
package com.calverio.life.net;

import com.calverio.life.app.MyException;
import com.calverio.life.model.UserDao;
import com.calverio.life.net.callback.ApiCallBack;
import com.calverio.life.net.utils.ApiResult;
import com.calverio.life.net.utils.AsyncTaskWrapper;
import com.calverio.life.net.utils.OkHttpUtil;
import com.calverio.life.util.StringUtils;

import java.util.HashMap;
import java.util.Map;

final class CommunityTask$21 extends AsyncTaskWrapper {
	
	final String actId;
	final String content;
	final String toUserId;
	
	CommunityTask$21(final ApiCallBack callBack, 
			final String actId,
			final String content,
			final String toUserId) {
		super(callBack);
		this.actId = actId;
		this.content = content;
		this.toUserId = toUserId;
    }

    @Override
    public ApiResult onParseJson(String jsonStr) {
        return ApiResult.createBySimpleMsgStr(jsonStr);
    }

	@Override
	public String onGetData() throws MyException {
		Map<String, String> map = new HashMap<>();
		map.put("action", "createComment");
		map.put("userId", UserDao.getUserId());
		map.put("actId", actId);
		map.put("content", content);
		// toUserId is added only when StringUtils.isNotBlank passes for it; the other five keys
		// are put into the map unconditionally.
		if (StringUtils.isNotBlank(toUserId))
			map.put("toUserId", toUserId);
		map.put("token", UserDao.getUserToken());
		return OkHttpUtil.postSync("http://app.bloom.example/servlet/SysActivityServlet", map);
	}
}
