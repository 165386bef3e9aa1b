// Stand-in for the live-room SDK module's live.room.sdk.user.UserInfoManager (no public artifact):
// keeps the current live-room user in SharedPreferences. Only what the project calls
// (core/study/share/ShareLiveActivity); written from the callers.
package live.room.sdk.user;

import android.content.Context;
import android.content.SharedPreferences;

import com.aliyun.alivclive.room.userlist.AlivcLiveUserInfo;

/** Saves and reads the current live-room user. */
public class UserInfoManager {

    private static final String PREFS = "live_room_user_info";

    private static UserInfoManager instance;

    public static synchronized UserInfoManager getInstance() {
        if (instance == null) {
            instance = new UserInfoManager();
        }
        return instance;
    }

    public void saveUserInfo(Context context, AlivcLiveUserInfo userInfo) {
        context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit()
                .putString("user_id", userInfo.getUserId())
                .putString("user_name", userInfo.getUserName())
                .putString("avatar", userInfo.getAvatar())
                .putString("room_id", userInfo.getRoomId())
                .apply();
    }

    public AlivcLiveUserInfo getUserInfo(Context context) {
        SharedPreferences sp = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        AlivcLiveUserInfo userInfo = new AlivcLiveUserInfo();
        userInfo.setUserId(sp.getString("user_id", null));
        userInfo.setUserName(sp.getString("user_name", null));
        userInfo.setAvatar(sp.getString("avatar", null));
        userInfo.setRoomId(sp.getString("room_id", null));
        return userInfo;
    }
}
