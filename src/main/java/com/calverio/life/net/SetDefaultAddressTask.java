/*
 * Marks one receipt address as the default with a GET carrying user id, address id and token; the
 * reply is logged and turned into a plain message result. CancelDefaultAddressTask does the
 * inverse and logs under the same label, so log lines alone do not tell the two apart.
 */
package com.calverio.life.net;

import com.calverio.life.app.MyException;
import com.calverio.life.model.UserDao;
import com.calverio.life.net.callback.ApiCallBack;
import com.calverio.life.net.utils.ApiResult;
import com.calverio.life.net.utils.AsyncTaskWrapper;
import com.calverio.life.net.utils.OkHttpUtil;
import com.calverio.life.util.Logger;

final class SetDefaultAddressTask extends AsyncTaskWrapper {

    final String addrId;

    SetDefaultAddressTask(ApiCallBack callBack, String addrId) {

        super(callBack);
        this.addrId = addrId;
    }

    @Override
    public ApiResult onParseJson(String content) {
        Logger.e("默认地址:"+content);
        return ApiResult.createBySimpleMsgStrNew(content);
    }

    @Override
    public String onGetData() throws MyException {
        String url = "http://api.floral.example/cactus/address/receipt/setDefault" + "?customerId=" + UserDao.getUserId() + "&addressId=" + addrId + "&token=" + UserDao
                .getUserToken();

        return OkHttpUtil.getSync(url);
    }

}
