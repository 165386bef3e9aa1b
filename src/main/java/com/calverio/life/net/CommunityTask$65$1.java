/*
 * TypeToken subclass preserving Msg<List<HomeClassifyBean>> at runtime so Gson can build the list
 * of publish circles.
 */
package com.calverio.life.net;

import com.calverio.life.bean.HomeClassifyBean;
import com.calverio.life.bean.Msg;
import com.google.gson.reflect.TypeToken;

import java.util.List;

class CommunityTask$65$1
  extends TypeToken<Msg<List<HomeClassifyBean>>>
{
  final CommunityTask$65 this$0;
  
  CommunityTask$65$1(CommunityTask$65 paramTask)
  {
    this.this$0 = paramTask;
  }
}
