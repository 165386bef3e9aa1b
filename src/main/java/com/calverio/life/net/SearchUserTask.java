/*
 * Searches users by keyword one page at a time: onGetData posts the keywords, page index and size
 * with the UserDao id and token, and onParseJson decodes Msg<List<UserModel>> through
 * SearchUserTypeToken.
 */
package com.calverio.life.net;

import com.calverio.life.app.MyException;
import com.calverio.life.model.UserDao;
import com.calverio.life.net.callback.ApiCallBack;
import com.calverio.life.net.utils.ApiResult;
import com.calverio.life.net.utils.AsyncTaskWrapper;
import com.calverio.life.net.utils.OkHttpUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * 搜索用户
 */
final class SearchUserTask extends AsyncTaskWrapper{

	final int currentPageIndex;
	final int pageSize;
	final String keywords;
	
	/**
	 * The parameters take keywords first, then page index and size, which differs from the field
	 * order above.
	 */
	SearchUserTask(ApiCallBack callBack,String keywords,int currentPageIndex,int pageSize) {
		super(callBack);
		this.keywords = keywords;
		this.currentPageIndex = currentPageIndex;
		this.pageSize =pageSize;
	}

	@Override
	public ApiResult onParseJson(String jsonStr)  {
		return ApiResult.createByMsgWithList(jsonStr, new SearchUserTypeToken(this));
	}

	@Override
	public String onGetData() throws MyException {
			Map<String, String> map = new HashMap<String, String>();
			map.put("action", "searchUser");
			map.put("userId", UserDao.getUserId());
			map.put("keywords", keywords);
			// Paging numbers are sent as decimal strings, e.g. page 1 of size 10 gives "1" and
			// "10".
			map.put("currentPageIndex", String.valueOf(currentPageIndex));
			map.put("pageSize", String.valueOf(pageSize));
			map.put("token", UserDao.getUserToken());
			return OkHttpUtil.postSync("http://app.petal-service.example/servlet/UserCustomerServlet", map);
	}

}
