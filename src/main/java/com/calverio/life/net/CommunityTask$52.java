/*
 * Fetches one page of comments for a post or discussion and decodes it as a list of
 * CircleCommentBean. The type number is not used to pick an endpoint but is passed straight
 * through as a query parameter.
 */
package com.calverio.life.net;

import com.calverio.life.model.UserDao;
import com.calverio.life.net.callback.ApiCallBack;
import com.calverio.life.net.utils.ApiResult;
import com.calverio.life.net.utils.AsyncTaskWrapper;
import com.calverio.life.net.utils.OkHttpUtil;
import com.calverio.life.util.Logger;

/**
 * Holds the target id, page index and type that are forwarded unchanged into the comment-list
 * query.
 */
final class CommunityTask$52 extends AsyncTaskWrapper {
    final String id;
    final int index;
    final int type;

    CommunityTask$52(ApiCallBack apiCallBack, String str, int i, int i2) {
        super(apiCallBack);
        this.id = str;
        this.index = i;
        this.type = i2;
    }

    @Override
    public String onGetData() {
        String userId = UserDao.getUserId();
        // For id "7", index 1 and type 0, the path is "/comment/getCommentList?id=7&userId=" plus
        // the user id, then "&pageIndex=1&type=0".
        String url = "/comment/getCommentList?id=" + this.id + "&userId=" + userId + "&pageIndex=" + this.index
                + "&type=" + this.type;
        return OkHttpUtil.getSync("http://api.service.example/cactus" + url);
    }

    @Override
    public ApiResult onParseJson(String str) {
        Logger.e("评论列表:" + str);
        return ApiResult.createByMsgWithListNew(str, new CommunityTask$52$1(this));
    }
}
