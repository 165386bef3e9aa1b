/*
 * Edits an existing receipt address. The address id travels in the query string next to the user
 * id and token, while the editable fields go in a JSON body posted by onGetData; onParseJson logs
 * the reply and builds a plain message result. Apart from the extra addressId parameter and the
 * endpoint, the request matches AddressAddTask.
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

final class AddressUpdateTask extends AsyncTaskWrapper {

    /**
     * Id of the address to change; it is sent as the addressId query parameter, not in the JSON
     * body.
     */
    final String adressId;

    final String consigneeName;

    final String consigneeArea;

    final String consigneeAddress;

    final String mobile;

    final int isDefault;

    AddressUpdateTask(ApiCallBack callBack, String adressId, String consigneeName, String consigneeArea, String
            consigneeAddress, String mobile, int isDefault) {
        super(callBack);
        this.adressId = adressId;
        this.consigneeName = consigneeName;
        this.consigneeArea = consigneeArea;
        this.consigneeAddress = consigneeAddress;
        this.mobile = mobile;
        this.isDefault = isDefault;
    }

    /**
     * All five editable fields are put into the body on every call, so this side has no partial
     * update.
     */
    @Override
    public String onGetData() throws MyException {

        String url = "http://api.floral.example/cactus/address/receipt/update" + "?customerId=" + UserDao.getUserId() + "&addressId=" + adressId +
                "&token=" + UserDao.getUserToken();

        Map<String, Object> jsonMap = new HashMap<>();

        jsonMap.put("consigneeName", consigneeName);
        jsonMap.put("consigneeArea", consigneeArea);
        jsonMap.put("consigneeAddress", consigneeAddress);
        jsonMap.put("mobile", mobile);
        jsonMap.put("isDefault", isDefault);

        return OkHttpUtil.postSyncJson(url, jsonMap);
    }

    @Override
    public ApiResult onParseJson(String content) {
        Logger.e("编辑地址:"+content);
        return ApiResult.createBySimpleMsgStrNew(content);
    }

}
