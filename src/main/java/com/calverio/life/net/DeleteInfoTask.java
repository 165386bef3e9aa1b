/*
 * Deletes one system information entry by id. onGetData posts a parameter map with the action
 * name, user id, token and the entry id and returns the reply unchanged; onParseJson passes it to
 * createBySimpleMsgStr. MessageTask exposes this task as deleHongBao.
 */
package com.calverio.life.net;

import com.calverio.life.app.MyException;
import com.calverio.life.model.UserDao;
import com.calverio.life.net.callback.ApiCallBack;
import com.calverio.life.net.utils.ApiResult;
import com.calverio.life.net.utils.AsyncTaskWrapper;
import com.calverio.life.net.utils.OkHttpUtil;

import java.util.HashMap;
import java.util.Map;

final class DeleteInfoTask extends AsyncTaskWrapper {

    /**
     * Id of the entry to delete, sent under the "id" key.
     */
    final String id;

    DeleteInfoTask(ApiCallBack callBack, String id) {
        super(callBack);
        this.id = id;
    }

    @Override
    public ApiResult onParseJson(String content) {

        return ApiResult.createBySimpleMsgStr(content);

    }

    @Override
    public String onGetData() throws MyException {

        Map<String, String> params = new HashMap<String, String>();

        params.put("action", "deleteInfoById");
        params.put("userId", UserDao.getUserId());
        params.put("token",UserDao.getUserToken());
        params.put("id", id);


        String ret = OkHttpUtil.postSync("http://app.floral.example/servlet/SysInformationServlet?", params);

        return ret;
    }
}
