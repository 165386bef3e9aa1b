/*
 * Requests WeChat payment data for an order by POSTing the payment number and current user id as
 * form fields, and parses the reply as one ActivityPayBean.
 */
package com.calverio.life.net;

import com.calverio.life.model.UserDao;
import com.calverio.life.net.callback.ApiCallBack;
import com.calverio.life.net.utils.ApiResult;
import com.calverio.life.net.utils.AsyncTaskWrapper;
import com.calverio.life.net.utils.OkHttpUtil;
import com.calverio.life.util.Logger;

import java.util.HashMap;
import java.util.Map;

final class CommunityTask$37 extends AsyncTaskWrapper {
    final String orderId;

    CommunityTask$37(final ApiCallBack callback, final String orderId) {
        super(callback);
        this.orderId = orderId;
    }

    public ApiResult onParseJson(final String jsonStr) {
        Logger.i("微信:" + jsonStr);
        return ApiResult.createByMsgWithListNew(jsonStr, new CommunityTask$37$1(this));
    }

    public String onGetData() {
        final String userId = UserDao.getUserId();
        final String url = "http://api.petal.example/cactus" + "/activity/group/payment/wxapp";
        final Map<String, String> params = new HashMap<String, String>();
        // Same request shape as the Alipay task except that the path ends in wxapp. orderId goes
        // under paymentNo, and customerId is read from UserDao when onGetData runs.
        params.put("paymentNo", this.orderId);
        params.put("customerId", userId);
        return OkHttpUtil.postSync(url, params);
    }
}
