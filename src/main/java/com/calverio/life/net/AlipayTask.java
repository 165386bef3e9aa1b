/*
 * Asks the server for payment parameters for one order. onGetData posts an empty body with user
 * id, order id and token in the query; onParseJson logs the reply and parses it as
 * Msg<ZhifubaiBean> for the callback.
 */
package com.calverio.life.net;

import com.calverio.life.app.MyException;
import com.calverio.life.model.UserDao;
import com.calverio.life.net.callback.ApiCallBack;
import com.calverio.life.net.utils.ApiResult;
import com.calverio.life.net.utils.AsyncTaskWrapper;
import com.calverio.life.net.utils.OkHttpUtil;
import com.calverio.life.util.Logger;

final class AlipayTask extends AsyncTaskWrapper {

    final String orderId;

    AlipayTask(ApiCallBack callBack, String orderId) {
        super(callBack);
        this.orderId = orderId;
    }

    @Override
    public ApiResult onParseJson(String content) {

        Logger.i("支付宝:" + content);
        return ApiResult.createByMsgWithListNew(content, new AlipayTaskType(this));
    }

    @Override
    public String onGetData() throws MyException {
        String url = "http://api.floral.example/cactus/order/payment/aliapp" + "?customerId=" + UserDao.getUserId() +
                "&orderId=" + orderId + "&token=" + UserDao
                .getUserToken();

        // Every input is in the query string, so the body is an empty string.
        return OkHttpUtil.postSync(url, "");
    }
}
