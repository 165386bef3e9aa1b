/*
 * Same request shape as MySubscribeAuthorTask, differing in the action value: a parameter map with
 * user id and token from UserDao, page index, page size and pointUserId is posted, and the reply
 * is parsed with createByMsgWithList into Msg<List<AuthorEntity>>, the same element type used for
 * authors.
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
 * 我的关注的达人
 */

final class MySubscribeExpertTask extends AsyncTaskWrapper {

    final int currentPageIndex;

    final int pageSize;

    final String pointUserId;

    MySubscribeExpertTask(ApiCallBack callBack, int currentPageIndex, int pageSize, String
            pointUserId) {
        super(callBack);
        this.currentPageIndex = currentPageIndex;
        this.pageSize = pageSize;
        this.pointUserId = pointUserId;
    }

    @Override
    public ApiResult onParseJson(String content) {
        return ApiResult.createByMsgWithList(content, new MySubscribeExpertTaskType(this));
    }

    @Override
    public String onGetData() throws MyException {
        Map<String, String> params = new HashMap<String, String>();

        // This action value is what sets this request apart from the author list request sent to
        // the same endpoint.
        params.put("action", "getMySubscibeExpert");
        params.put("userId", UserDao.getUserId());
        // Page index and size become decimal strings through concatenation with "".
        params.put("currentPageIndex", currentPageIndex + "");
        params.put("pageSize", pageSize + "");
        params.put("pointUserId", pointUserId);
        params.put("token", UserDao.getUserToken());

        return OkHttpUtil.postSync("http://app.floral.example/servlet/UserCenterServlet?", params);
    }
}
