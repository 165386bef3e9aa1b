/*
 * TypeToken subclass preserving Msg<List<RelateUserBean>> at runtime so Gson can build the user
 * search results.
 */
package com.calverio.life.net;

import com.calverio.life.bean.Msg;
import com.calverio.life.bean.RelateUserBean;
import com.google.gson.reflect.TypeToken;

import java.util.List;

class CommunityTask$62$1
  extends TypeToken<Msg<List<RelateUserBean>>>
{
  final CommunityTask$62 this$0;
  
  CommunityTask$62$1(CommunityTask$62 paramTask)
  {
    this.this$0 = paramTask;
  }
}
