package com.calverio.life.net;

import com.calverio.life.bean.ActivityListBean;
import com.calverio.life.bean.Msg;
import com.google.gson.reflect.TypeToken;

// Type token for the activity detail response.
class CommunityTask$32$1 extends TypeToken<Msg<ActivityListBean>> {

    CommunityTask$32$1(final CommunityTask$32 task) {
    }
}
