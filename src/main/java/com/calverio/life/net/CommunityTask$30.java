/*
 * Loads one page of the activity home list for a city with a GET request and parses the reply as a
 * list of ActivityListBean.
 */
package com.calverio.life.net;

import com.calverio.life.net.callback.ApiCallBack;
import com.calverio.life.net.utils.ApiResult;
import com.calverio.life.net.utils.AsyncTaskWrapper;
import com.calverio.life.net.utils.OkHttpUtil;
import com.calverio.life.util.Logger;

final class CommunityTask$30 extends AsyncTaskWrapper {
    final String city;
    final int index;

    CommunityTask$30(final ApiCallBack callback, final String city, final int index) {
        super(callback);
        this.city = city;
        this.index = index;
    }

    public String onGetData() {
        // city and index are joined into the query string as given, with no URL encoding; city x
        // and index 3 give .../homeList?city=x&index=3.
        final String url = "http://api.petal.example/cactus/activity/group/homeList?city=" + this.city + "&index=" + this.index;
        return OkHttpUtil.getSync(url);
    }

    public ApiResult onParseJson(final String jsonStr) {
        Logger.e("活动列表页:" + jsonStr);
        return ApiResult.createByMsgWithListNew(jsonStr, new CommunityTask$30$1(this));
    }
}
