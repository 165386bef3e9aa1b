package com.alivc.live.pusher;

/*
 * Stand-in for the Aliyun live pusher SDK class com.alivc.live.pusher.AlivcResolutionEnum (camera capture and RTMP push), which is not served by any
 * repository. Plain version: no camera or encoder; it keeps the settings and moves through the pusher states.
 */
public enum AlivcResolutionEnum {
    RESOLUTION_180P,
    RESOLUTION_240P,
    RESOLUTION_360P,
    RESOLUTION_480P,
    RESOLUTION_540P,
    RESOLUTION_720P
}
