/*
 * Fetches share data for one activity by id with a GET request and parses the reply as one
 * ShareBean.
 */
package com.calverio.life.net;

import com.calverio.life.net.callback.ApiCallBack;
import com.calverio.life.net.utils.ApiResult;
import com.calverio.life.net.utils.AsyncTaskWrapper;
import com.calverio.life.net.utils.OkHttpUtil;
import com.calverio.life.util.Logger;

final class CommunityTask$33 extends AsyncTaskWrapper {
    final String id;

    CommunityTask$33(final ApiCallBack callback, final String id) {
        super(callback);
        this.id = id;
    }

    public String onGetData() {
        // The path is relative and gets the API base prefixed in the call below, so id 7 requests
        // .../cactus/activity/group/share?id=7.
        final String url = "/activity/group/share?id=" + this.id;
        return OkHttpUtil.getSync("http://api.petal.example/cactus" + url);
    }

    public ApiResult onParseJson(final String jsonStr) {
        Logger.e("活动详情jsonStr:" + jsonStr);
        return ApiResult.createByMsgWithListNew(jsonStr, new CommunityTask$33$1(this));
    }
}
