/*
 * Holds one microphone stream's state and its play URLs. parse fills it from a server response
 * with capitalised keys, and parseMsg fills it from a message with camel-case keys; each builds
 * AlivcPlayUrl entries through the matching parser. The URL getters read from playUrls, so one of
 * the parse methods must fill it first.
 */
package com.alivc.live.room.model;

import com.alivc.AlivcCommonSuccess;
import com.alivc.live.pusher.AlivcResolutionMode;
import com.alivc.live.room.config.AlivcPlayUrlType;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class AlivcPlayInfo extends AlivcCommonSuccess {

    public String appUid;
    public int micStreamStatus;
    public int micNumber;
    public int micVersion;
    public String micStreamName;

    public List<AlivcPlayUrl> playUrls;

    public void parse(JSONObject json) {
        try {
            micNumber = json.optInt("MicNumber");
            micVersion  = json.optInt("MicVersion");
            micStreamStatus = json.optInt("MicStreamStatus");
            appUid = json.optString("MicAppUid");
            micStreamName = json.optString("MicStreamName");
            // getJSONObject throws when PlayUrls is absent, and the catch below swallows that,
            // keeping the mic fields already set and leaving playUrls unchanged.
            JSONObject streams = json.getJSONObject("PlayUrls");
            JSONArray streamInfos = streams.optJSONArray("PlayUrl");
            // A missing PlayUrl array leaves playUrls as it was, which may be null.
            if (streamInfos != null) {
                playUrls = new ArrayList<>(streamInfos.length());
                for (int i = 0; i < streamInfos.length(); i++) {
                    JSONObject ttsJson = streamInfos.optJSONObject(i);
                    AlivcPlayUrl playUrl = new AlivcPlayUrl();
                    playUrl.parse(ttsJson);
                    playUrls.add(playUrl);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void parseMsg(JSONObject data) {
        try {
            micNumber = data.optInt("micNumber");
            micVersion  = data.optInt("MicVersion");
            micStreamStatus = data.optInt("micStreamStatus");
            appUid = data.optString("micAppUid");
            micStreamName = data.optString("micStreamName");
            JSONArray streamInfos = data.optJSONArray("playUrls");
            if (streamInfos != null) {
                // Each call replaces the list instead of appending to it, so a second parse drops
                // earlier entries.
                playUrls = new ArrayList<>(streamInfos.length());
                for (int i = 0; i < streamInfos.length(); i++) {
                    JSONObject ttsJson = streamInfos.optJSONObject(i);
                    AlivcPlayUrl playUrl = new AlivcPlayUrl();
                    playUrl.parseMsg(ttsJson);
                    playUrls.add(playUrl);
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public String getSpecifiedUrlExpireTime(AlivcResolutionMode definition,
                                            AlivcPlayUrlType type) {
        // Only the first entry's expiry is returned, so playUrls must be non-null and non-empty
        // with urls set, or this throws.
        return playUrls.get(0).urls.expireTime;
    }

    public String getSpecifiedUrl(AlivcResolutionMode definition,
                                   AlivcPlayUrlType type) {
        // For example, type HTTP_FLV gives playUrls[0].urls.httpFlv, and any other type gives
        // playUrls[0].urls.hls.
        if (type.equals(AlivcPlayUrlType.HTTP_FLV)) {
            return playUrls.get(0).urls.httpFlv;
        } else {
            return playUrls.get(0).urls.hls;

        }
    }

    public AlivcPlayUrl getSpecifiedUrls(String definition) {
        for (AlivcPlayUrl alivcPlayUrl : playUrls) {
            // Entries without a definition are skipped. With two entries both "hd", the first in
            // list order is returned, and no match gives null.
            if (alivcPlayUrl.definition != null) {
                if (alivcPlayUrl.definition.equals(definition)) {
                    return alivcPlayUrl;
                }
            }
        }

        return null;
    }

}
