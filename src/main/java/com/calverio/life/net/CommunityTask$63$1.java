/*
 * TypeToken subclass preserving Msg<List<UserUnReadMessageBean>> at runtime so Gson can build the
 * unread-message list.
 */
package com.calverio.life.net;

import com.calverio.life.bean.Msg;
import com.calverio.life.bean.UserUnReadMessageBean;
import com.google.gson.reflect.TypeToken;

import java.util.List;

class CommunityTask$63$1
  extends TypeToken<Msg<List<UserUnReadMessageBean>>>
{
  final CommunityTask$63 this$0;
  
  CommunityTask$63$1(CommunityTask$63 paramTask)
  {
    this.this$0 = paramTask;
  }
}
