package com.alivc.live.room.model;

import org.json.JSONObject;

/** Push address of the host: the RTMP url and when it expires (PushInfo {Url, ExpireTime}). */
public class AlivcPushInfo {
    public String rtmp;
    public String expireTime;

    public void parse(JSONObject json) {
        if (json == null) {
            return;
        }
        rtmp = json.optString("Url");
        expireTime = json.optString("ExpireTime");
    }
}
