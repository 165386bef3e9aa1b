/*
 * Places an order from the cart. The whole ShopCarSubmitJson object is serialized by GsonUtil into
 * the request body, user id and token go in the query, and the logged reply is parsed into
 * Msg<OrderBackModel>. SubmitItemOrderTask is the single-item counterpart.
 */
package com.calverio.life.net;

import com.calverio.life.app.MyException;
import com.calverio.life.bean.ShopCarSubmitJson;
import com.calverio.life.model.UserDao;
import com.calverio.life.net.callback.ApiCallBack;
import com.calverio.life.net.utils.ApiResult;
import com.calverio.life.net.utils.AsyncTaskWrapper;
import com.calverio.life.net.utils.OkHttpUtil;
import com.calverio.life.util.GsonUtil;
import com.calverio.life.util.Logger;

final class SubmitCartOrderTask extends AsyncTaskWrapper {

    final ShopCarSubmitJson shopCarSubmitJson;

    SubmitCartOrderTask(ApiCallBack callBack, ShopCarSubmitJson shopCarSubmitJson) {
        super(callBack);
        this.shopCarSubmitJson = shopCarSubmitJson;
    }

    @Override
    public ApiResult onParseJson(String content) {
        Logger.e("提交订单状态:" + content);
        return ApiResult.createByMsgWithListNew(content, new SubmitCartOrderTaskType(this));
    }

    @Override
    public String onGetData() throws MyException {
        String url = "http://api.floral.example/cactus/order/submit/cart" + "?customerId=" + UserDao.getUserId() + "&token=" + UserDao
                .getUserToken();
        // Serialization happens here, when the request runs, so changes made to the object after
        // construction but before execution are included.
        return OkHttpUtil.postSync(url, GsonUtil.toJson(shopCarSubmitJson));
    }
}
