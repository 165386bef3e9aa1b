package com.calverio.life.net;

import com.calverio.life.bean.Msg;
import com.calverio.life.bean.ShareBean;
import com.google.gson.b.a_2;

// Type token for the activity share response.
class CommunityTask$33$1 extends a_2<Msg<ShareBean>> {

    CommunityTask$33$1(final CommunityTask$33 task) {
    }
}
