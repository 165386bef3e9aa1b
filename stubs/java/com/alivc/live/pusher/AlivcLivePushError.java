package com.alivc.live.pusher;

/*
 * Stand-in for the Aliyun live pusher SDK class com.alivc.live.pusher.AlivcLivePushError (camera capture and RTMP push), which is not served by any
 * repository. Plain version: no camera or encoder; it keeps the settings and moves through the pusher states.
 */
public class AlivcLivePushError {
    private final int mCode;
    private String mMsg;

    public AlivcLivePushError(int code, String msg) {
        mCode = code;
        mMsg = msg;
    }

    public int getCode() {
        return mCode;
    }

    public void setMsg(String msg) {
        mMsg = msg;
    }

    public String getMsg() {
        return mMsg;
    }
}
