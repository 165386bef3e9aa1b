/*
 * TypeToken subclass preserving Msg<List<CircleListBean>> at runtime for Gson, used here for bbs
 * search results.
 */
package com.calverio.life.net;

import com.calverio.life.bean.CircleListBean;
import com.calverio.life.bean.Msg;
import com.google.gson.reflect.TypeToken;

import java.util.List;

class CommunityTask$61$1
  extends TypeToken<Msg<List<CircleListBean>>>
{
  final CommunityTask$61 this$0;
  
  CommunityTask$61$1(CommunityTask$61 paramTask)
  {
    this.this$0 = paramTask;
  }
}
