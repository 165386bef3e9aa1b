package com.calverio.life.net;

import com.calverio.life.bean.MUserBBS;
import com.calverio.life.bean.Msg;
import com.google.gson.reflect.TypeToken;

import java.util.List;

// Type token for the circle post list response.
class CommunityTask$3$1 extends TypeToken<Msg<List<MUserBBS>>> {

    CommunityTask$3$1(final CommunityTask$3 task) {
    }
}
