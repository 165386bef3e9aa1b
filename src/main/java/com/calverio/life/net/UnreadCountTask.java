/*
 * Asks for the current user's unread message count with a GET carrying user id and token, then
 * logs the reply and parses it into Msg<SysNoReadMessage>. Unlike MessageListTask it uses the New
 * parse factory and reads the user id from UserDao.
 */
package com.calverio.life.net;

import com.calverio.life.app.MyException;
import com.calverio.life.model.UserDao;
import com.calverio.life.net.callback.ApiCallBack;
import com.calverio.life.net.utils.ApiResult;
import com.calverio.life.net.utils.AsyncTaskWrapper;
import com.calverio.life.net.utils.OkHttpUtil;
import com.calverio.life.util.Logger;

/**
 * 获取消息列表未读条数
 */

final class UnreadCountTask extends AsyncTaskWrapper {

    UnreadCountTask(ApiCallBack callBack) {
        super(callBack);
    }

    @Override
    public String onGetData() throws MyException {
        return OkHttpUtil.getSync("http://api.floral.example/cactus/information/unReadInformationCount?customerId="+UserDao.getUserId()
                +"&token="+UserDao.getUserToken());
    }

    @Override
    public ApiResult onParseJson(String content) {
        Logger.e("未读消息数量:"+content);

        return ApiResult.createByMsgWithListNew(content, new UnreadCountTaskType(this));
    }
}
