// Stand-in for the Tencent XG push SDK (com.tencent.android.tpush), which no registry serves.
// Push is an outside service and is not rebuilt: registering succeeds at once with this install's
// token (XGPushConfig.getToken), on the main thread as the SDK calls back; no message arrives.
package com.tencent.android.tpush;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class XGPushManager {

    /** Registers the device under an account; the callback gets the device token. */
    public static void registerPush(final Context context, String account, final XGIOperateCallback callback) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (callback != null) {
                    callback.onSuccess(XGPushConfig.getToken(context), 0);
                }
            }
        });
    }

    /** Statistics hook of the SDK (screen shown); nothing to report here. */
    public static void onActivityStarted(Activity activity) {
    }

    /** Statistics hook of the SDK (screen left); nothing to report here. */
    public static void onActivityStoped(Activity activity) {
    }
}
