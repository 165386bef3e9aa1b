package com.alivc.live.room;

/** The server's room control status (roomControlStatus in the room info). */
public enum AlivcRoomControlStatus {
    RoomControlStatusNormal(0),
    RoomControlStatusForbid(1);

    private final int mControlStatus;

    AlivcRoomControlStatus(int status) {
        mControlStatus = status;
    }

    public int getControlStatus() {
        return mControlStatus;
    }
}
