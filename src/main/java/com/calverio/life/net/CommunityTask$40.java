/*
 * Fetches one page of recommended posts with a GET request and parses the reply as a list of
 * CommunityListBean.
 */
package com.calverio.life.net;

import com.calverio.life.net.callback.ApiCallBack;
import com.calverio.life.net.utils.ApiResult;
import com.calverio.life.net.utils.AsyncTaskWrapper;
import com.calverio.life.net.utils.OkHttpUtil;
import com.calverio.life.util.Logger;

final class CommunityTask$40 extends AsyncTaskWrapper {
    final int index;

    CommunityTask$40(final ApiCallBack callback, final int index) {
        super(callback);
        this.index = index;
    }

    public String onGetData() {
        // index goes straight into pageIndex with no offset, e.g. index 2 requests
        // recommendBbs?pageIndex=2, so the caller's page numbering reaches the server unchanged.
        final String url = "http://api.petal.example/cactus/bbs/recommendBbs?pageIndex=" + this.index;
        return OkHttpUtil.getSync(url);
    }

    public ApiResult onParseJson(final String jsonStr) {
        Logger.e("社区首页精选推荐:" + jsonStr);
        return ApiResult.createByMsgWithListNew(jsonStr, new CommunityTask$40$1(this));
    }
}
