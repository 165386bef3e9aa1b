/*
 * Loads one page of system messages of a given type. onGetData posts a parameter map with the
 * getList action, token, user id, page index, page size and type, logging user id and type first;
 * onParseJson logs the reply and parses it with createByMsgWithList into
 * Msg<List<SysMessageModel>>.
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

final class MessageListTask extends AsyncTaskWrapper {

    /**
     * Supplied by the caller, unlike the token, which is read from UserDao at request time.
     */
    final String userId;

    final int currentPageIndex;

    final int pageSize;

    final String type;

    MessageListTask(ApiCallBack callBack, String userId, int currentPageIndex, int pageSize,
                    String type) {

        super(callBack);
        this.userId = userId;
        this.currentPageIndex = currentPageIndex;
        this.pageSize = pageSize;
        this.type = type;
    }

    @Override
    public String onGetData() throws MyException {


        Map<String, String> params = new HashMap<String, String>();
        params.put("action", "getList");
        params.put("token", UserDao.getUserToken());
        params.put("userId", userId);
        // Paging values go out as decimal strings; page 2 with size 20 sends "2" and "20".
        params.put("currentPageIndex", String.valueOf(currentPageIndex));
        params.put("pageSize", String.valueOf(pageSize));
        params.put("type", type);
        Logger.e("userId:"+userId);
        Logger.e("type:"+type);


        return OkHttpUtil.postSync("http://app.floral.example/servlet/SysInformationServlet", params);

    }

    @Override
    public ApiResult onParseJson(String content) {

        Logger.e("消息:" +  content);

        return ApiResult.createByMsgWithList(content, new MessageListTaskType(this));

    }
}
