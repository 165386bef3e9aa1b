/*
 * Removes cart entries: the list of cart ids is serialized to a JSON array by GsonUtil and posted
 * as the body, with user id and token in the query, and the reply becomes a plain message result.
 */
package com.calverio.life.net;

import com.calverio.life.app.MyException;
import com.calverio.life.model.UserDao;
import com.calverio.life.net.callback.ApiCallBack;
import com.calverio.life.net.utils.ApiResult;
import com.calverio.life.net.utils.AsyncTaskWrapper;
import com.calverio.life.net.utils.OkHttpUtil;
import com.calverio.life.util.GsonUtil;

import java.util.List;

final class CartDeleteTask extends AsyncTaskWrapper {

    /**
     * Raw List of cart ids; MessageTask passes a List<String>, including a one-element list when a
     * single id is deleted.
     */
    final List cartIds;

    CartDeleteTask(ApiCallBack callBack, List cartIds) {
        super(callBack);
        this.cartIds = cartIds;
    }

    @Override
    public ApiResult onParseJson(String content) {

        return ApiResult.createBySimpleMsgStrNew(content);
    }

    @Override
    public String onGetData() throws MyException {
        String url = "http://api.floral.example/cactus/cart/delete" + "?customerId=" + UserDao.getUserId() + "&token=" + UserDao.getUserToken();

        return OkHttpUtil.postSync(url, GsonUtil.toJson(cartIds));
    }
}
