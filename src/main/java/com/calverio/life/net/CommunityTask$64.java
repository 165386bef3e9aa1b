/*
 * Lists one page of the bbs posts published by a given user. onGetData sends a GET with the page
 * index, that user id and the stored token, and returns the reply. onParseJson logs it and parses
 * it as Msg<List<CollectPostedBean>> via CommunityTask$64$1.
 */
package com.calverio.life.net;

import com.calverio.life.model.UserDao;
import com.calverio.life.net.callback.ApiCallBack;
import com.calverio.life.net.utils.ApiResult;
import com.calverio.life.net.utils.AsyncTaskWrapper;
import com.calverio.life.net.utils.OkHttpUtil;
import com.calverio.life.util.Logger;

final class CommunityTask$64
  extends AsyncTaskWrapper
{
  final int index;
  final String userId;
  
  CommunityTask$64(ApiCallBack paramApiCallBack, int paramInt, String paramString)
  {
    super(paramApiCallBack);
    this.index = paramInt;
    this.userId = paramString;
  }
  
  @Override
  public String onGetData()
  {
    String str = UserDao.getUserToken();
    // The user id comes from the constructor, not from UserDao. Only the token is read from the
    // current session.
    str = "/bbs/getBbsListByUserItself?pageIndex=" + this.index + "&userId=" + this.userId + "&token=" + str;
    return OkHttpUtil.getSync("http://api.blossom.example/cactus" + str);
  }
  
  @Override
  public ApiResult onParseJson(String paramString)
  {
    Logger.e("我的发布:" + paramString);
    return ApiResult.createByMsgWithListNew(paramString, new CommunityTask$64$1(this));
  }
}
