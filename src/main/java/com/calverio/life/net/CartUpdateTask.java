/*
 * Changes which goods or spec options a cart entry points to. The cart id is in the query with
 * user id and token, the goods id and both spec ids form the JSON body, and the reply is logged
 * and turned into a plain message result.
 */
package com.calverio.life.net;

import com.calverio.life.app.MyException;
import com.calverio.life.model.UserDao;
import com.calverio.life.net.callback.ApiCallBack;
import com.calverio.life.net.utils.ApiResult;
import com.calverio.life.net.utils.AsyncTaskWrapper;
import com.calverio.life.net.utils.OkHttpUtil;
import com.calverio.life.util.Logger;

import java.util.HashMap;
import java.util.Map;

final class CartUpdateTask extends AsyncTaskWrapper {

    /**
     * One cart id, placed in the cartId query parameter.
     */
    final String cartIds;

    final String goodsId;

    final String specOneId;

    final String specTwoId;

    CartUpdateTask(ApiCallBack callBack, String cartIds, String goodsId, String specOneId, String specTwoId) {
        super(callBack);
        this.cartIds = cartIds;
        this.goodsId = goodsId;
        this.specOneId = specOneId;
        this.specTwoId = specTwoId;
    }

    @Override
    public ApiResult onParseJson(String content) {
        Logger.e("修改购物车商品:"+content);
        return ApiResult.createBySimpleMsgStrNew(content);
    }

    @Override
    public String onGetData() throws MyException {
        String url = "http://api.floral.example/cactus/cart/update" + "?customerId=" + UserDao.getUserId() + "&cartId=" + cartIds + "" + "&token=" + UserDao.getUserToken();

        // Quantity is not part of this body; count changes go through CartQuantityTask instead.
        Map<String, Object> jsonMap = new HashMap<>();
        jsonMap.put("goodsId", goodsId);
        jsonMap.put("specOneId", specOneId);
        jsonMap.put("specTwoId", specTwoId);

        return OkHttpUtil.postSyncJson(url, jsonMap);
    }
}
