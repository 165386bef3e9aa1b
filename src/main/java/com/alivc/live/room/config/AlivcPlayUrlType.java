package com.alivc.live.room.config;

/** Play url kinds in the play info. */
public enum AlivcPlayUrlType {
    RTMP,
    HTTP_FLV,
    HLS
}
