/*
 * Sends the appoint action for one bbs post. onGetData posts a form with the action name, the
 * current user id, the token and the stored bbsId, and returns the raw reply. onParseJson passes
 * that reply to createBySimpleMsgStr, which returns an ApiResult.
 */
package com.calverio.life.net;

import com.calverio.life.model.UserDao;
import com.calverio.life.net.callback.ApiCallBack;
import com.calverio.life.net.utils.ApiResult;
import com.calverio.life.net.utils.AsyncTaskWrapper;
import com.calverio.life.net.utils.OkHttpUtil;

import java.util.HashMap;
import java.util.Map;

final class CommunityTask$8
  extends AsyncTaskWrapper
{
  final String bbsId;
  
  CommunityTask$8(ApiCallBack paramApiCallBack, String paramString)
  {
    super(paramApiCallBack);
    this.bbsId = paramString;
  }
  
  @Override
  public String onGetData()
  {
    Map<String, String> localHashMap = new HashMap<>();
    localHashMap.put("action", "appoint");
    localHashMap.put("userId", UserDao.getUserId());
    localHashMap.put("token", UserDao.getUserToken());
    localHashMap.put("bbsId", this.bbsId);
    // This is the same servlet as the detail request in CommunityTask$6; only the action value and
    // the added token differ.
    return OkHttpUtil.postSync("http://app.blossom.example/servlet/UserBbsServlet", localHashMap);
  }
  
  @Override
  public ApiResult onParseJson(String paramString)
  {
    return ApiResult.createBySimpleMsgStr(paramString);
  }
}
