/*
 * Fetches the circle category list with a fixed GET request and parses the reply as a list of
 * HomeClassifyBean. The task keeps no state beyond its callback.
 */
package com.calverio.life.net;

import com.calverio.life.net.callback.ApiCallBack;
import com.calverio.life.net.utils.ApiResult;
import com.calverio.life.net.utils.AsyncTaskWrapper;
import com.calverio.life.net.utils.OkHttpUtil;
import com.calverio.life.util.Logger;

final class CommunityTask$41 extends AsyncTaskWrapper {
    CommunityTask$41(final ApiCallBack callback) {
        super(callback);
    }

    public String onGetData() {
        // type=1 is fixed in the URL, so every call asks for the same list.
        final String url = "http://api.petal.example/cactus/bbs/getBbsCircleList?type=1";
        return OkHttpUtil.getSync(url);
    }

    public ApiResult onParseJson(final String jsonStr) {
        Logger.e("发现圈子分类列表:" + jsonStr);
        return ApiResult.createByMsgWithListNew(jsonStr, new CommunityTask$41$1(this));
    }
}
