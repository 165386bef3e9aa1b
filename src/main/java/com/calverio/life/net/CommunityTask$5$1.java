package com.calverio.life.net;

import com.calverio.life.bean.CommunityModel;
import com.calverio.life.bean.Msg;
import com.google.gson.reflect.TypeToken;

import java.util.List;

// Gson type token for the community list response
class CommunityTask$5$1 extends TypeToken<Msg<List<CommunityModel>>> {
    final CommunityTask$5 task;

    CommunityTask$5$1(CommunityTask$5 task) {
        super();
        this.task = task;
    }
}
