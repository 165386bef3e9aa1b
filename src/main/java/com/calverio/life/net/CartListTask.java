/*
 * Loads the current user's cart with a GET and parses the reply into Msg<List<ShopCarListBean>>
 * through CartListTaskType. onParseJson logs both the reply and the user id before parsing, so the
 * log shows which account the cart data belongs to.
 */
package com.calverio.life.net;

import com.calverio.life.app.MyException;
import com.calverio.life.model.UserDao;
import com.calverio.life.net.callback.ApiCallBack;
import com.calverio.life.net.utils.ApiResult;
import com.calverio.life.net.utils.AsyncTaskWrapper;
import com.calverio.life.net.utils.OkHttpUtil;
import com.calverio.life.util.Logger;

final class CartListTask extends AsyncTaskWrapper {

    CartListTask(ApiCallBack callBack) {
        super(callBack);
    }

    @Override
    public ApiResult onParseJson(String content) {
        Logger.i("购物车列表:" + content);
        Logger.e("用户id:"+UserDao.getUserId());
        return ApiResult.createByMsgWithListNew(content, new CartListTaskType(this));
    }

    @Override
    public String onGetData() throws MyException {
        String url = "http://api.floral.example/cactus/cart/list" + "?customerId=" + UserDao.getUserId() + "&token=" + UserDao
                .getUserToken();

        return OkHttpUtil.getSync(url);
    }
}
