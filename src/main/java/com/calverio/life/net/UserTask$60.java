/*
 * Fetches a page of the user's own activity groups. onGetData issues a GET to
 * activity/group/myself with the customer id and page index. onParseJson logs the reply and
 * decodes the list through UserTask$60$1.
 */
package com.calverio.life.net;

import com.calverio.life.model.UserDao;
import com.calverio.life.net.callback.ApiCallBack;
import com.calverio.life.net.utils.ApiResult;
import com.calverio.life.net.utils.AsyncTaskWrapper;
import com.calverio.life.net.utils.OkHttpUtil;
import com.calverio.life.util.Logger;

final class UserTask$60 extends
		AsyncTaskWrapper {
	/**
	 * The page index is an int, so concatenation writes it in decimal; for example, 3 becomes
	 * pageIndex=3. Unlike UserTask$58, no token is sent.
	 */
	private final int pageIndex;

	UserTask$60(ApiCallBack callBack, int pageIndex) {
		super(callBack);
		this.pageIndex = pageIndex;
	}

	@Override
	public String onGetData() {
		// 获取我的活动
		return OkHttpUtil.getSync("http://api.service.example/cactus/"
				+ "activity/group/myself?customerId="
				+ UserDao.getUserId() + "&pageIndex=" + pageIndex);
	}

	@Override
	public ApiResult onParseJson(String jsonStr) {
		Logger.i("我的活动jsonStr:" + jsonStr);
		return ApiResult.createByMsgWithListNew(jsonStr,
				new UserTask$60$1(this));
	}
}
