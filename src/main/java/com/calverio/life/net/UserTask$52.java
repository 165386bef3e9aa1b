/*
 * Loads the order page banner. onGetData issues a parameterless GET to index/getOrderBanner.
 * onParseJson logs the reply and decodes it as Msg<ShopImgDetail> through UserTask$52$1.
 */
package com.calverio.life.net;

import com.calverio.life.net.callback.ApiCallBack;
import com.calverio.life.net.utils.ApiResult;
import com.calverio.life.net.utils.AsyncTaskWrapper;
import com.calverio.life.net.utils.OkHttpUtil;
import com.calverio.life.util.Logger;

// 获取订单页面banner广告图
final class UserTask$52 extends
		AsyncTaskWrapper {
	/**
	 * Only the callback is needed, because the request carries no user or order data.
	 */
	UserTask$52(ApiCallBack callBack) {
		super(callBack);
	}

	@Override
	public ApiResult onParseJson(String jsonStr) {
		Logger.i("订单页面广告图:" + jsonStr);
		return ApiResult.createByMsgWithListNew(jsonStr,
				new UserTask$52$1(this));
	}

	@Override
	public String onGetData() {
		return OkHttpUtil.getSync("http://api.service.example/cactus/"
				+ "index/getOrderBanner");
	}
}
