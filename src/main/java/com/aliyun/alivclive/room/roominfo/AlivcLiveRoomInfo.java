/*
 * Holds one live room's data as Gson fills it from snake_case JSON keys named by @SerializedName;
 * the class itself does no parsing. Only the room id, streamer id, viewer count and user list can
 * be read, and only the room id and streamer id can be set. toString prints each scalar field
 * under its JSON key.
 */
package com.aliyun.alivclive.room.roominfo;

import com.aliyun.alivclive.room.userlist.AlivcLiveUserInfo;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * 该类为直播间数据实体类，包含了直播间的基本信息，以及直播间的观众列表
 */
public class AlivcLiveRoomInfo implements Serializable {

    @SerializedName("room_id")
    private String roomId;

    @SerializedName("room_title")
    private String roomTitle;

    @SerializedName("room_screen_shot")
    private String roomScreenShot;// 直播封面

    /**
     * Primitive int, so when the JSON has no room_viewer_count the field keeps the default 0
     * rather than null.
     */
    @SerializedName("room_viewer_count")
    private int roomViewerCount;// 在线人数

    // 主播信息
    @SerializedName("streamer_id")
    private String streamerId;

    @SerializedName("streamer_name")
    private String streamerName;

    @SerializedName("play_flv")
    private String playFlv;

    @SerializedName("play_hls")
    private String playHls;

    @SerializedName("play_rtmp")
    private String playRtmp;

    /**
     * Stays null when the JSON has no room_user_list, so callers of getRoomUserList must handle
     * null. It is also the one field that toString leaves out.
     */
    @SerializedName("room_user_list")
    private List<AlivcLiveUserInfo> roomUserList;

    public String getRoomId() {
        return roomId;
    }

    public void setStreamerId(String s) {
        this.streamerId = s;
    }

    public int getRoomViewerCount() {
        return roomViewerCount;
    }

    public String getStreamerId() {
        return streamerId;
    }

    @Override
    public String toString() {
        // Labels use the JSON key names rather than the Java field names, which makes the output
        // easy to match against the raw payload.
        return "AlivcLiveRoomInfo{" +
                "room_id='" + roomId + '\'' +
                ", room_title='" + roomTitle + '\'' +
                ", room_screen_shot='" + roomScreenShot + '\'' +
                ", room_viewer_count=" + roomViewerCount +
                ", streamer_id='" + streamerId + '\'' +
                ", streamer_name='" + streamerName + '\'' +
                ", play_flv='" + playFlv + '\'' +
                ", play_hls='" + playHls + '\'' +
                ", play_rtmp='" + playRtmp + '\'' +
                '}';
    }

    public void setRoomId(String id) {
        this.roomId = id;
    }

    public List<AlivcLiveUserInfo> getRoomUserList() {
        return roomUserList;
    }
}
