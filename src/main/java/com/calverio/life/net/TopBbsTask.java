/*
 * Requests a fixed first page of ten BBS ranking authors: the parameter map holds the action name
 * with page index "0" and page size "10" as literal strings, and no user id or token. The reply is
 * parsed with createByMsgWithList into Msg<List<AuthorEntity>>.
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
 * BBS排行榜前十名
 */

final class TopBbsTask extends AsyncTaskWrapper {

    TopBbsTask(ApiCallBack callBack) {
        super(callBack);
    }

    @Override
    public ApiResult onParseJson(String content) {
        return ApiResult.createByMsgWithList(content, new TopBbsTaskType(this));
    }

    @Override
    public String onGetData() throws MyException {

        Map<String, String> params = new HashMap<>();

        params.put("action", "TopBbsAuthor");
        params.put("currentPageIndex", "0");
        params.put("pageSize", "10");

        return OkHttpUtil.postSync("http://app.floral.example/servlet/UserBbsServlet?", params);
    }
}
