// Stand-in for the live-room SDK module's live.room.sdk.utils.MainThreadHelper (no public artifact; the
// first commit imports it under the obfuscated package b.b.a.c). Only what the project calls
// (core/mine/MineFragment); written from the callers.
package live.room.sdk.utils;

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
