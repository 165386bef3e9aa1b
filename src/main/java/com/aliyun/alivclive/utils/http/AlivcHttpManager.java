package com.aliyun.alivclive.utils.http;

/**
 * 直播间用户接口: getUserDetail(uid, callback) fetches a user's info from the live-room module's own
 * user server. That server is not part of this project (the app server answers only the STS token, see
 * HttpManager), so the answer is always "not available" with no data.
 */
public class AlivcHttpManager {

    private static AlivcHttpManager instance;

    public static synchronized AlivcHttpManager getInstance() {
        if (instance == null) {
            instance = new AlivcHttpManager();
        }
        return instance;
    }

    public void getUserDetail(String uid, HttpEngine.OnResponseCallback<HttpResponse.User> callback) {
        callback.onResponse(false, "直播服务不可用", null);
    }
}
