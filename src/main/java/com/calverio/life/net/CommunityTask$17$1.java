package com.calverio.life.net;

import com.calverio.life.bean.CommentArticleModel;
import com.calverio.life.bean.Msg;
import com.google.gson.reflect.TypeToken;

import java.util.List;

// Type token for parsing the hot article comment list response.
class CommunityTask$17$1 extends TypeToken<Msg<List<CommentArticleModel>>> {
    
    final CommunityTask$17 outer;
    
     /**
      * The generic argument must stay Msg<List<CommentArticleModel>>, the same element type the
      * article list uses.
      */
     CommunityTask$17$1(final CommunityTask$17 task) {
        super();
        outer = task;
    }
    
}
