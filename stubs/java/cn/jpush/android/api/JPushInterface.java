// Stand-in for the JPush client SDK (cn.jpush.android.api, Jiguang push), which Maven Central does
// not serve. Push is an outside service and is not rebuilt: no message ever arrives. It hands out
// a registration id (made once and kept in the app's preferences) and keeps the stopped/resumed
// state, which is what the callers use. Only what the project calls; written from the callers.
package cn.jpush.android.api;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

public class JPushInterface {

    private static final String PREFS = "jpush_stand_in";

    private static SharedPreferences prefs(Context context) {
        return context.getApplicationContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    /** The id of this install (made on the first call, then kept). */
    public static String getRegistrationID(Context context) {
        SharedPreferences p = prefs(context);
        String id = p.getString("registration_id", null);
        if (id == null) {
            id = UUID.randomUUID().toString().replace("-", "").substring(0, 19);
            p.edit().putString("registration_id", id).apply();
        }
        return id;
    }

    public static void stopPush(Context context) {
        prefs(context).edit().putBoolean("stopped", true).apply();
    }

    public static void resumePush(Context context) {
        prefs(context).edit().putBoolean("stopped", false).apply();
    }

    public static boolean isPushStopped(Context context) {
        return prefs(context).getBoolean("stopped", false);
    }

    /** Activity life-cycle hooks (statistics in the real SDK): nothing to do here. */
    public static void onResume(Context context) {
    }

    public static void onPause(Context context) {
    }
}
