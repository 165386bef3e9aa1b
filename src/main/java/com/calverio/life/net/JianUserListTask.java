/*
 * Loads one page of a user list for the signed-in user: onGetData posts the page index and size
 * with the UserDao id and token, and onParseJson decodes Msg<List<UserModel>> through
 * JianUserListTypeToken.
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
 * 分页获取用户列表
 */
final class JianUserListTask extends AsyncTaskWrapper{

	/**
	 * Page index and size as the caller gives them. They are sent as decimal text, e.g. 2 and 20
	 * become "2" and "20", with no range check.
	 */
	final int currentPageIndex;
	final int pageSize;
	
	JianUserListTask(ApiCallBack callBack, int currentPageIndex,int pageSize) {
		super(callBack);
		this.currentPageIndex = currentPageIndex;
		this.pageSize =pageSize;
	}

	@Override
	public String onGetData() throws MyException {
		Map<String, String> map = new HashMap<String, String>();
		map.put("action", "getJianUserList");
		map.put("userId", UserDao.getUserId());
		map.put("currentPageIndex", String.valueOf(currentPageIndex));
		map.put("pageSize", String.valueOf(pageSize));
		map.put("token", UserDao.getUserToken());
		return OkHttpUtil.postSync("http://app.petal-service.example/servlet/UserCustomerServlet", map);
	}

	@Override
	public ApiResult onParseJson(String jsonStr) {
		return ApiResult.createByMsgWithList(jsonStr,new JianUserListTypeToken(this));
	}

}
