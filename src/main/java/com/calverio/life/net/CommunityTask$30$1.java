package com.calverio.life.net;

import com.calverio.life.bean.ActivityListBean;
import com.calverio.life.bean.Msg;
import com.google.gson.reflect.TypeToken;

import java.util.List;

// Type token for the activity list response.
class CommunityTask$30$1 extends TypeToken<Msg<List<ActivityListBean>>> {

    CommunityTask$30$1(final CommunityTask$30 task) {
    }
}
