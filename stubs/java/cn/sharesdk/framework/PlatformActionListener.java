// Stand-in for ShareSDK (cn.sharesdk, Mob share / third-party sign-in SDK), which Maven Central
// does not serve. The share and sign-in service is not rebuilt: every platform answers that its
// app is not available (PlatformActionListener.onError), so the callers' error paths run.
// Only what the project calls; written from the callers.
package cn.sharesdk.framework;

import java.util.HashMap;

public interface PlatformActionListener {
    void onComplete(Platform platform, int action, HashMap<String, Object> res);

    void onError(Platform platform, int action, Throwable t);

    void onCancel(Platform platform, int action);
}
