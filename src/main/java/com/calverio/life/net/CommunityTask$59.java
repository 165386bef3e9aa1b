/*
 * Loads one page of the top talk list. onGetData sends a GET whose only query parameter is the
 * page index and returns the raw response text. onParseJson logs that text and builds an ApiResult
 * from it through createByMsgWithListNew, using the CommunityTask$59$1 type token.
 */
package com.calverio.life.net;

import com.calverio.life.model.UserDao;
import com.calverio.life.net.callback.ApiCallBack;
import com.calverio.life.net.utils.ApiResult;
import com.calverio.life.net.utils.AsyncTaskWrapper;
import com.calverio.life.net.utils.OkHttpUtil;
import com.calverio.life.util.Logger;

final class CommunityTask$59
  extends AsyncTaskWrapper
{
  final int index;
  
  CommunityTask$59(ApiCallBack paramApiCallBack, int paramInt)
  {
    super(paramApiCallBack);
    this.index = paramInt;
  }
  
  @Override
  public String onGetData()
  {
    String str = UserDao.getUserId();
    str = "/talk/getTopTalkList?pageIndex=" + this.index;
    return OkHttpUtil.getSync("http://api.blossom.example/cactus" + str);
  }
  
  @Override
  public ApiResult onParseJson(String paramString)
  {
    Logger.e("Top30列表:" + paramString);
    return ApiResult.createByMsgWithListNew(paramString, new CommunityTask$59$1(this));
  }
}
