/*
 * Holds a room's session data: token, statuses, anchor, push address and per-user play info. parse
 * reads it from a response and builds one AlivcPlayInfo per PlayInfo entry, keyed by its appUid.
 * mergeRoomInfo then folds a newer snapshot into this one, keeping the map and push info when the
 * newer snapshot lacks them.
 */
package com.alivc.live.room.model;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class AlivcRoomInfo {

    public String requestId;
    public String clientId;
    public String tokenId;
    public String tokenExpireTime;
    public int roomControlStatus;
    public int roomStatus;
    public int userStatus;
    public String anchorAppUid;
    public AlivcPushInfo pushInfo;
    public Map<String, AlivcPlayInfo> playInfoMaps;
    public String roomId;
    public String groupId;

    public AlivcRoomInfo() {
        // The map starts non-null, so lookups and mergeRoomInfo can use it before any parse.
        playInfoMaps = new HashMap<>();
    }

    public void mergeRoomInfo(AlivcRoomInfo info) {
        // The map is replaced only by a non-empty incoming one. Entries are rekeyed by appUid, so
        // two entries with the same appUid leave one, the later in iteration order.
        if (info.playInfoMaps != null && info.playInfoMaps.size() > 0) {
            playInfoMaps.clear();
            for (AlivcPlayInfo alivcPlayInfo : info.playInfoMaps.values()) {
                String appUid = alivcPlayInfo.appUid;
                playInfoMaps.put(appUid, alivcPlayInfo);
            }
        }
        if (info.pushInfo != null) {
            pushInfo = info.pushInfo;
        }
        // Status fields and the anchor are copied without a check, so zero or empty values in info
        // overwrite the current ones.
        roomControlStatus = info.roomControlStatus;
        roomStatus = info.roomStatus;
        anchorAppUid = info.anchorAppUid;
    }

    public void parse(JSONObject json) {
        requestId = json.optString("RequestId");
        clientId = json.optString("ClientId");
        tokenId = json.optString("Token");
        tokenExpireTime = json.optString("TokenExpireTime");
        roomControlStatus = json.optInt("RoomControlStatus");
        roomStatus = json.optInt("RoomStatus");
        anchorAppUid = json.optString("AnchorAppUid");
        userStatus = json.optInt("UserStatus");
        groupId = json.optString("GroupId");
        JSONObject pushStream = json.optJSONObject("PushInfo");

        JSONObject streams = json.optJSONObject("PlayInfos");
        JSONArray streamInfos = null;
        if (streams != null) {
            streamInfos = streams.optJSONArray("PlayInfo");

        }

        if (pushStream != null) {
            String url = pushStream.optString("Url");
            String expireTime = pushStream.optString("ExpireTime");
            pushInfo = new AlivcPushInfo();
            pushInfo.expireTime = expireTime;
            pushInfo.rtmp = url;
        }

        if (streamInfos != null) {
            // Without a PlayInfos array, the existing map is kept, which is empty if it came from
            // the constructor.
            playInfoMaps = new HashMap<>(streamInfos.length());
            for (int i = 0; i < streamInfos.length(); i++) {
                JSONObject ttsJson = streamInfos.optJSONObject(i);
                AlivcPlayInfo ttsInfo = new AlivcPlayInfo();
                ttsInfo.parse(ttsJson);
                playInfoMaps.put(ttsInfo.appUid, ttsInfo);
            }
        }
    }



}
