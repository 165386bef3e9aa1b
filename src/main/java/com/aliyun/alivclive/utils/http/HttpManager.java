// The live-room module's HTTP manager (com.aliyun.alivclive.utils.http; the module's class is not in the
// first commit): holds the Aliyun STS token of the live room. The token comes from the app server's
// /cactus/live/stsAuth (HtxqApi.getStsAuth, LiveStsBean); a caller that finds no valid token sets the user
// and a refresh listener, which fetches one and tells the listener when it is there.
// Only what the project calls (core/mine/MineFragment, ShareLiveActivity, the room views);
// written from the callers.
package com.aliyun.alivclive.utils.http;

import com.alivc.auth.AlivcSts;
import com.calverio.life.bean.ApiResponse;
import com.calverio.life.bean.LiveStsBean;
import com.calverio.life.network.HtxqApiFactory;
import com.calverio.life.network.callback.CallBackAsCode;

import live.room.sdk.listener.OnTokenRefreshListener;
import retrofit2.Response;

public class HttpManager {

    private static HttpManager instance;

    private String userId;
    private OnTokenRefreshListener tokenRefreshListener;
    private AlivcSts sts;

    public static synchronized HttpManager getInstance() {
        if (instance == null) {
            instance = new HttpManager();
        }
        return instance;
    }

    /** A token is held and not yet expired. */
    public boolean isTokenValid() {
        return sts != null && sts.isAuthValid() && !sts.isAuthTokenExpired();
    }

    /** The token held (for the room's login), or null. */
    public AlivcSts getSts() {
        return sts;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    /** Fetches a new token; the listener is told once it has arrived. */
    public void setTokenRefreshListener(OnTokenRefreshListener listener) {
        this.tokenRefreshListener = listener;
        HtxqApiFactory.getApi().getStsAuth().enqueue(new CallBackAsCode<ApiResponse<LiveStsBean>>() {
            @Override
            public void onSuc(Response<ApiResponse<LiveStsBean>> response) {
                LiveStsBean bean = response.body().getData();
                if (bean == null) {
                    return;
                }
                AlivcSts s = new AlivcSts();
                s.setStsAccessKey(bean.getAccessKeyId());
                s.setStsSecretKey(bean.getAccessKeySecret());
                s.setStsSecurityToken(bean.getSecurityToken());
                s.setStsExpireTime(bean.getExpiration());
                sts = s;
                if (tokenRefreshListener != null) {
                    tokenRefreshListener.onTokenRefresh(s);
                }
            }

            @Override
            public void onFail(String msg, String code) {
            }

            @Override
            public void onFinish() {
            }
        });
    }
}
