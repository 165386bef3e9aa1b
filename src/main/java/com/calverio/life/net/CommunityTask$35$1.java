package com.calverio.life.net;

import com.calverio.life.bean.ActivityListBean;
import com.calverio.life.bean.Msg;
import com.google.gson.reflect.TypeToken;

// Type token for the sign-up submission response.
class CommunityTask$35$1 extends TypeToken<Msg<ActivityListBean>> {

    CommunityTask$35$1(final CommunityTask$35 task) {
    }
}
