/*
 * Sends the comAppoint action for one item identified by comId. onGetData posts the action, the
 * current user id, comId and the token to the activity servlet, and returns the reply. onParseJson
 * reads that reply with createBySimpleMsgStr, with no typed payload.
 */
package com.calverio.life.net;

import com.calverio.life.model.UserDao;
import com.calverio.life.net.callback.ApiCallBack;
import com.calverio.life.net.utils.ApiResult;
import com.calverio.life.net.utils.AsyncTaskWrapper;
import com.calverio.life.net.utils.OkHttpUtil;

import java.util.HashMap;
import java.util.Map;

final class CommunityTask$9
  extends AsyncTaskWrapper
{
  final String comId;
  
  CommunityTask$9(ApiCallBack paramApiCallBack, String paramString)
  {
    super(paramApiCallBack);
    this.comId = paramString;
  }
  
  @Override
  public ApiResult onParseJson(String paramString)
  {
    return ApiResult.createBySimpleMsgStr(paramString);
  }
  
  @Override
  public String onGetData()
  {
    Map<String, String> localHashMap = new HashMap<>();
    // The action field selects the servlet operation. This request uses the same servlet as the
    // getActivity request in CommunityTask$7, but with a different action value.
    localHashMap.put("action", "comAppoint");
    localHashMap.put("userId", UserDao.getUserId());
    localHashMap.put("comId", this.comId);
    localHashMap.put("token", UserDao.getUserToken());
    return OkHttpUtil.postSync("http://app.blossom.example/servlet/SysActivityServlet", localHashMap);
  }
}
