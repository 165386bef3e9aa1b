/*
 * Removes a comment from a post by posting the remove action with the comment id, the post id, and
 * the current user's id and token. The reply carries no list, so onParseJson decodes it only as a
 * simple message.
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

final class CommunityTask$19 extends AsyncTaskWrapper {


	
	final String commentId;
	final String bbsId;
	
	/**
	 * Argument order is commentId then bbsId; both are plain strings, so the compiler cannot catch
	 * a swapped call.
	 */
	CommunityTask$19(final ApiCallBack callBack, final String commentId, final String bbsId) {
		super(callBack);
		this.commentId = commentId;
		this.bbsId = bbsId;
    }

    @Override
    public String onGetData() throws MyException {
        Map<String, String> params = new HashMap<String, String>();
        params.put("action", "remove");
        params.put("userId", UserDao.getUserId());
        params.put("commentId", commentId);
        params.put("bbsId", bbsId);
        params.put("token", UserDao.getUserToken());
        return OkHttpUtil.postSync("http://app.bloom.example/servlet/UserCommentServlet", params);
    }

    @Override
    public ApiResult onParseJson(final String jsonStr) {
        return ApiResult.createBySimpleMsgStr(jsonStr);
    }
}
