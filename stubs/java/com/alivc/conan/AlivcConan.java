package com.alivc.conan;

import android.content.Context;

/*
 * Stand-in for the AlivcConan SDK class com.alivc.conan.AlivcConan (Aliyun log/event/crash reporting), which is not served by any
 * repository. Plain in-memory version: nothing is uploaded.
 */
public class AlivcConan {
    private static Context sContext;

    public static void initSDKContext(Context context) {
        sContext = context == null ? null : context.getApplicationContext();
    }

    public static Context getSDKContext() {
        return sContext;
    }
}
