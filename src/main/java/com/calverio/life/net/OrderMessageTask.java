/*
 * Leaves a message on an order with a GET request that carries the order id and the message in the
 * query string, and reads the reply as a plain message result.
 */
package com.calverio.life.net;

import com.calverio.life.app.MyException;
import android.net.Uri;

import com.calverio.life.net.callback.ApiCallBack;
import com.calverio.life.net.utils.ApiResult;
import com.calverio.life.net.utils.AsyncTaskWrapper;
import com.calverio.life.net.utils.OkHttpUtil;

/**
 * 订单留言
 */
final class OrderMessageTask extends AsyncTaskWrapper{
    final String orderId;
    final String content;

    OrderMessageTask(ApiCallBack apiCallBack,String orderId,String content){
        super(apiCallBack);
        this.orderId = orderId;
        this.content = content;
    }

    @Override
    public String onGetData() throws MyException {
        // Only content goes through Uri.encode, e.g. "a b&c" becomes "a%20b%26c"; orderId is
        // appended unchanged.
        return OkHttpUtil.getSync("http://api.petal-service.example/rest/shop/order/orderMessage" + "?orderId=" + orderId + "&message=" + Uri.encode(content));
    }

    @Override
    public ApiResult onParseJson(String s) {
        return ApiResult.createBySimpleMsgStr(s);
    }
}
