package com.aliyun.alivclive.room.userlist;

import java.io.Serializable;

/**
 * A user of a live room: id, nick name, avatar, and the room and anchor the user is in. The one-letter
 * methods are the same accessors under their shrunk names, as the callers use them
 * (a = avatar, b = user name, c = room id, d = user id).
 */
public class AlivcLiveUserInfo implements Serializable {
    private String userId;
    private String userName;
    private String avatar;
    private String roomId;
    private String anchorId;

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getRoomId() {
        return roomId;
    }

    public void setRoomId(String roomId) {
        this.roomId = roomId;
    }

    public String getAnchorId() {
        return anchorId;
    }

    public void setAnchorId(String anchorId) {
        this.anchorId = anchorId;
    }

    public String a() {
        return avatar;
    }

    public void a(String avatar) {
        this.avatar = avatar;
    }

    public String b() {
        return userName;
    }

    public void b(String userName) {
        this.userName = userName;
    }

    public void c(String roomId) {
        this.roomId = roomId;
    }

    public String d() {
        return userId;
    }

    public void d(String userId) {
        this.userId = userId;
    }
}
