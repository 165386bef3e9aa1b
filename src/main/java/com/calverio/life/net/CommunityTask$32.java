/*
 * Requests one activity's detail by id with a GET request and parses the reply as a single
 * ActivityListBean, not a list, even though it goes through createByMsgWithListNew.
 */
package com.calverio.life.net;

import com.calverio.life.model.UserDao;
import com.calverio.life.net.callback.ApiCallBack;
import com.calverio.life.net.utils.ApiResult;
import com.calverio.life.net.utils.AsyncTaskWrapper;
import com.calverio.life.net.utils.OkHttpUtil;
import com.calverio.life.util.Logger;

final class CommunityTask$32 extends AsyncTaskWrapper {
    final String id;

    CommunityTask$32(final ApiCallBack callback, final String id) {
        super(callback);
        this.id = id;
    }

    public String onGetData() {
        final String customerId = UserDao.getUserId();
        // customerId is added only when a user id is known: id 7 with user u1 gives
        // /activity/group/detail?id=7&customerId=u1, while no user gives
        // /activity/group/detail?id=7.
        final String url = "/activity/group/detail?id=" + this.id + (customerId == null ? "" : "&customerId=" + customerId);
        return OkHttpUtil.getSync("http://api.petal.example/cactus" + url);
    }

    public ApiResult onParseJson(final String jsonStr) {
        Logger.e("活动详情jsonStr:" + jsonStr);
        return ApiResult.createByMsgWithListNew(jsonStr, new CommunityTask$32$1(this));
    }
}
