/*
 * Fetches the payment-success page for an activity with a GET request and parses the reply as one
 * ActivityListBean.
 */
package com.calverio.life.net;

import com.calverio.life.model.UserDao;
import com.calverio.life.net.callback.ApiCallBack;
import com.calverio.life.net.utils.ApiResult;
import com.calverio.life.net.utils.AsyncTaskWrapper;
import com.calverio.life.net.utils.OkHttpUtil;
import com.calverio.life.util.Logger;

final class CommunityTask$38 extends AsyncTaskWrapper {
    final String id;
    final String paymentNo;

    CommunityTask$38(final ApiCallBack callback, final String id, final String paymentNo) {
        super(callback);
        this.id = id;
        this.paymentNo = paymentNo;
    }

    public String onGetData() {
        final String customerId = UserDao.getUserId();
        // All three values go into the query string as given. id 7, user u1 and payment P9 give
        // /activity/group/success?id=7&customerId=u1&paymentNo=P9, and a null user id appears as
        // customerId=null.
        final String url = "/activity/group/success?id=" + this.id + "&customerId=" + customerId + "&paymentNo=" + this.paymentNo;
        return OkHttpUtil.getSync("http://api.petal.example/cactus" + url);
    }

    public ApiResult onParseJson(final String jsonStr) {
        Logger.e("支付成功jsonStr:" + jsonStr);
        return ApiResult.createByMsgWithListNew(jsonStr, new CommunityTask$38$1(this));
    }
}
