/*
 * Sends the denyUser action to the post servlet. The form carries the caller's id and token from
 * UserDao and the target's denyUserId. The reply is decoded as a simple message with no list.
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

final class CommunityTask$23 extends AsyncTaskWrapper {
	
	final String denyUserId;
	CommunityTask$23(final ApiCallBack callBack, final String denyUserId) {
		super(callBack);
		this.denyUserId = denyUserId;
    }

    @Override
    public String onGetData() throws MyException {
        Map<String, String> params = new HashMap<String, String>();
        params.put("action", "denyUser");
        params.put("userId", UserDao.getUserId());
        // denyUserId names the other user, while userId is always the signed-in user read at
        // request time, never a constructor argument.
        params.put("denyUserId", denyUserId);
        params.put("token", UserDao.getUserToken());
        return OkHttpUtil.postSync("http://app.bloom.example/servlet/UserBbsServlet", params);
    }

    @Override
    public ApiResult onParseJson(final String jsonStr) {
        return ApiResult.createBySimpleMsgStr(jsonStr);
    }
}
