package com.alivc.im;

import android.util.Log;

/** Log of the IM module: debug lines only after enalbeDebug(), errors always. */
public class AlivcIMLogUtil {
    private static boolean sDebug = false;

    public static void enalbeDebug() {
        sDebug = true;
    }

    public static void d(String tag, String msg) {
        if (sDebug) {
            Log.d(tag, String.valueOf(msg));
        }
    }

    public static void e(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }
}
