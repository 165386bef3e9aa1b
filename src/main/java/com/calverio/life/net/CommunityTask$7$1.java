/*
 * TypeToken subclass preserving Msg<SysActivityModel> at runtime so Gson can read the activity
 * reply.
 */
package com.calverio.life.net;

import com.calverio.life.bean.Msg;
import com.calverio.life.bean.SysActivityModel;
import com.google.gson.reflect.TypeToken;

class CommunityTask$7$1
  extends TypeToken<Msg<SysActivityModel>>
{
  final CommunityTask$7 this$0;
  
  CommunityTask$7$1(CommunityTask$7 paramTask)
  {
    this.this$0 = paramTask;
  }
}
