package com.calverio.life.net;

import com.calverio.life.bean.Msg;
import com.calverio.life.bean.ShareBean;
import com.google.gson.reflect.TypeToken;

// Type token for the activity share response.
class CommunityTask$33$1 extends TypeToken<Msg<ShareBean>> {

    CommunityTask$33$1(final CommunityTask$33 task) {
    }
}
