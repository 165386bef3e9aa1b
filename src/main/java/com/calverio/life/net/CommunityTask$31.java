/*
 * Fetches the carousel images for a city's activity page with a GET request and parses the reply
 * as a list of ShufflingImgBean.
 */
package com.calverio.life.net;

import com.calverio.life.net.callback.ApiCallBack;
import com.calverio.life.net.utils.ApiResult;
import com.calverio.life.net.utils.AsyncTaskWrapper;
import com.calverio.life.net.utils.OkHttpUtil;
import com.calverio.life.util.Logger;

final class CommunityTask$31 extends AsyncTaskWrapper {
    final String city;

    CommunityTask$31(final ApiCallBack callback, final String city) {
        super(callback);
        this.city = city;
    }

    public String onGetData() {
        // The city is the only query parameter and is appended as given, so a null city is sent as
        // the text null.
        final String url = "http://api.petal.example/cactus/activity/group/topAd?city=" + this.city;
        return OkHttpUtil.getSync(url);
    }

    public ApiResult onParseJson(final String jsonStr) {
        Logger.e("专题轮播图jsonStr:" + jsonStr);
        return ApiResult.createByMsgWithListNew(jsonStr, new CommunityTask$31$1(this));
    }
}
