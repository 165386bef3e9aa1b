package com.alivc.live.room.config;

/** Camera of the room config. */
public enum AlivcCameraType {
    FRONT,
    BACK
}
