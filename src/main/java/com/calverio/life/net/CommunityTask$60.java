/*
 * Loads one page of the bbs posts the current user has collected. onGetData sends a GET with the
 * page index, user id and token and returns the response text. onParseJson logs it and parses it
 * as Msg<List<CollectPostedBean>> through CommunityTask$60$1.
 */
package com.calverio.life.net;

import com.calverio.life.model.UserDao;
import com.calverio.life.net.callback.ApiCallBack;
import com.calverio.life.net.utils.ApiResult;
import com.calverio.life.net.utils.AsyncTaskWrapper;
import com.calverio.life.net.utils.OkHttpUtil;
import com.calverio.life.util.Logger;

final class CommunityTask$60
  extends AsyncTaskWrapper
{
  final int index;
  
  CommunityTask$60(ApiCallBack paramApiCallBack, int paramInt)
  {
    super(paramApiCallBack);
    this.index = paramInt;
  }
  
  @Override
  public String onGetData()
  {
    String str1 = UserDao.getUserId();
    String str2 = UserDao.getUserToken();
    // The id and token are read from UserDao when onGetData runs, not when the task is
    // constructed.
    str1 = "/bbs/getCollectBbsListByUser?pageIndex=" + this.index + "&userId=" + str1 + "&token=" + str2;
    return OkHttpUtil.getSync("http://api.blossom.example/cactus" + str1);
  }
  
  @Override
  public ApiResult onParseJson(String paramString)
  {
    Logger.e("帖子收藏列表:" + paramString);
    return ApiResult.createByMsgWithListNew(paramString, new CommunityTask$60$1(this));
  }
}
