/*
 * Captures Msg<List<ADModel>> in its generic superclass, so Gson can read the full parameterized
 * type that erasure hides from a class literal.
 */
package com.calverio.life.net;

import com.calverio.life.bean.ADModel;
import com.calverio.life.bean.Msg;
import com.google.gson.reflect.TypeToken;

import java.util.List;

// Type token for parsing the advertising list response.
class CommunityTask$27$1 extends TypeToken<Msg<List<ADModel>>> {
    
    final CommunityTask$27 outer;
    
     CommunityTask$27$1(final CommunityTask$27 task) {
        super();
        outer = task;
    }
    
}
