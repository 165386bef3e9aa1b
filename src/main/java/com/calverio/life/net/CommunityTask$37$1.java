package com.calverio.life.net;

import com.calverio.life.bean.ActivityPayBean;
import com.calverio.life.bean.Msg;
import com.google.gson.reflect.TypeToken;

// Type token for the WeChat payment response.
class CommunityTask$37$1 extends TypeToken<Msg<ActivityPayBean>> {

    CommunityTask$37$1(final CommunityTask$37 task) {
    }
}
