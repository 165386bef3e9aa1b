/*
 * Loads the share information for a post (type 0) or discussion (type 1) and decodes it as a
 * ShareBean message. It sends only the target id, with no user id or token.
 */
package com.calverio.life.net;

import com.calverio.life.net.callback.ApiCallBack;
import com.calverio.life.net.utils.ApiResult;
import com.calverio.life.net.utils.AsyncTaskWrapper;
import com.calverio.life.net.utils.OkHttpUtil;
import com.calverio.life.util.Logger;

final class CommunityTask$45 extends AsyncTaskWrapper {
    final String id;
    final int type;

    CommunityTask$45(ApiCallBack apiCallBack, int i, String str) {
        super(apiCallBack);
        this.type = i;
        this.id = str;
    }

    @Override
    public String onGetData() {
        String str = "";
        // A type outside 0 and 1 leaves the path empty and requests the base URL itself.
        if (this.type == 0) {
            str = "/bbs/bbsShareInfo?bbsId=" + this.id;
        } else if (this.type == 1) {
            str = "/talk/talkShareInfo?talkId=" + this.id;
        }
        return OkHttpUtil.getSync("http://api.service.example/cactus" + str);
    }

    @Override
    public ApiResult onParseJson(String str) {
        Logger.e("帖子或者讨论 分享信息:" + str);
        // The type token carries the full generic type Msg<ShareBean>, which a plain class literal
        // cannot express because of erasure.
        return ApiResult.createByMsgWithListNew(str, new CommunityTask$45$1(this));
    }
}
