package com.aliyun.alivclive.utils.http;

/**
 * 直播间用户接口: a(uid, callback) fetches a user's info from the live-room module's own user server.
 * That server is not part of this project (the app server answers only the STS token, see
 * HttpManager), so the answer is always "not available" with no data.
 */
public class a_2 {

    private static a_2 instance;

    public static synchronized a_2 a() {
        if (instance == null) {
            instance = new a_2();
        }
        return instance;
    }

    public void a(String uid, HttpEngine.OnResponseCallback<HttpResponse.User> callback) {
        callback.onResponse(false, "直播服务不可用", null);
    }
}
