/*
 * Carries one live-room user's id, name, avatar, room id and anchor id as plain string fields with
 * getters and setters. Being Serializable with only String fields, a whole instance can be written
 * and read back with Java serialization.
 */
package com.aliyun.alivclive.room.userlist;

import java.io.Serializable;

/**
 * A user of a live room: id, nick name, avatar, and the room and anchor the user is in.
 */
public class AlivcLiveUserInfo implements Serializable {
    /**
     * Every field stays null until its setter is called.
     */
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
}
