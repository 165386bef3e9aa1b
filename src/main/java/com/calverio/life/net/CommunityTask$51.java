/*
 * Cancels the current user's subscription to another user. It sends the same three parameters as
 * the subscribe request in CommunityTask$50, with the signed-in user as subscriberId and the
 * constructor argument as theSubscriberId. The reply is a simple status message.
 */
package com.calverio.life.net;

import com.calverio.life.model.UserDao;
import com.calverio.life.net.callback.ApiCallBack;
import com.calverio.life.net.utils.ApiResult;
import com.calverio.life.net.utils.AsyncTaskWrapper;
import com.calverio.life.net.utils.OkHttpUtil;
import com.calverio.life.util.Logger;

final class CommunityTask$51 extends AsyncTaskWrapper {
    final String theSubscriberId;

    CommunityTask$51(ApiCallBack apiCallBack, String str) {
        super(apiCallBack);
        this.theSubscriberId = str;
    }

    @Override
    public String onGetData() {
        // Both values are looked up at request time from UserDao.
        String userId = UserDao.getUserId();
        String userToken = UserDao.getUserToken();
        String url = "/subscribe/cancelSubscribeCustomer?subscriberId=" + userId + "&theSubscriberId="
                + this.theSubscriberId + "&token=" + userToken;
        return OkHttpUtil.getSync("http://api.service.example/cactus" + url);
    }

    @Override
    public ApiResult onParseJson(String str) {
        Logger.e("取消订阅用户:" + str);
        return ApiResult.createBySimpleMsgStrNew(str);
    }
}
