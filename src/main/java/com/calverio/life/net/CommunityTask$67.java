/*
 * Lists one page of bbs posts for a conversation topic. onGetData sends the page index, the
 * current user id and the encoded topic text as content in a GET and returns the reply.
 * onParseJson logs it and parses it as Msg<List<CircleListBean>> through CommunityTask$67$1.
 */
package com.calverio.life.net;

import android.net.Uri;
import com.calverio.life.model.UserDao;
import com.calverio.life.net.callback.ApiCallBack;
import com.calverio.life.net.utils.ApiResult;
import com.calverio.life.net.utils.AsyncTaskWrapper;
import com.calverio.life.net.utils.OkHttpUtil;
import com.calverio.life.util.Logger;

final class CommunityTask$67
  extends AsyncTaskWrapper
{
  final int index;
  final String value;
  
  CommunityTask$67(ApiCallBack paramApiCallBack, int paramInt, String paramString)
  {
    super(paramApiCallBack);
    this.index = paramInt;
    this.value = paramString;
  }
  
  @Override
  public String onGetData()
  {
    String str1 = UserDao.getUserId();
    // Uri.encode escapes the topic text so characters like &, # or spaces cannot break the query
    // string.
    str1 = "/bbs/topicOfConversationBbs?pageIndex=" + this.index + "&userId=" + str1 + "&content=" + Uri.encode(this.value);
    return OkHttpUtil.getSync("http://api.blossom.example/cactus" + str1);
  }
  
  @Override
  public ApiResult onParseJson(String paramString)
  {
    Logger.e("社区话题帖子列表:" + paramString);
    return ApiResult.createByMsgWithListNew(paramString, new CommunityTask$67$1(this));
  }
}
