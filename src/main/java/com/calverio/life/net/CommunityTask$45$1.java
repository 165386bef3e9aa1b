package com.calverio.life.net;

import com.calverio.life.bean.Msg;
import com.calverio.life.bean.ShareBean;
import com.google.gson.reflect.TypeToken;

// Gson type token for the share info response
class CommunityTask$45$1 extends TypeToken<Msg<ShareBean>> {
    final CommunityTask$45 task;

    CommunityTask$45$1(CommunityTask$45 task) {
        super();
        this.task = task;
    }
}
