/*
 * Requests the fixed top-ten author ranking: the posted map carries an action name with page index
 * "0" and size "10", and no user data. The reply is logged and parsed into
 * Msg<List<AuthorEntity>>. TopZLTask posts to the same endpoint with a different action.
 */
package com.calverio.life.net;

import com.calverio.life.app.MyException;
import com.calverio.life.net.callback.ApiCallBack;
import com.calverio.life.net.utils.ApiResult;
import com.calverio.life.net.utils.AsyncTaskWrapper;
import com.calverio.life.net.utils.OkHttpUtil;
import com.calverio.life.util.Logger;

import java.util.HashMap;
import java.util.Map;

/**
 * 热门写手、热门达人前十名
 * */

final class TopWriterTask extends AsyncTaskWrapper {

    TopWriterTask(ApiCallBack callBack) {

        super(callBack);
    }

    @Override
    public ApiResult onParseJson(String content) {

        Logger.e("作者:"+content);

        return ApiResult.createByMsgWithList(content, new TopWriterTaskType(this));
    }

    @Override
    public String onGetData() throws MyException {

        Map<String, String> params = new HashMap<>();

        params.put("action", "topArticleAuthor");
        params.put("currentPageIndex", "0");
        params.put("pageSize", "10");

        return OkHttpUtil.postSync("http://app.floral.example/servlet/SysArticleServlet?", params);
    }
}
