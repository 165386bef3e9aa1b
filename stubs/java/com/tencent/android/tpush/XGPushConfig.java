// Stand-in for the Tencent XG push SDK (com.tencent.android.tpush), which no registry serves.
// Push is an outside service and is not rebuilt: no message ever arrives. It hands out a device
// token (made once and kept in the app's preferences), which is what the callers use.
package com.tencent.android.tpush;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

public class XGPushConfig {

    private static final String PREFS = "xg_push_stand_in";

    static boolean debug;

    public static void enableDebug(Context context, boolean enable) {
        debug = enable;
    }

    /** The device token of this install (made on the first call, then kept). */
    public static String getToken(Context context) {
        SharedPreferences p = context.getApplicationContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        String token = p.getString("token", null);
        if (token == null) {
            token = UUID.randomUUID().toString().replace("-", "") + "xg";
            p.edit().putString("token", token).apply();
        }
        return token;
    }
}
