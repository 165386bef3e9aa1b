/*
 * Fetches one order's details. onGetData issues a GET to order/detail with the customer id, order
 * id and token as query parameters. onParseJson logs the reply and decodes it as
 * Msg<MyOrderDetails> through UserTask$51$1.
 */
package com.calverio.life.net;

import com.calverio.life.model.UserDao;
import com.calverio.life.net.callback.ApiCallBack;
import com.calverio.life.net.utils.ApiResult;
import com.calverio.life.net.utils.AsyncTaskWrapper;
import com.calverio.life.net.utils.OkHttpUtil;
import com.calverio.life.util.Logger;

 // 订单详情
final class UserTask$51 extends
		AsyncTaskWrapper {
	private final String orderId;

	UserTask$51(ApiCallBack callBack, String orderId) {
		super(callBack);
		this.orderId = orderId;
	}

	@Override
	public ApiResult onParseJson(String jsonStr) {
		Logger.i("订单详情json:" + jsonStr);
		return ApiResult.createByMsgWithListNew(jsonStr,
				new UserTask$51$1(this));
	}

	@Override
	public String onGetData() {
		return OkHttpUtil.getSync("http://api.service.example/cactus/"
				+ "order/detail?customerId="
				+ UserDao.getUserId() + "&orderId=" + orderId + "&token="
				+ UserDao.getUserToken());
	}
}
