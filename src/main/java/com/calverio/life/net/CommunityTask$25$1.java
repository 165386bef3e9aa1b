package com.calverio.life.net;

import com.calverio.life.bean.Msg;
import com.calverio.life.bean.TagModel;
import com.google.gson.reflect.TypeToken;

import java.util.List;

// Type token for parsing the tag list response.
class CommunityTask$25$1 extends TypeToken<Msg<List<TagModel>>> {
    
    final CommunityTask$25 outer;
    
     /**
      * The generic argument must stay Msg<List<TagModel>> for the tag list to parse.
      */
     CommunityTask$25$1(final CommunityTask$25 task) {
        super();
        outer = task;
    }
    
}
