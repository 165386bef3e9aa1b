/*
 * TypeToken subclass preserving Msg<List<CollectPostedBean>> at runtime so Gson can build the list
 * of a user's posts.
 */
package com.calverio.life.net;

import com.calverio.life.bean.CollectPostedBean;
import com.calverio.life.bean.Msg;
import com.google.gson.reflect.TypeToken;

import java.util.List;

class CommunityTask$64$1
  extends TypeToken<Msg<List<CollectPostedBean>>>
{
  final CommunityTask$64 this$0;
  
  CommunityTask$64$1(CommunityTask$64 paramTask)
  {
    this.this$0 = paramTask;
  }
}
