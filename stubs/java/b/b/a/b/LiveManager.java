// Stand-in for the Aliyun live-room SDK module (obfuscated package b.b.a, class names kept), which no
// public repository serves. Only what the project calls (core/mine/MineFragment); written from the callers.
package b.b.a.b;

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
