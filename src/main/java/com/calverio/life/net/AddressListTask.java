package com.calverio.life.net;

import com.calverio.life.app.MyException;
import com.calverio.life.model.UserDao;
import com.calverio.life.net.callback.ApiCallBack;
import com.calverio.life.net.utils.ApiResult;
import com.calverio.life.net.utils.AsyncTaskWrapper;
import com.calverio.life.net.utils.OkHttpUtil;
import com.calverio.life.util.Logger;

final class AddressListTask extends AsyncTaskWrapper {

    AddressListTask(ApiCallBack callBack) {
        super(callBack);
    }

    /**
     * The AddressListTaskType instance tells Gson the full generic target, which erasure would
     * otherwise hide.
     */
    @Override
    public ApiResult onParseJson(String content) {
        Logger.e("新地址字段:"+content);
        return ApiResult.createByMsgWithListNew(content, new AddressListTaskType(this));
    }

    @Override
    public String onGetData() throws MyException {
        String url = "http://api.floral.example/cactus/address/receipt/all" + "?customerId=" + UserDao.getUserId() + "&token=" + UserDao
                .getUserToken
                        ();

        return OkHttpUtil.getSync(url);
    }
}
