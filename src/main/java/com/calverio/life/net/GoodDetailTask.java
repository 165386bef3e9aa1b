/*
 * Loads one goods item's details with a GET that carries only the goods id, with no user id or
 * token, and parses the reply into Msg<GoodDtailBean> through GoodDetailTaskType.
 */
package com.calverio.life.net;

import com.calverio.life.app.MyException;
import com.calverio.life.net.callback.ApiCallBack;
import com.calverio.life.net.utils.ApiResult;
import com.calverio.life.net.utils.AsyncTaskWrapper;
import com.calverio.life.net.utils.OkHttpUtil;

final class GoodDetailTask extends AsyncTaskWrapper {

    final String goodId;

    GoodDetailTask(ApiCallBack callBack, String goodId) {
        super(callBack);
        this.goodId = goodId;
    }

    @Override
    public ApiResult onParseJson(String content) {
        return ApiResult.createByMsgWithListNew(content, new GoodDetailTaskType(this));
    }

    @Override
    public String onGetData() throws MyException {
        String url = "http://api.floral.example/cactus/goods/detail" + "?goodsId=" + goodId;

        return OkHttpUtil.getSync(url);
    }
}
