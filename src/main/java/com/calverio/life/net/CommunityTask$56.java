/*
 * Deletes one comment on behalf of the current user, sending the comment id, the type number as
 * given, the token and the user id as GET parameters. The reply carries only a status.
 */
package com.calverio.life.net;

import com.calverio.life.model.UserDao;
import com.calverio.life.net.callback.ApiCallBack;
import com.calverio.life.net.utils.ApiResult;
import com.calverio.life.net.utils.AsyncTaskWrapper;
import com.calverio.life.net.utils.OkHttpUtil;
import com.calverio.life.util.Logger;

final class CommunityTask$56 extends AsyncTaskWrapper {
    final String id;
    final int type;

    CommunityTask$56(ApiCallBack apiCallBack, String str, int i) {
        super(apiCallBack);
        this.id = str;
        this.type = i;
    }

    @Override
    public String onGetData() {
        // User id and token are read from UserDao when the URL is built, so the values current at
        // that time are sent.
        String userId = UserDao.getUserId();
        String userToken = UserDao.getUserToken();
        String url = "/comment/delComment?id=" + this.id + "&type=" + this.type + "&token=" + userToken
                + "&userId=" + userId;
        return OkHttpUtil.getSync("http://api.service.example/cactus" + url);
    }

    @Override
    public ApiResult onParseJson(String str) {
        Logger.e("评论删除:" + str);
        return ApiResult.createBySimpleMsgStrNew(str);
    }
}
