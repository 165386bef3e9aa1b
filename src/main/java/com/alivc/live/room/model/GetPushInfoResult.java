/*
 * Parses a push info response, recording its RequestId as the success id and building a fresh
 * AlivcPushInfo from the PushInfo object, which may be null.
 */
package com.alivc.live.room.model;

import com.alivc.AlivcCommonSuccess;

import org.json.JSONObject;

public class GetPushInfoResult extends AlivcCommonSuccess {

    public AlivcPushInfo alivcPushInfo;

    public void parse(JSONObject json) {
        String requestId = json.optString("RequestId");
        setSuccessId(requestId);

        JSONObject object = json.optJSONObject("PushInfo");
        alivcPushInfo = new AlivcPushInfo();
        alivcPushInfo.parse(object);
    }

}
