/*
 * Files a report by posting the accusation action to the customer servlet. The form names the
 * reporting user (id and token from UserDao), the reported user, the object id and a type string,
 * all passed through unchanged. The reply is decoded as a simple message.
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

final class CommunityTask$22 extends AsyncTaskWrapper {

    final String toUserId;
    final String objId;
    final String type;

    /**
     * Argument order is toUserId, objId, type; all three are strings, so callers must keep this
     * order by hand.
     */
    CommunityTask$22(final ApiCallBack callBack, final String toUserId, final String objId, final String type) {
        super(callBack);
        this.toUserId = toUserId;
        this.objId = objId;
        this.type = type;
    }

    @Override
    public String onGetData() throws MyException {
        Map<String, String> params = new HashMap<String, String>();
        params.put("action", "accusation");
        params.put("userId", UserDao.getUserId());
        params.put("toUserId", toUserId);
        params.put("objId", objId);
        params.put("type", type);
        params.put("token", UserDao.getUserToken());
        return OkHttpUtil.postSync("http://app.bloom.example/servlet/UserCustomerServlet", params);
    }

    @Override
    public ApiResult onParseJson(final String jsonStr) {
        return ApiResult.createBySimpleMsgStr(jsonStr);
    }
}
