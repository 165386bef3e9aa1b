/*
 * Fetches one page of posts in a circle for the current user with a GET request and parses the
 * reply as a list of CircleListBean.
 */
package com.calverio.life.net;

import com.calverio.life.model.UserDao;
import com.calverio.life.net.callback.ApiCallBack;
import com.calverio.life.net.utils.ApiResult;
import com.calverio.life.net.utils.AsyncTaskWrapper;
import com.calverio.life.net.utils.OkHttpUtil;
import com.calverio.life.util.Logger;

final class CommunityTask$42 extends AsyncTaskWrapper {
    final String id;
    final int index;

    CommunityTask$42(final ApiCallBack callback, final String id, final int index) {
        super(callback);
        this.id = id;
        this.index = index;
    }

    public String onGetData() {
        final String userId = UserDao.getUserId();
        // Circle id 5, user u1 and page 2 give
        // /bbs/getBbsListByCircle?circle=5&userId=u1&pageIndex=2. The user id is read when
        // onGetData runs, and a null one is sent as the text null.
        final String url = "/bbs/getBbsListByCircle?circle=" + this.id + "&userId=" + userId + "&pageIndex=" + this.index;
        return OkHttpUtil.getSync("http://api.petal.example/cactus" + url);
    }

    public ApiResult onParseJson(final String jsonStr) {
        Logger.e("社区圈子列表:" + jsonStr);
        return ApiResult.createByMsgWithListNew(jsonStr, new CommunityTask$42$1(this));
    }
}
