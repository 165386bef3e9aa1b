// Stand-in for the Aliyun live-room SDK module (obfuscated package b.b.a, class names kept), which no
// public repository serves. The live service is not rebuilt: see the class comment for what it answers.
// Only what the project calls (core/mine/MineFragment); written from the callers.
package b.b.a.c;

import android.os.Handler;
import android.os.Looper;

/** Runs a Runnable on the main thread. */
public class MainThreadHelper {

    private static MainThreadHelper instance;

    private final Handler handler = new Handler(Looper.getMainLooper());

    public static synchronized MainThreadHelper getInstance() {
        if (instance == null) {
            instance = new MainThreadHelper();
        }
        return instance;
    }

    public void post(Runnable runnable) {
        handler.post(runnable);
    }
}
