/*
 * Loads a page of authors for a caller-given user id. onGetData posts a parameter map with an
 * action name, page index and page size as text, and userId; unlike MySubscribeAuthorTask it sends
 * no token and takes the user id from the caller rather than UserDao. The reply is parsed with
 * createByMsgWithList into Msg<List<AuthorEntity>>.
 */
package com.calverio.life.net;

import com.calverio.life.app.MyException;
import com.calverio.life.net.callback.ApiCallBack;
import com.calverio.life.net.utils.ApiResult;
import com.calverio.life.net.utils.AsyncTaskWrapper;
import com.calverio.life.net.utils.OkHttpUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * 推荐订阅
 */

final class SubscribeAuthorTask extends AsyncTaskWrapper {

    final int currentPageIndex;

    final int pageSize;

    final String userId;

    SubscribeAuthorTask(ApiCallBack callBack, int currentPageIndex, int pageSize, String userId) {
        super(callBack);

        this.currentPageIndex = currentPageIndex;
        this.pageSize = pageSize;
        this.userId = userId;
    }

    @Override
    public ApiResult onParseJson(String content) {
        return ApiResult.createByMsgWithList(content, new SubscribeAuthorTaskType(this));
    }

    @Override
    public String onGetData() throws MyException {

        Map<String, String> params = new HashMap<>();

        params.put("action", "getMySubscibeAuthor");
        params.put("currentPageIndex", currentPageIndex + "");
        params.put("pageSize", pageSize + "");
        params.put("userId", userId);

        return OkHttpUtil.postSync("http://app.floral.example/servlet/UserCenterServlet?", params);
    }
}
