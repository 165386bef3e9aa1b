/*
 * Sets the quantity of one cart entry. The cart id goes in the query beside user id and token, and
 * the new count alone is the request body, so 3 is sent as the body "3". The reply is parsed by
 * createByMsgAll, which matches the Msg<Double> callback type MessageTask uses.
 */
package com.calverio.life.net;

import com.calverio.life.app.MyException;
import com.calverio.life.model.UserDao;
import com.calverio.life.net.callback.ApiCallBack;
import com.calverio.life.net.utils.ApiResult;
import com.calverio.life.net.utils.AsyncTaskWrapper;
import com.calverio.life.net.utils.OkHttpUtil;
import com.calverio.life.util.Logger;

final class CartQuantityTask extends AsyncTaskWrapper {

    /**
     * Holds one cart id, appended as the cartId query parameter.
     */
    final String cartIds;

    final int num;

    CartQuantityTask(ApiCallBack callBack, String cartIds, int num) {
        super(callBack);
        this.cartIds = cartIds;
        this.num = num;
    }

    @Override
    public ApiResult onParseJson(String content) {
        Logger.e("修改购物车数量:"+content);
        return ApiResult.createByMsgAll(content);
    }

    @Override
    public String onGetData() throws MyException {
        String url = "http://api.floral.example/cactus/cart/quantity" + "?customerId=" + UserDao.getUserId() + "&cartId=" + cartIds +
                "&token=" + UserDao.getUserToken
                ();
        // String.valueOf turns the int into its decimal text, which is the whole request body.
        return OkHttpUtil.postSync(url, String.valueOf(num));
    }

}
