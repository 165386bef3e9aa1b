package com.alivc.net;

import android.util.Log;

/** Debug log of the net module; off until enalbeDebug(). */
public class LogUtil {
    private static boolean sDebug = false;

    public static void enalbeDebug() {
        sDebug = true;
    }

    public static void disableDebug() {
        sDebug = false;
    }

    public static void d(String tag, String msg) {
        if (sDebug) {
            Log.d(tag, String.valueOf(msg));
        }
    }
}
