package com.calverio.life.net;

import com.calverio.life.bean.CommentArticleModel;
import com.calverio.life.bean.Msg;
import com.google.gson.reflect.TypeToken;

import java.util.List;

// Type token for parsing the article comment list response.
class CommunityTask$16$1 extends TypeToken<Msg<List<CommentArticleModel>>> {
    
    final CommunityTask$16 outer;
    
     /**
      * Its generic argument sets the element type, so it must stay Msg<List<CommentArticleModel>>.
      */
     CommunityTask$16$1(final CommunityTask$16 task) {
        super();
        outer = task;
    }
    
}
