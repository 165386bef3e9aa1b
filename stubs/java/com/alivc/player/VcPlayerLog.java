package com.alivc.player;

import android.util.Log;

/*
 * Stand-in for the Aliyun live player SDK class com.alivc.player.VcPlayerLog (com.alivc.player, a video renderer), which is not served by any
 * repository. Plain version: no decoding or drawing; it moves through the player states and calls the listeners.
 */
public class VcPlayerLog {
    public static void e(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }

    public static void d(String tag, String msg) {
        Log.d(tag, String.valueOf(msg));
    }
}
