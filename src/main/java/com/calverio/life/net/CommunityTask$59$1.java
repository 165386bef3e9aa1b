package com.calverio.life.net;

import com.calverio.life.bean.Msg;
import com.calverio.life.bean.TopThirthBean;
import com.google.gson.reflect.TypeToken;

import java.util.List;

// Gson type token for the TopThirthBean list response
class CommunityTask$59$1 extends TypeToken<Msg<List<TopThirthBean>>> {
    final CommunityTask$59 task;

    CommunityTask$59$1(CommunityTask$59 task) {
        super();
        this.task = task;
    }
}
