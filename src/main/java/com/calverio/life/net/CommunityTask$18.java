/*
 * Posts a new comment on a post, sending the current user's id and token from UserDao along with
 * the post id, text and type. onGetData builds the form and posts it synchronously. onParseJson
 * logs the raw reply and decodes it as a simple message with no list payload. The constructor
 * takes bbsId, content, type, toUserId in that order, which differs from the field order.
 */
package com.calverio.life.net;

import com.calverio.life.app.MyException;
import com.calverio.life.model.UserDao;
import com.calverio.life.net.callback.ApiCallBack;
import com.calverio.life.net.utils.ApiResult;
import com.calverio.life.net.utils.AsyncTaskWrapper;
import com.calverio.life.net.utils.OkHttpUtil;
import com.calverio.life.util.Logger;
import com.calverio.life.util.StringUtils;

import java.util.HashMap;
import java.util.Map;

final class CommunityTask$18 extends AsyncTaskWrapper {


    final String toUserId;
    final String content;

    final String type;
    final String bbsId;

    CommunityTask$18(final ApiCallBack callBack, final String bbsId, final String content,final String type, final String toUserId) {
        super(callBack);
        this.bbsId = bbsId;
        this.content = content;
        this.type = type;
        this.toUserId = toUserId;
    }

    @Override
    public String onGetData() throws MyException {
        Map<String, String> params = new HashMap<String, String>();
        params.put("action", "create");
        params.put("userId", UserDao.getUserId());
        params.put("bbsId", bbsId);
        params.put("token", UserDao.getUserToken());
        params.put("content", content);
        params.put("type", type);
        // toUserId is added only when StringUtils.isNotBlank passes for it, so a blank value
        // yields a request without that key.
        if (StringUtils.isNotBlank(toUserId))
            params.put("toUserId", toUserId);
        return OkHttpUtil.postSync("http://app.bloom.example/servlet/UserCommentServlet", params);
    }

    @Override
    public ApiResult onParseJson(final String jsonStr) {
        Logger.e("评论成功:"+jsonStr);
        return ApiResult.createBySimpleMsgStr(jsonStr);
    }
}
