package com.calverio.life.net;

import com.calverio.life.bean.CommunityBean;
import com.calverio.life.bean.Msg;
import com.google.gson.reflect.TypeToken;

// Type token for the community home page response.
class CommunityTask$39$1 extends TypeToken<Msg<CommunityBean>> {

    CommunityTask$39$1(final CommunityTask$39 task) {
    }
}
