package com.alivc.live.room;

/** The server's room live status (roomStatus in the room info). */
public enum AlivcRoomLiveStatus {
    AlivcRoomLiveStatusOff(0),
    AlivcRoomLiveStatusOn(1);

    private final int mLiveStatus;

    AlivcRoomLiveStatus(int status) {
        mLiveStatus = status;
    }

    public int getLiveStatus() {
        return mLiveStatus;
    }
}
