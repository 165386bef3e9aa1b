/*
 * Loads the points-exchange goods list for the shop city stored in UserDao and parses the logged
 * reply into the same Msg<List<ThemeGoodsViewsBean>> shape that goods search returns.
 */
package com.calverio.life.net;

import com.calverio.life.app.MyException;
import com.calverio.life.model.UserDao;
import com.calverio.life.net.callback.ApiCallBack;
import com.calverio.life.net.utils.ApiResult;
import com.calverio.life.net.utils.AsyncTaskWrapper;
import com.calverio.life.net.utils.OkHttpUtil;
import com.calverio.life.util.Logger;

final class IntegralListTask extends AsyncTaskWrapper {



    IntegralListTask(ApiCallBack callBack) {
        super(callBack);

    }

    @Override
    public ApiResult onParseJson(String content) {

        Logger.e("积分列表:"+content);

        return ApiResult.createByMsgWithListNew(content, new IntegralListTaskType(this));
    }

    @Override
    public String onGetData() throws MyException {
        // The city is read from UserDao when the request runs, so a city change made before
        // execution is picked up.
        return OkHttpUtil.getSync("http://api.floral.example/cactus/index/getIntegrationGoods?city="+ UserDao.getShopCity());
    }
}
