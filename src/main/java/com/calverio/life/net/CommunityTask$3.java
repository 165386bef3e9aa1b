/*
 * Fetches one page of circle posts by POSTing form parameters to the servlet, then turns the JSON
 * reply into a list of posts. onGetData builds the request from the page fields and the current
 * user. onParseJson passes the reply to ApiResult.createByMsgWithList with a Gson type token,
 * whose anonymous subclass keeps the full List<MUserBBS> element type at runtime.
 */
package com.calverio.life.net;

import com.calverio.life.model.UserDao;
import com.calverio.life.net.callback.ApiCallBack;
import com.calverio.life.net.utils.ApiResult;
import com.calverio.life.net.utils.AsyncTaskWrapper;
import com.calverio.life.net.utils.OkHttpUtil;
import com.calverio.life.util.Logger;

import java.util.HashMap;

final class CommunityTask$3 extends AsyncTaskWrapper {
    final int currentPageIndex;
    final int pageSize;
    final String type;

    CommunityTask$3(final ApiCallBack callback, final int currentPageIndex, final int pageSize, final String type) {
        super(callback);
        this.currentPageIndex = currentPageIndex;
        this.pageSize = pageSize;
        this.type = type;
    }

    public ApiResult onParseJson(final String jsonStr) {
        Logger.e("\u5708\u5b50:" + jsonStr);
        return ApiResult.createByMsgWithList(jsonStr, new CommunityTask$3$1(this));
    }

    public String onGetData() {
        final String url = "http://app.petal.example/servlet/UserBbsServlet";
        final HashMap<String, String> params = new HashMap<String, String>();
        params.put("action", "getBbsCircle");
        // userId is sent only when UserDao returns one, so a request without a user leaves the key
        // out instead of putting null. Page number and size go as decimal strings, e.g. 2 and 20
        // become "2" and "20".
        if (UserDao.getUserId() != null) {
            params.put("userId", UserDao.getUserId());
        }
        params.put("currentPageIndex", String.valueOf(this.currentPageIndex));
        params.put("pageSize", String.valueOf(this.pageSize));
        params.put("type", this.type);
        Logger.e("userId:" + UserDao.getUserId());
        Logger.e("type:" + this.type);
        return OkHttpUtil.postSync(url, params);
    }
}
