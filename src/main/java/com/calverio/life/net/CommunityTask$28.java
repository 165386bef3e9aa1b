/*
 * Loads one page of the subscribed contents for a given user from the user center servlet and
 * decodes them as MainItemModel items. The user id comes from the constructor rather than UserDao,
 * and no token is sent.
 */
package com.calverio.life.net;

import com.calverio.life.app.MyException;
import com.calverio.life.net.callback.ApiCallBack;
import com.calverio.life.net.utils.ApiResult;
import com.calverio.life.net.utils.AsyncTaskWrapper;
import com.calverio.life.net.utils.OkHttpUtil;

import java.util.HashMap;
import java.util.Map;

final class CommunityTask$28 extends AsyncTaskWrapper {
	
	final String userId;
	final int pageindex;
	final int pagesize;
	
	CommunityTask$28(final ApiCallBack callBack, 
			final String userId,
			final int pageindex,
			final int pagesize)
	{
		super(callBack);
		this.userId = userId;
		this.pageindex = pageindex;
		this.pagesize = pagesize;
    }

    @Override
    public ApiResult onParseJson(String jsonStr) {
        return ApiResult.createByMsgWithList(jsonStr, new CommunityTask$28$1 (this));
    }

    @Override
    public String onGetData() throws MyException {
        Map<String, String> params = new HashMap();
        params.put("action", "getMySubscibeContents");
        params.put("userId", userId);
        // Concatenating with an empty string gives the same decimal text as String.valueOf, so
        // pageindex 3 becomes "3".
        params.put("currentPageIndex", ""+pageindex);
        params.put("pageSize", ""+pagesize);
        return OkHttpUtil.postSync("http://app.bloom.example/servlet/UserCenterServlet", params);
    }
}
