package com.aliyun.alivclive.utils.http;

/** 直播间服务器请求. */
public class HttpEngine {

    /** 请求回调: onResponse(success, message, data). */
    public interface OnResponseCallback<T> {
        void onResponse(boolean result, String message, T data);
    }
}
