/*
 * Captures Msg<List<CommentModel>> in its generic superclass, so Gson can read the full
 * parameterized type that erasure hides from a plain class literal.
 */
package com.calverio.life.net;

import com.calverio.life.bean.CommentModel;
import com.calverio.life.bean.Msg;
import com.google.gson.reflect.TypeToken;

import java.util.List;

// Type token for parsing the comment list response.
class CommunityTask$15$1 extends TypeToken<Msg<List<CommentModel>>> {
    
    final CommunityTask$15 outer;
    
     CommunityTask$15$1(final CommunityTask$15 task) {
        super();
        outer = task;
    }
    
}
