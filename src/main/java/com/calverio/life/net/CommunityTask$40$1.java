package com.calverio.life.net;

import com.calverio.life.bean.CommunityListBean;
import com.calverio.life.bean.Msg;
import com.google.gson.reflect.TypeToken;

import java.util.List;

// Type token for the recommended post list response.
class CommunityTask$40$1 extends TypeToken<Msg<List<CommunityListBean>>> {

    CommunityTask$40$1(final CommunityTask$40 task) {
    }
}
