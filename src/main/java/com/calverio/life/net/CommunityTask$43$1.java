package com.calverio.life.net;

import com.calverio.life.bean.CircleDetailBean;
import com.calverio.life.bean.Msg;
import com.google.gson.reflect.TypeToken;

// Gson type token for the post / discussion detail response
class CommunityTask$43$1 extends TypeToken<Msg<CircleDetailBean>> {
    final CommunityTask$43 task;

    CommunityTask$43$1(CommunityTask$43 task) {
        super();
        this.task = task;
    }
}
