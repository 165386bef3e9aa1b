/*
 * Requests a repeat purchase of an order. onGetData posts an empty body to order/clone with the
 * customer id, order id and token in the query string. onParseJson logs the reply and decodes it
 * as Msg<GoodSureOrderbean> through UserTask$50$1.
 */
package com.calverio.life.net;

import com.calverio.life.app.MyException;
import com.calverio.life.model.UserDao;
import com.calverio.life.net.callback.ApiCallBack;
import com.calverio.life.net.utils.ApiResult;
import com.calverio.life.net.utils.AsyncTaskWrapper;
import com.calverio.life.net.utils.OkHttpUtil;
import com.calverio.life.util.Logger;

 // 再次购买
final class UserTask$50 extends
		AsyncTaskWrapper {
	private final String orderId;

	UserTask$50(ApiCallBack callBack, String orderId) {
		super(callBack);
		this.orderId = orderId;
	}

	@Override
	public ApiResult onParseJson(String jsonStr) {
		Logger.e("再次购买订单:" + jsonStr);
		return ApiResult.createByMsgWithListNew(jsonStr,
				new UserTask$50$1(this));
	}

	@Override
	public String onGetData()
			throws MyException {
		// A null user id or token would be written into the URL as the text null, because string
		// concatenation converts null that way.
		return OkHttpUtil.postSync("http://api.service.example/cactus/"
				+ "order/clone?customerId="
				+ UserDao.getUserId() + "&orderId=" + orderId + "&token="
				+ UserDao.getUserToken(), "");
	}
}
