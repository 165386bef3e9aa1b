package com.aliyun.alivclive.utils.http;

import com.aliyun.alivclive.room.userlist.AlivcLiveUserInfo;

/** 直播间服务器的回复数据. */
public class HttpResponse {

    /** 用户信息回复: data the user. */
    public static class User {
        public AlivcLiveUserInfo data;
    }
}
