package com.alivc.live.pusher;

/*
 * Stand-in for the Aliyun live pusher SDK class com.alivc.live.pusher.WaterMarkInfo (camera capture and RTMP push), which is not served by any
 * repository. Plain version: no camera or encoder; it keeps the settings and moves through the pusher states.
 */
public class WaterMarkInfo {
    public String mWaterMarkPath;
    public float mWaterMarkCoordX;
    public float mWaterMarkCoordY;
    public float mWaterMarkWidth;
}
