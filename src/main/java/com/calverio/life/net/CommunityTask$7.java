/*
 * Fetches one system activity. onGetData posts a form with action getActivity, the activity value
 * and the session token, plus the user id when one is set. onParseJson logs the reply and parses
 * it as Msg<SysActivityModel> through CommunityTask$7$1.
 */
package com.calverio.life.net;

import com.calverio.life.model.UserDao;
import com.calverio.life.net.callback.ApiCallBack;
import com.calverio.life.net.utils.ApiResult;
import com.calverio.life.net.utils.AsyncTaskWrapper;
import com.calverio.life.net.utils.OkHttpUtil;
import com.calverio.life.util.Logger;
import com.calverio.life.util.StringUtils;

import java.util.HashMap;
import java.util.Map;

final class CommunityTask$7
  extends AsyncTaskWrapper
{
  final String activity;
  
  CommunityTask$7(ApiCallBack paramApiCallBack, String paramString)
  {
    super(paramApiCallBack);
    this.activity = paramString;
  }
  
  @Override
  public ApiResult onParseJson(String paramString)
  {
    Logger.e("活动:" + paramString);
    return ApiResult.createByMsgWithList(paramString, new CommunityTask$7$1(this));
  }
  
  @Override
  public String onGetData()
  {
    Map<String, String> localHashMap = new HashMap<>();
    localHashMap.put("action", "getActivity");
    String str = UserDao.getUserId();
    // When the user id is blank, the userId field is left out of the form rather than sent empty.
    // The activity and token fields are always included.
    if (StringUtils.isNotBlank(str)) {
      localHashMap.put("userId", str);
    }
    localHashMap.put("activity", this.activity);
    localHashMap.put("token", UserDao.getUserToken());
    return OkHttpUtil.postSync("http://app.blossom.example/servlet/SysActivityServlet?", localHashMap);
  }
}
