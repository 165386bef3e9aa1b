/*
 * Requests ten ranking entries of type TopZLEntity from the endpoint TopWriterTask also uses,
 * selecting them with its own action name and a fixed page index "0" and size "10". The logged
 * reply is parsed with createByMsgWithList; no user id or token is sent.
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
 * 排行榜前十条专栏、话题数据
 */

final class TopZLTask extends AsyncTaskWrapper {

    TopZLTask(ApiCallBack callBack) {
        super(callBack);
    }

    @Override
    public ApiResult onParseJson(String content) {

        Logger.e("排行榜专栏:"+content);

        return ApiResult.createByMsgWithList(content, new TopZLTaskType(this));
    }

    @Override
    public String onGetData() throws MyException {

        Map<String, String> params = new HashMap<String, String>();

        params.put("action", "topContents");
        params.put("currentPageIndex", "0");
        params.put("pageSize", "10");

        return  OkHttpUtil.postSync("http://app.floral.example/servlet/SysArticleServlet?", params);

    }
}
