/*
 * Adds a goods item to the current user's cart. The constructor stores goods id, quantity and two
 * spec ids; onGetData posts them as JSON with user id and token in the query, and onParseJson logs
 * the reply and makes a plain message result.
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

final class CartAddTask extends AsyncTaskWrapper {

    final String goodsId;

    /**
     * Quantity to add; it goes out under the JSON key "quantity", not "num".
     */
    final int num;

    /**
     * specOneId and specTwoId name the chosen options of the goods; both are put into the map on
     * every call, whatever value the caller passed.
     */
    final String specOneId;

    final String specTwoId;

    CartAddTask(ApiCallBack callBack, String goodsId, int num, String specOneId, String specTwoId) {
        super(callBack);
        this.goodsId = goodsId;
        this.num = num;
        this.specOneId = specOneId;
        this.specTwoId = specTwoId;
    }

    @Override
    public ApiResult onParseJson(String content) {
        Logger.e("加入购物车:"+content);
        return ApiResult.createBySimpleMsgStrNew(content);
    }

    @Override
    public String onGetData() throws MyException {
        String url = "http://api.floral.example/cactus/cart/add" + "?customerId=" + UserDao.getUserId() + "&token=" + UserDao.getUserToken();

        Map<String, Object> jsonMap = new HashMap<>();
        jsonMap.put("goodsId", goodsId);
        jsonMap.put("quantity", num);
        jsonMap.put("specOneId", specOneId);
        jsonMap.put("specTwoId", specTwoId);

        return OkHttpUtil.postSyncJson(url, jsonMap);
    }
}
