/*
 * Queries shipment tracking for a company code and a tracking number. The GET carries no user id
 * or token; the reply is logged and parsed into Msg<KuaidiInfo>. ExpressInfoZitiTask calls the
 * same endpoint but parses into KuaidiInfoZiti.
 */
package com.calverio.life.net;

import com.calverio.life.app.MyException;
import com.calverio.life.net.callback.ApiCallBack;
import com.calverio.life.net.utils.ApiResult;
import com.calverio.life.net.utils.AsyncTaskWrapper;
import com.calverio.life.net.utils.OkHttpUtil;
import com.calverio.life.util.Logger;

final class ExpressInfoTask extends AsyncTaskWrapper {

    /**
     * Courier company code; MessageTask passes its comCode argument here.
     */
    final String companyCode;

    /**
     * Tracking number, fed from MessageTask's num argument.
     */
    final String expressCode;

    ExpressInfoTask(ApiCallBack callBack, String companyCode, String expressCode) {
        super(callBack);
        this.companyCode = companyCode;
        this.expressCode = expressCode;
    }

    @Override
    public ApiResult onParseJson(String content) {
        Logger.e("物流信息:"+content);
        return ApiResult.createByMsgWithListNew(content, new ExpressInfoTaskType(this));
    }

    @Override
    public String onGetData() throws MyException {
//        物流信息
        String url = "http://api.floral.example/cactus/order/express/query" + "?companyCode=" + companyCode + "&expressCode=" + expressCode;

        return OkHttpUtil.getSync(url);
    }
}
