package com.calverio.life.net;

import com.calverio.life.bean.CircleDetailBean;
import com.calverio.life.bean.Msg;
import com.google.gson.b.a_2;

// Gson type token for the post / discussion detail response
class CommunityTask$43$1 extends a_2<Msg<CircleDetailBean>> {
    final CommunityTask$43 task;

    CommunityTask$43$1(CommunityTask$43 task) {
        super();
        this.task = task;
    }
}
