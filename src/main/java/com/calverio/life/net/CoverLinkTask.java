/*
 * Fetches the cover push list with a plain GET and parses it with the New list variant into
 * Msg<List<PushPageBean>> through CoverLinkTypeToken.
 */
package com.calverio.life.net;

import com.calverio.life.app.MyException;
import com.calverio.life.net.callback.ApiCallBack;
import com.calverio.life.net.utils.ApiResult;
import com.calverio.life.net.utils.AsyncTaskWrapper;
import com.calverio.life.net.utils.OkHttpUtil;
import com.calverio.life.util.Logger;

final class CoverLinkTask extends AsyncTaskWrapper {
    CoverLinkTask(ApiCallBack callBack) {
            super(callBack);
    }

    @Override
    public String onGetData() throws MyException {
        return OkHttpUtil.getSync("http://api.petal-service.example/cactus/link/getCoverPage");
    }

    @Override
    public ApiResult onParseJson(String jsonStr) {
        // Logs the raw response at error level before parsing; the logging does not change the
        // result.
        Logger.e("封推:" + jsonStr);
        return ApiResult.createByMsgWithListNew(jsonStr, new CoverLinkTypeToken(this));
    }


}
