/*
 * Parses one definition's play addresses into definition plus a nested Urls holder. parse reads
 * capitalised keys and parseMsg reads camel-case keys.
 */
package com.alivc.live.room.model;

import org.json.JSONObject;

public class AlivcPlayUrl {

    public String definition;
    public Urls urls;

    public static class Urls {
        public String expireTime;
        public String httpFlv;
        public String hls;
    }

    public void parse(JSONObject json) {
        definition = json.optString("Definition");

        JSONObject stream = json.optJSONObject("Urls");
        // Without a Urls object, definition is already set but urls keeps its previous value,
        // which is null for a new instance.
        if (stream == null) {
            return;
        }

        String expireTime = stream.optString("ExpireTime");
        String httpFlv = stream.optString("HttpFlv");
        String hls = stream.optString("Hls");


        urls = new Urls();
        urls.expireTime = expireTime;
        urls.httpFlv = httpFlv;
        urls.hls = hls;


    }

    public void parseMsg(JSONObject data) {
        definition = data.optString("definition");

        JSONObject stream = data.optJSONObject("urls");
        if (stream == null) {
            return;
        }

        // optString yields an empty string for a missing key, so the urls fields are never null
        // once urls is built.
        String expireTime = stream.optString("expireTime");
        String httpFlv = stream.optString("httpFlv");
        String hls = stream.optString("hls");


        urls = new Urls();
        urls.expireTime = expireTime;
        urls.httpFlv = httpFlv;
        urls.hls = hls;


    }

}
