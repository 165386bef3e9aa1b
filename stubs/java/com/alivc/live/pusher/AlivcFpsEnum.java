package com.alivc.live.pusher;

/*
 * Stand-in for the Aliyun live pusher SDK class com.alivc.live.pusher.AlivcFpsEnum (camera capture and RTMP push), which is not served by any
 * repository. Plain version: no camera or encoder; it keeps the settings and moves through the pusher states.
 */
public enum AlivcFpsEnum {
    FPS_8,
    FPS_10,
    FPS_12,
    FPS_15,
    FPS_20,
    FPS_25,
    FPS_30
}
