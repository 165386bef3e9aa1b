// Stand-in for the live-room module's HTTP manager (com.aliyun.alivclive.utils.http), which fetches the
// Aliyun STS token for the live room; that module and service are not here. No token is ever valid
// and none is fetched, so the caller waits for a refresh that does not come (live is not available).
// Only what the project calls (core/mine/MineFragment); written from the callers.
package com.aliyun.alivclive.utils.http;

import b.b.a.a.TokenRefreshListener;

public class HttpManager {

    private static HttpManager instance;

    private String userId;
    private TokenRefreshListener tokenRefreshListener;

    public static synchronized HttpManager getInstance() {
        if (instance == null) {
            instance = new HttpManager();
        }
        return instance;
    }

    /** No STS token service here: never valid. */
    public boolean isTokenValid() {
        return false;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setTokenRefreshListener(TokenRefreshListener listener) {
        this.tokenRefreshListener = listener;
    }
}
