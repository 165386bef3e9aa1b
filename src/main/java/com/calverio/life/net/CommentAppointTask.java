/*
 * Registers a like on a comment. onGetData posts a parameter map whose action entry selects the
 * operation, together with the logged-in user id, the comment id and the token; onParseJson hands
 * the reply to createBySimpleMsgStr, the factory the other action-based tasks also use.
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

final class CommentAppointTask extends AsyncTaskWrapper {

    final String commentId;

    CommentAppointTask(ApiCallBack callBack, String commentId) {
        super(callBack);
        this.commentId = commentId;
    }

    @Override
    public ApiResult onParseJson(String content) {
        return ApiResult.createBySimpleMsgStr(content);
    }

    @Override
    public String onGetData() throws MyException {

        Map<String, String> params = new HashMap<>();

        params.put("action", "commAppoint");
        params.put("userId", UserDao.getUserId());
        params.put("commentId", commentId);
        // The token is read from UserDao at request time, like the user id above.
        params.put("token", UserDao.getUserToken());

        return OkHttpUtil.postSync("http://app.floral.example/servlet/UserArticleFavoriteServlet?", params);
    }
}
