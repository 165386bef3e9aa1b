/*
 * Loads the sign-up confirmation page for an activity by id with a GET request and parses the
 * reply as one ActivityListBean.
 */
package com.calverio.life.net;

import com.calverio.life.net.callback.ApiCallBack;
import com.calverio.life.net.utils.ApiResult;
import com.calverio.life.net.utils.AsyncTaskWrapper;
import com.calverio.life.net.utils.OkHttpUtil;
import com.calverio.life.util.Logger;

final class CommunityTask$34 extends AsyncTaskWrapper {
    final String id;

    CommunityTask$34(final ApiCallBack callback, final String id) {
        super(callback);
        this.id = id;
    }

    public String onGetData() {
        final String url = "http://api.petal.example/cactus/activity/group/signup?id=" + this.id;
        return OkHttpUtil.getSync(url);
    }

    public ApiResult onParseJson(final String jsonStr) {
        // The same ActivityListBean type is used for the detail, sign-up, submission and
        // payment-success replies, so a change to that bean touches all of them.
        Logger.e("确认报名页:" + jsonStr);
        return ApiResult.createByMsgWithListNew(jsonStr, new CommunityTask$34$1(this));
    }
}
