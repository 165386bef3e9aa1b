/*
 * Fetches one page of the user's favorite articles. onGetData issues a GET to
 * sysArticle/getFavoriteList with the customer id, page index and token. onParseJson logs the
 * reply and decodes the list through UserTask$58$1.
 */
package com.calverio.life.net;

import com.calverio.life.model.UserDao;
import com.calverio.life.net.callback.ApiCallBack;
import com.calverio.life.net.utils.ApiResult;
import com.calverio.life.net.utils.AsyncTaskWrapper;
import com.calverio.life.net.utils.OkHttpUtil;
import com.calverio.life.util.Logger;

// 文章收藏列表
final class UserTask$58 extends
		AsyncTaskWrapper {
	/**
	 * The page index is a string appended verbatim, so the caller's text is sent as is; for
	 * example, "2" becomes pageIndex=2.
	 */
	private final String pageIndex;

	UserTask$58(ApiCallBack callBack,
			String pageIndex) {
		super(callBack);
		this.pageIndex = pageIndex;
	}

	@Override
	public String onGetData() {
		// 获取文章收藏列表
		String customerID = UserDao.getUserId();
		String token = UserDao.getUserToken();
		return OkHttpUtil.getSync("http://api.service.example/cactus/"
				+ "sysArticle/getFavoriteList?customerId=" + customerID
				+ "&pageIndex=" + pageIndex + "&token=" + token);
	}

	@Override
	public ApiResult onParseJson(String jsonStr) {
		Logger.i("文章收藏列表jsonStr:" + jsonStr);
		return ApiResult.createByMsgWithListNew(jsonStr,
				new UserTask$58$1(this));
	}
}
