/*
 * Publishes a new comment by POSTing the caller's map as a JSON body, with only the token carried
 * in the URL. The map's contents decide the comment fields; this task adds no user id. The reply
 * is read as a plain status message.
 */
package com.calverio.life.net;

import com.calverio.life.app.MyException;
import com.calverio.life.model.UserDao;
import com.calverio.life.net.callback.ApiCallBack;
import com.calverio.life.net.utils.ApiResult;
import com.calverio.life.net.utils.AsyncTaskWrapper;
import com.calverio.life.net.utils.OkHttpUtil;
import com.calverio.life.util.Logger;

import java.util.Map;

final class CommunityTask$54 extends AsyncTaskWrapper {
    final Map param;

    CommunityTask$54(ApiCallBack apiCallBack, Map map) {
        super(apiCallBack);
        this.param = map;
    }

    @Override
    public String onGetData() throws MyException {
        String url = "/comment/createComment?token=" + UserDao.getUserToken();
        return OkHttpUtil.postSyncJson("http://api.service.example/cactus" + url, this.param);
    }

    @Override
    public ApiResult onParseJson(String str) {
        Logger.e("评论发布:" + str);
        return ApiResult.createBySimpleMsgStrNew(str);
    }
}
