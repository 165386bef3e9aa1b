// Stand-in for the Aliyun live-room SDK module (obfuscated package b.b.a, class names kept), which no
// public repository serves. The live service is not rebuilt: see the class comment for what it answers.
// Only what the project calls (core/mine/MineFragment); written from the callers.
package b.b.a.b;

import android.content.Context;
import android.widget.Toast;

import com.aliyun.alivclive.room.userlist.AlivcLiveUserInfo;

/** Starts the anchor's live room. No live service here: startLive answers that live is not available. */
public class LiveManager {

    private static LiveManager instance;

    public static synchronized LiveManager getInstance() {
        if (instance == null) {
            instance = new LiveManager();
        }
        return instance;
    }

    public void startLive(Context context, AlivcLiveUserInfo userInfo) {
        Toast.makeText(context, "直播服务不可用", Toast.LENGTH_SHORT).show();
    }
}
