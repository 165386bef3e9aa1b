package com.calverio.life.net;

import com.calverio.life.bean.CommunityModel;
import com.calverio.life.bean.Msg;
import com.google.gson.reflect.TypeToken;

import java.util.List;

// Type token for parsing the recommended post list response.
class CommunityTask$26$1 extends TypeToken<Msg<List<CommunityModel>>> {
    
    final CommunityTask$26 outer;
    
     /**
      * The generic argument must stay Msg<List<CommunityModel>>, the same model the newest list
      * uses.
      */
     CommunityTask$26$1(final CommunityTask$26 task) {
        super();
        outer = task;
    }
    
}
