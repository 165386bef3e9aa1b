/*
 * Prepares order confirmation data for selected cart entries: the cart ids are posted as a JSON
 * array with user id and token in the query, and the reply, logged first, is parsed into
 * Msg<GoodSureOrderbean> for the callback. ConfirmItemOrderTask does the same for a single goods
 * item.
 */
package com.calverio.life.net;

import com.calverio.life.app.MyException;
import com.calverio.life.model.UserDao;
import com.calverio.life.net.callback.ApiCallBack;
import com.calverio.life.net.utils.ApiResult;
import com.calverio.life.net.utils.AsyncTaskWrapper;
import com.calverio.life.net.utils.OkHttpUtil;
import com.calverio.life.util.GsonUtil;
import com.calverio.life.util.Logger;

import java.util.List;

final class ConfirmCartOrderTask extends AsyncTaskWrapper {

    /**
     * Cart ids chosen for checkout; GsonUtil serializes them into the request body when the
     * request runs.
     */
    final List cartIds;

    ConfirmCartOrderTask(ApiCallBack callBack, List cartIds) {
        super(callBack);
        this.cartIds = cartIds;
    }

    @Override
    public ApiResult onParseJson(String content) {
        Logger.e("确认订单:"+content);
        return ApiResult.createByMsgWithListNew(content, new ConfirmCartOrderTaskType(this));
    }

    @Override
    public String onGetData() throws MyException {
        String url = "http://api.floral.example/cactus/order/confirm/cart" + "?customerId=" + UserDao.getUserId() + "&token=" + UserDao.getUserToken();

        return OkHttpUtil.postSync(url, GsonUtil.toJson(cartIds));
    }
}
