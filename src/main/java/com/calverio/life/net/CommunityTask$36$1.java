package com.calverio.life.net;

import com.calverio.life.bean.ActivityPayBean;
import com.calverio.life.bean.Msg;
import com.google.gson.reflect.TypeToken;

// Type token for the Alipay payment response.
class CommunityTask$36$1 extends TypeToken<Msg<ActivityPayBean>> {

    CommunityTask$36$1(final CommunityTask$36 task) {
    }
}
