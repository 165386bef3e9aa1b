/*
 * Posts a red packet check for the logged-in user: a parameter map with the check action, user id
 * and token from UserDao, the int value and hisId goes out, and the reply, logged first, is parsed
 * with createBySimpleMsgStr. MessageTask reaches it through chaiHongBao.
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

/**
 * 红包
 */

final class RedPacketTask extends AsyncTaskWrapper {

    /**
     * Sent as text under the "int" key, so 5 becomes "5".
     */
    final int intValue;
    /**
     * Passed through unchanged under the "hisId" key.
     */
    final String hisId;

    RedPacketTask(ApiCallBack callBack, int intValue, String hisId) {
        super(callBack);
        this.intValue = intValue;
        this.hisId = hisId;
    }

    @Override
    public ApiResult onParseJson(String content) {

        Logger.e("红包:"+content);

        return ApiResult.createBySimpleMsgStr(content);
    }

    @Override
    public String onGetData() throws MyException {

        Map<String, String> params = new HashMap<String, String>();

        params.put("action", "check");
        params.put("userId", UserDao.getUserId());
        params.put("int", intValue + "");
        params.put("hisId", hisId);
        params.put("token", UserDao.getUserToken());


        // The reply string is returned as-is for onParseJson.
        String ret = OkHttpUtil.postSync("http://app.floral.example/servlet/SysRedbagHisServlet?", params);

        return ret;
    }

}
