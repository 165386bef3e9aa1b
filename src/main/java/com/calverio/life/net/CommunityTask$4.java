/*
 * Fetches the list of circle types by POSTing action=getCircleType to the servlet and parses the
 * reply as a list of CircleItemModel.
 */
package com.calverio.life.net;

import com.calverio.life.net.callback.ApiCallBack;
import com.calverio.life.net.utils.ApiResult;
import com.calverio.life.net.utils.AsyncTaskWrapper;
import com.calverio.life.net.utils.OkHttpUtil;
import com.calverio.life.util.Logger;

import java.util.HashMap;
import java.util.Map;

final class CommunityTask$4 extends AsyncTaskWrapper {
    final boolean isCircle;

    CommunityTask$4(final ApiCallBack callback, final boolean isCircle) {
        super(callback);
        this.isCircle = isCircle;
    }

    public ApiResult onParseJson(final String jsonStr) {
        Logger.e("发布帖子类型:" + jsonStr);
        return ApiResult.createByMsgWithList(jsonStr, new CommunityTask$4$1(this));
    }

    public String onGetData() {
        String url = "http://app.petal.example/servlet/UserBbsServlet";
        // When isCircle is true, type=all goes in the URL query while action stays in the POST
        // form, so the request carries parameters in both places. When it is false, the bare
        // servlet URL is used.
        if (this.isCircle) {
            url = url + "?type=all";
        }
        final Map<String, String> params = new HashMap<String, String>();
        params.put("action", "getCircleType");
        return OkHttpUtil.postSync(url, params);
    }
}
