// Stand-in for the live-room SDK module's live.room.sdk.LiveManager (no public artifact; the first
// commit imports it under the obfuscated package b.b.a.b). Only what the project calls
// (core/mine/MineFragment); written from the callers.
package live.room.sdk;

import android.content.Context;

import com.aliyun.alivclive.room.userlist.AlivcLiveUserInfo;

import live.room.sdk.user.UserInfoManager;

/**
 * The anchor's live-room module: startLive keeps the anchor as the live room's user (the room itself is
 * entered from ShareLiveActivity; its STS token comes through HttpManager).
 */
public class LiveManager {

    private static LiveManager instance;

    public static synchronized LiveManager getInstance() {
        if (instance == null) {
            instance = new LiveManager();
        }
        return instance;
    }

    public void startLive(Context context, AlivcLiveUserInfo userInfo) {
        UserInfoManager.getInstance().saveUserInfo(context, userInfo);
    }
}
