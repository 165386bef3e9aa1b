/*
 * Fetches today's daily sign data: onGetData posts the user id and token as a parameter map, and
 * onParseJson logs the reply and parses it into Msg<RiQianBean> through DailySignTaskType. Unlike
 * the other map-based posts here, no action key is sent.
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

final class DailySignTask extends AsyncTaskWrapper {

    DailySignTask(ApiCallBack callBack) {
        super(callBack);
    }

    @Override
    public ApiResult onParseJson(String content) {

        Logger.e("日签接口:"+content);

        return ApiResult.createByMsgWithListNew(content, new DailySignTaskType(this));
    }

    @Override
    public String onGetData() throws MyException {
        Map<String, String> params = new HashMap<>();

        params.put("customerId", UserDao.getUserId());
        params.put("token", UserDao.getUserToken());

        return OkHttpUtil.postSync("http://api.floral.example/cactus/checkin/today", params);
    }
}
