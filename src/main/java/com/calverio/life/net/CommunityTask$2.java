/*
 * Loads one page of the newest posts from the post servlet and decodes them as CommunityModel
 * items. The request is built whether or not a user id exists: the id is attached only when
 * UserDao returns one, and no token is sent.
 */
package com.calverio.life.net;

import com.calverio.life.app.MyException;
import com.calverio.life.model.UserDao;
import com.calverio.life.net.callback.ApiCallBack;
import com.calverio.life.net.utils.ApiResult;
import com.calverio.life.net.utils.AsyncTaskWrapper;
import com.calverio.life.net.utils.OkHttpUtil;
import com.calverio.life.util.Logger;

import java.util.HashMap;
import java.util.Map;

final class CommunityTask$2 extends AsyncTaskWrapper {


	final int currentPageIndex;
	final int pageSize;

	CommunityTask$2(final ApiCallBack callBack, 
			final int currentPageIndex,
			final int pageSize)
	{
		super(callBack);
		this.currentPageIndex = currentPageIndex;
		this.pageSize = pageSize;
	}

	@Override
	public String onGetData() throws MyException {

		Map<String, String> params = new HashMap<String, String>();
		params.put("action", "getNewestList");
		// A null id leaves the key out entirely rather than putting a null value into the map.
		if(UserDao.getUserId() != null) {
			params.put("userId", UserDao.getUserId());
		}
		params.put("currentPageIndex", String.valueOf(currentPageIndex));
		params.put("pageSize", String.valueOf(pageSize));
		return OkHttpUtil.postSync("http://app.bloom.example/servlet/UserBbsServlet", params);
	}


	@Override
	public ApiResult onParseJson(final String jsonStr) {
		Logger.i("jsonStr:"+jsonStr);
		return ApiResult.createByMsgWithList(jsonStr, new CommunityTask$2$1 (this));
	}
}
