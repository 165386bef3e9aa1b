/*
 * Searches users by a text value, one page at a time. The constructor stores the page index, the
 * search text and an integer type. onGetData sends all three with the current user id in a GET,
 * and onParseJson parses the logged reply as Msg<List<RelateUserBean>> via CommunityTask$62$1.
 */
package com.calverio.life.net;

import android.net.Uri;
import com.calverio.life.model.UserDao;
import com.calverio.life.net.callback.ApiCallBack;
import com.calverio.life.net.utils.ApiResult;
import com.calverio.life.net.utils.AsyncTaskWrapper;
import com.calverio.life.net.utils.OkHttpUtil;
import com.calverio.life.util.Logger;

final class CommunityTask$62
  extends AsyncTaskWrapper
{
  final int index;
  final String value;
  final int type;
  
  CommunityTask$62(ApiCallBack paramApiCallBack, int paramInt1, String paramString, int paramInt2)
  {
    super(paramApiCallBack);
    this.index = paramInt1;
    this.value = paramString;
    this.type = paramInt2;
  }
  
  @Override
  public String onGetData()
  {
    String str1 = UserDao.getUserId();
    // Only the search text is encoded; the page index and type are ints and go into the query as
    // plain decimal digits.
    str1 = "/customer/searchCustomer?pageIndex=" + this.index + "&userId=" + str1 + "&value=" + Uri.encode(this.value) + "&type=" + this.type;
    return OkHttpUtil.getSync("http://api.blossom.example/cactus" + str1);
  }
  
  @Override
  public ApiResult onParseJson(String paramString)
  {
    Logger.e("搜索相关用户列表:" + paramString);
    return ApiResult.createByMsgWithListNew(paramString, new CommunityTask$62$1(this));
  }
}
