/*
 * Loads one page of the current user's messages of a given type. onGetData sends a GET and returns
 * the text. onParseJson logs that text and parses it as Msg<List<UserUnReadMessageBean>> through
 * CommunityTask$63$1.
 */
package com.calverio.life.net;

import com.calverio.life.model.UserDao;
import com.calverio.life.net.callback.ApiCallBack;
import com.calverio.life.net.utils.ApiResult;
import com.calverio.life.net.utils.AsyncTaskWrapper;
import com.calverio.life.net.utils.OkHttpUtil;
import com.calverio.life.util.Logger;

final class CommunityTask$63
  extends AsyncTaskWrapper
{
  final int index;
  final int type;
  
  CommunityTask$63(ApiCallBack paramApiCallBack, int paramInt1, int paramInt2)
  {
    super(paramApiCallBack);
    this.index = paramInt1;
    this.type = paramInt2;
  }
  
  @Override
  public String onGetData()
  {
    String str1 = UserDao.getUserId();
    String str2 = UserDao.getUserToken();
    // This endpoint uses different parameter names from the others. The page index goes in
    // currentPageIndex, the user id in customerId and the type in informationType.
    str1 = "/information/informationList?currentPageIndex=" + this.index + "&customerId=" + str1 + "&informationType=" + this.type + "&token=" + str2;
    return OkHttpUtil.getSync("http://api.blossom.example/cactus" + str1);
  }
  
  @Override
  public ApiResult onParseJson(String paramString)
  {
    Logger.e("用户未读消息列表:" + paramString);
    return ApiResult.createByMsgWithListNew(paramString, new CommunityTask$63$1(this));
  }
}
