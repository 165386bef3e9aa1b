package com.aliyun.alivclive.utils.http;

/** 直播间服务器请求. */
public class c_2 {

    /** 请求回调: a(success, message, data). */
    public interface b_2<T> {
        void a(boolean result, String message, T data);
    }
}
