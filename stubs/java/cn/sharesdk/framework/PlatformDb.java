// Stand-in for ShareSDK (cn.sharesdk, Mob share / third-party sign-in SDK), which Maven Central
// does not serve. The share and sign-in service is not rebuilt: every platform answers that its
// app is not available (PlatformActionListener.onError), so the callers' error paths run.
// Only what the project calls; written from the callers.
package cn.sharesdk.framework;

import java.util.HashMap;
import java.util.Map;

/** The stored sign-in data of a platform; empty here, since no sign-in ever succeeds. */
public class PlatformDb {

    private final Map<String, String> values = new HashMap<>();

    public String get(String key) {
        return values.get(key);
    }

    public String getUserId() {
        return values.get("userID");
    }

    public String getUserName() {
        return values.get("nickname");
    }

    void clear() {
        values.clear();
    }
}
