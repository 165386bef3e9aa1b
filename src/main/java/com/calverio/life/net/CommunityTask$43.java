/*
 * Fetches the detail of one post (type 0) or discussion (type 1) for the current user and decodes
 * the reply as a CircleDetailBean message. The constructor fixes the endpoint family. onGetData
 * builds the GET URL from that choice and the stored user id, and onParseJson decodes a response
 * string through the matching type token.
 */
package com.calverio.life.net;

import com.calverio.life.model.UserDao;
import com.calverio.life.net.callback.ApiCallBack;
import com.calverio.life.net.utils.ApiResult;
import com.calverio.life.net.utils.AsyncTaskWrapper;
import com.calverio.life.net.utils.OkHttpUtil;
import com.calverio.life.util.Logger;

final class CommunityTask$43 extends AsyncTaskWrapper {
    final String id;
    // 0 = bbs post, 1 = talk discussion
    final int type;

    CommunityTask$43(ApiCallBack apiCallBack, int i, String str) {
        super(apiCallBack);
        this.type = i;
        this.id = str;
    }

    @Override
    public String onGetData() {
        // The user id is read when the request is built, not when the task is created.
        String userId = UserDao.getUserId();
        String str = "";
        // Any type other than 0 or 1 leaves the path empty, so the GET goes to the bare base URL.
        if (this.type == 0) {
            str = "/bbs/getBbsInfo?bbsId=" + this.id + "&userId=" + userId;
        } else if (this.type == 1) {
            str = "/talk/getTalkInfo?talkId=" + this.id + "&userId=" + userId;
        }
        return OkHttpUtil.getSync("http://api.service.example/cactus" + str);
    }

    @Override
    public ApiResult onParseJson(String str) {
        Logger.e("帖子或者讨论详情:" + str);
        return ApiResult.createByMsgWithListNew(str, new CommunityTask$43$1(this));
    }
}
