package com.calverio.life.net;

import com.calverio.life.bean.ActivityListBean;
import com.calverio.life.bean.Msg;
import com.google.gson.reflect.TypeToken;

// Type token for the payment success response.
class CommunityTask$38$1 extends TypeToken<Msg<ActivityListBean>> {

    CommunityTask$38$1(final CommunityTask$38 task) {
    }
}
