/*
 * Fetches the circles a new post can be published in. publishType selects between the bbs and talk
 * endpoints, and type is passed through as a query value. onGetData returns the raw response.
 * onParseJson logs it and parses it as Msg<List<HomeClassifyBean>> through CommunityTask$65$1.
 */
package com.calverio.life.net;

import com.calverio.life.net.callback.ApiCallBack;
import com.calverio.life.net.utils.ApiResult;
import com.calverio.life.net.utils.AsyncTaskWrapper;
import com.calverio.life.net.utils.OkHttpUtil;
import com.calverio.life.util.Logger;

final class CommunityTask$65
  extends AsyncTaskWrapper
{
  final int publishType;
  final String type;
  
  CommunityTask$65(ApiCallBack paramApiCallBack, int paramInt, String paramString)
  {
    super(paramApiCallBack);
    this.publishType = paramInt;
    this.type = paramString;
  }
  
  @Override
  public ApiResult onParseJson(String paramString)
  {
    Logger.e("发布类型:" + paramString);
    return ApiResult.createByMsgWithListNew(paramString, new CommunityTask$65$1(this));
  }
  
  @Override
  public String onGetData()
  {
    String str = "";
    // publishType 0 picks the bbs circle list and 1 picks the talk circle list.
    if (this.publishType == 0) {
      str = "http://api.blossom.example/cactus/bbs/getBbsCircleList?type=" + this.type;
    } else if (this.publishType == 1) {
      str = "http://api.blossom.example/cactus/talk/getTalkCircleList?type=" + this.type;
    }
    return OkHttpUtil.getSync(str);
  }
}
