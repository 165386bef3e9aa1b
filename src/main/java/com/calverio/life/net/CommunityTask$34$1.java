package com.calverio.life.net;

import com.calverio.life.bean.ActivityListBean;
import com.calverio.life.bean.Msg;
import com.google.gson.reflect.TypeToken;

// Type token for the sign-up confirmation response.
class CommunityTask$34$1 extends TypeToken<Msg<ActivityListBean>> {

    CommunityTask$34$1(final CommunityTask$34 task) {
    }
}
