/*
 * TypeToken subclass that keeps the full generic type Msg<CommunityModel> at runtime, so Gson can
 * deserialize it despite erasure.
 */
package com.calverio.life.net;

import com.calverio.life.bean.CommunityModel;
import com.calverio.life.bean.Msg;
import com.google.gson.reflect.TypeToken;

class CommunityTask$6$1
  extends TypeToken<Msg<CommunityModel>>
{
  final CommunityTask$6 this$0;
  
  CommunityTask$6$1(CommunityTask$6 paramTask)
  {
    this.this$0 = paramTask;
  }
}
