package com.calverio.life.net;

import com.calverio.life.bean.CircleListBean;
import com.calverio.life.bean.Msg;
import com.google.gson.reflect.TypeToken;

import java.util.List;

// Gson type token for the subscribed post list response
class CommunityTask$58$1 extends TypeToken<Msg<List<CircleListBean>>> {
    final CommunityTask$58 task;

    CommunityTask$58$1(CommunityTask$58 task) {
        super();
        this.task = task;
    }
}
