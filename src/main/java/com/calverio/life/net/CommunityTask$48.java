/*
 * Adds a post (type 0) or discussion (type 1) to the current user's collection. The target id,
 * user id and token go in the query string. The reply is a plain status message.
 */
package com.calverio.life.net;

import com.calverio.life.model.UserDao;
import com.calverio.life.net.callback.ApiCallBack;
import com.calverio.life.net.utils.ApiResult;
import com.calverio.life.net.utils.AsyncTaskWrapper;
import com.calverio.life.net.utils.OkHttpUtil;
import com.calverio.life.util.Logger;

final class CommunityTask$48 extends AsyncTaskWrapper {
    final String id;
    final int type;

    CommunityTask$48(ApiCallBack apiCallBack, int i, String str) {
        super(apiCallBack);
        this.type = i;
        this.id = str;
    }

    @Override
    public String onGetData() {
        String userId = UserDao.getUserId();
        String userToken = UserDao.getUserToken();
        String str = "";
        // Both branches build the same parameters. With type 1 the id goes in talkId instead of
        // bbsId. Any other type leaves the path empty.
        if (this.type == 0) {
            str = "/bbs/bbsCollect?bbsId=" + this.id + "&userId=" + userId + "&token=" + userToken;
        } else if (this.type == 1) {
            str = "/talk/talkCollect?talkId=" + this.id + "&userId=" + userId + "&token=" + userToken;
        }
        return OkHttpUtil.getSync("http://api.service.example/cactus" + str);
    }

    @Override
    public ApiResult onParseJson(String str) {
        // Logs the raw reply before it is turned into a status-only ApiResult.
        Logger.e("帖子或者讨论 收藏:" + str);
        return ApiResult.createBySimpleMsgStrNew(str);
    }
}
