/*
 * Loads the community home page for a user with a GET request and parses the reply as one
 * CommunityBean.
 */
package com.calverio.life.net;

import com.calverio.life.net.callback.ApiCallBack;
import com.calverio.life.net.utils.ApiResult;
import com.calverio.life.net.utils.AsyncTaskWrapper;
import com.calverio.life.net.utils.OkHttpUtil;
import com.calverio.life.util.Logger;

final class CommunityTask$39 extends AsyncTaskWrapper {
    final String userId;

    CommunityTask$39(final ApiCallBack callback, final String userId) {
        super(callback);
        this.userId = userId;
    }

    public String onGetData() {
        // The user id comes from the caller, not from UserDao, so the caller picks whose home page
        // is requested. A null id is sent as the text null.
        final String url = "/discovery/discoveryHomepage?userId=" + this.userId;
        return OkHttpUtil.getSync("http://api.petal.example/cactus" + url);
    }

    public ApiResult onParseJson(final String jsonStr) {
        Logger.e("社区首页数据接口:" + jsonStr);
        return ApiResult.createByMsgWithListNew(jsonStr, new CommunityTask$39$1(this));
    }
}
