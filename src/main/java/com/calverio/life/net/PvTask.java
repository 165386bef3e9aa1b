/*
 * Sends the caller's JSON string to OkHttpUtil.getSyncJson unchanged and turns the reply into a
 * simple message result through createBySimpleMsgStr. No user id or token is added by this task.
 */
package com.calverio.life.net;

import com.calverio.life.app.MyException;
import com.calverio.life.net.callback.ApiCallBack;
import com.calverio.life.net.utils.ApiResult;
import com.calverio.life.net.utils.AsyncTaskWrapper;
import com.calverio.life.net.utils.OkHttpUtil;

final class PvTask extends AsyncTaskWrapper {

    final String jsonStr;

    PvTask(ApiCallBack callBack, String jsonStr) {
        super(callBack);
        this.jsonStr = jsonStr;
    }

    @Override
    public ApiResult onParseJson(String content) {
        return ApiResult.createBySimpleMsgStr(content);
    }

    @Override
    public String onGetData() throws MyException {

        return OkHttpUtil.getSyncJson("http://api.floral.example/rest/floral/pv/add", jsonStr);

    }
}
