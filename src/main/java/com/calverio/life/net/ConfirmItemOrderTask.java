/*
 * Prepares order confirmation data for buying one goods item directly. The order type goes in the
 * query next to user id and token, while goods id, quantity and both spec ids go in a JSON body.
 * The logged reply is parsed into the same Msg<GoodSureOrderbean> shape the cart confirmation
 * returns.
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

final class ConfirmItemOrderTask extends AsyncTaskWrapper {

    /**
     * Order type code, sent as the orderType query value; SubmitItemOrderTask sends the same
     * parameter when the order is placed.
     */
    final int orderType;

    final String goodsId;

    /**
     * Sent under the JSON key "quantity".
     */
    final int num;

    final String specOneId;

    final String specTwoId;

    ConfirmItemOrderTask(ApiCallBack callBack, int orderType, String goodsId, int num, String specOneId, String specTwoId) {
        super(callBack);
        this.orderType = orderType;
        this.goodsId = goodsId;
        this.num = num;
        this.specOneId = specOneId;
        this.specTwoId = specTwoId;
    }

    @Override
    public ApiResult onParseJson(String content) {
        Logger.e("确认订单:" + content);
        return ApiResult.createByMsgWithListNew(content, new ConfirmItemOrderTaskType(this));
    }

    @Override
    public String onGetData() throws MyException {
        String url = "http://api.floral.example/cactus/order/confirm/item" + "?customerId=" + UserDao.getUserId() + "&orderType=" +
                orderType +
                "&token=" + UserDao.getUserToken();

        // Both spec ids are put into the map on every call, next to goods id and quantity.
        Map<String, Object> jsonMap = new HashMap<>();
        jsonMap.put("goodsId", goodsId);
        jsonMap.put("quantity", num);
        jsonMap.put("specOneId", specOneId);
        jsonMap.put("specTwoId", specTwoId);

        return OkHttpUtil.postSyncJson(url, jsonMap);
    }
}
