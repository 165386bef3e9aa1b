package com.calverio.life.net;

import com.calverio.life.bean.MainItemModel;
import com.calverio.life.bean.Msg;
import com.google.gson.reflect.TypeToken;

import java.util.List;

// Type token for parsing the subscribed content list response.
class CommunityTask$28$1 extends TypeToken<Msg<List<MainItemModel>>> {
    
    final CommunityTask$28 outer;
    
     /**
      * The generic argument must stay Msg<List<MainItemModel>> for this response to parse.
      */
     CommunityTask$28$1(final CommunityTask$28 task) {
        super();
        outer = task;
    }
    
}
