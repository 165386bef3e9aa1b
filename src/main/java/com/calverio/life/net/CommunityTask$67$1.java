/*
 * TypeToken subclass preserving Msg<List<CircleListBean>> at runtime so Gson can build the topic
 * post list.
 */
package com.calverio.life.net;

import com.calverio.life.bean.CircleListBean;
import com.calverio.life.bean.Msg;
import com.google.gson.reflect.TypeToken;

import java.util.List;

class CommunityTask$67$1
  extends TypeToken<Msg<List<CircleListBean>>>
{
  final CommunityTask$67 this$0;
  
  CommunityTask$67$1(CommunityTask$67 paramTask)
  {
    this.this$0 = paramTask;
  }
}
