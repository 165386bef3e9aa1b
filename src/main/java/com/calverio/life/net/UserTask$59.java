/*
 * Fetches the bulletin for an order. onGetData issues a GET to order/bulletin with the customer id
 * and order id. onParseJson logs the reply and decodes it as Msg<OrderAnnouncementBean> through
 * UserTask$59$1.
 */
package com.calverio.life.net;

import com.calverio.life.model.UserDao;
import com.calverio.life.net.callback.ApiCallBack;
import com.calverio.life.net.utils.ApiResult;
import com.calverio.life.net.utils.AsyncTaskWrapper;
import com.calverio.life.net.utils.OkHttpUtil;
import com.calverio.life.util.Logger;

 // 获取订单公告
final class UserTask$59 extends
		AsyncTaskWrapper {
	private final String orderId;

	UserTask$59(ApiCallBack callBack, String orderId) {
		super(callBack);
		this.orderId = orderId;
	}

	@Override
	public ApiResult onParseJson(String jsonStr) {
		Logger.e("订单公告:" + jsonStr);
		return ApiResult.createByMsgWithListNew(jsonStr,
				new UserTask$59$1(this));
	}

	@Override
	public String onGetData() {
		// 获取订单公告
		return OkHttpUtil.getSync("http://api.service.example/cactus/"
				+ "order/bulletin?customerId="
				+ UserDao.getUserId() + "&orderId=" + orderId);
	}
}
