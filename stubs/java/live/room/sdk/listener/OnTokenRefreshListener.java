// Stand-in for the live-room SDK module's listener live.room.sdk.listener.OnTokenRefreshListener (no
// public artifact). Only what the project calls (core/study/share/ShareLiveActivity,
// core/mine/MineFragment, com/aliyun/alivclive/utils/http/HttpManager).
package live.room.sdk.listener;

import com.alivc.auth.AlivcSts;

/** Called when a new STS token for the live room has been fetched. */
public interface OnTokenRefreshListener {

    void onTokenRefresh(AlivcSts alivcSts);
}
