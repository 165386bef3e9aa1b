package com.calverio.life.net;

import com.calverio.life.bean.ActivityListBean;
import com.calverio.life.bean.Msg;
import com.google.gson.b.a_2;

// Type token for the payment success response.
class CommunityTask$38$1 extends a_2<Msg<ActivityListBean>> {

    CommunityTask$38$1(final CommunityTask$38 task) {
    }
}
