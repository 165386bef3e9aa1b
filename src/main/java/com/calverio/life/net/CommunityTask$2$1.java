package com.calverio.life.net;

import com.calverio.life.bean.CommunityModel;
import com.calverio.life.bean.Msg;
import com.google.gson.reflect.TypeToken;

import java.util.List;

// Type token for parsing the newest post list response.
class CommunityTask$2$1 extends TypeToken<Msg<List<CommunityModel>>> {

    final CommunityTask$2 outer;

     /**
      * The generic argument must stay Msg<List<CommunityModel>> to match the newest-list response.
      */
     CommunityTask$2$1(final CommunityTask$2 task) {
        super();
        outer = task;
    }

}
