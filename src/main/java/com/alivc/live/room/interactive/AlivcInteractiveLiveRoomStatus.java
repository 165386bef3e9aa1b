package com.alivc.live.room.interactive;

/** Interactive live room states. */
public enum AlivcInteractiveLiveRoomStatus {
    ROOM_IDLE,
    ROOM_INITED,
    ROOM_STARTING,
    ROOM_STARTED,
    ROOM_STOPPING
}
