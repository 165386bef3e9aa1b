package com.calverio.life.net;

import com.calverio.life.bean.Msg;
import com.calverio.life.bean.ShufflingImgBean;
import com.google.gson.reflect.TypeToken;

import java.util.List;

// Type token for parsing the banner image list response.
class CommunityTask$29$1 extends TypeToken<Msg<List<ShufflingImgBean>>> {
    
    final CommunityTask$29 outer;
    
     /**
      * The generic argument must stay Msg<List<ShufflingImgBean>> for the banner list to parse.
      */
     CommunityTask$29$1(final CommunityTask$29 task) {
        super();
        outer = task;
    }
    
}
