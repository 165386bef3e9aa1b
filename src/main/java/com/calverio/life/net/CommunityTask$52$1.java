package com.calverio.life.net;

import com.calverio.life.bean.CircleCommentBean;
import com.calverio.life.bean.Msg;
import com.google.gson.reflect.TypeToken;

import java.util.List;

// Gson type token for the comment list response
class CommunityTask$52$1 extends TypeToken<Msg<List<CircleCommentBean>>> {
    final CommunityTask$52 task;

    CommunityTask$52$1(CommunityTask$52 task) {
        super();
        this.task = task;
    }
}
