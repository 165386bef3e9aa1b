/*
 * Fetches one page of posts tied to the current user, selected only by page index, and decodes the
 * reply as a list of CircleListBean. User id and token come from UserDao when the request is
 * built.
 */
package com.calverio.life.net;

import com.calverio.life.model.UserDao;
import com.calverio.life.net.callback.ApiCallBack;
import com.calverio.life.net.utils.ApiResult;
import com.calverio.life.net.utils.AsyncTaskWrapper;
import com.calverio.life.net.utils.OkHttpUtil;
import com.calverio.life.util.Logger;

final class CommunityTask$58 extends AsyncTaskWrapper {
    final int index;

    CommunityTask$58(ApiCallBack apiCallBack, int i) {
        super(apiCallBack);
        this.index = i;
    }

    @Override
    public String onGetData() {
        String userId = UserDao.getUserId();
        String userToken = UserDao.getUserToken();
        // For index 3, the path is "/bbs/getBbsListByUser?userId=" plus the user id, then
        // "&pageIndex=3&token=" plus the token.
        String url = "/bbs/getBbsListByUser?userId=" + userId + "&pageIndex=" + this.index + "&token=" + userToken;
        return OkHttpUtil.getSync("http://api.service.example/cactus" + url);
    }

    @Override
    public ApiResult onParseJson(String str) {
        Logger.e("社区订阅列表:" + str);
        return ApiResult.createByMsgWithListNew(str, new CommunityTask$58$1(this));
    }
}
