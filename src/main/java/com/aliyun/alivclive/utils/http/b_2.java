package com.aliyun.alivclive.utils.http;

import live.room.sdk.listener.OnTokenRefreshListener;

/**
 * 阿里云 STS token 管理: c() the instance, b() whether a token is held, a(uid) the user the token is
 * fetched for, a(listener) told when a new token arrives. The token state is HttpManager's (the
 * same manager MineFragment asks), so both screens see one token.
 */
public class b_2 {

    private static b_2 instance;

    public static synchronized b_2 c() {
        if (instance == null) {
            instance = new b_2();
        }
        return instance;
    }

    public boolean b() {
        return HttpManager.getInstance().isTokenValid();
    }

    public void a(String userId) {
        HttpManager.getInstance().setUserId(userId);
    }

    public void a(final OnTokenRefreshListener listener) {
        HttpManager.getInstance().setTokenRefreshListener(sts -> listener.onTokenRefresh(sts));
    }
}
