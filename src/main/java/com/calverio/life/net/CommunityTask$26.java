/*
 * Loads one page of posts from a list chosen by the type string, using the getJianOrJingList
 * action on the post servlet, and decodes the items as CommunityModel. The form carries no user id
 * or token. onParseJson logs the raw reply before decoding.
 */
package com.calverio.life.net;

import com.calverio.life.app.MyException;
import com.calverio.life.net.callback.ApiCallBack;
import com.calverio.life.net.utils.ApiResult;
import com.calverio.life.net.utils.AsyncTaskWrapper;
import com.calverio.life.net.utils.OkHttpUtil;
import com.calverio.life.util.Logger;

import java.util.HashMap;
import java.util.Map;

final class CommunityTask$26 extends AsyncTaskWrapper {
	
	final int currentPageIndex;
	final int pageSize;
	final String type;
	
	CommunityTask$26(final ApiCallBack callBack, 
			final int currentPageIndex,
			final int pageSize,
			final String type
			)
	{
		super(callBack);
		this.currentPageIndex = currentPageIndex;
		this.pageSize = pageSize;
		this.type = type;
	}
	
	@Override
	public String onGetData() throws MyException {
		
		Map<String, String> params = new HashMap<String, String>();
		params.put("action", "getJianOrJingList");
		params.put("currentPageIndex", String.valueOf(currentPageIndex));
		params.put("pageSize", String.valueOf(pageSize));
		// type is forwarded exactly as the caller gave it, with no check in this class.
		params.put("type", type);
		return OkHttpUtil.postSync("http://app.bloom.example/servlet/UserBbsServlet", params);
	}
	
	
	@Override
	public ApiResult onParseJson(final String jsonStr) {
		Logger.e("荐:"+jsonStr);
		return ApiResult.createByMsgWithList(jsonStr, new CommunityTask$26$1 (this));
		
	}
}
