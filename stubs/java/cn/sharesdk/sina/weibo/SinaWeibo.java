// Stand-in for ShareSDK (cn.sharesdk, Mob share / third-party sign-in SDK), which Maven Central
// does not serve. The share and sign-in service is not rebuilt: every platform answers that its
// app is not available (PlatformActionListener.onError), so the callers' error paths run.
// Only what the project calls; written from the callers.
package cn.sharesdk.sina.weibo;

import android.content.Context;

import cn.sharesdk.framework.Platform;

public class SinaWeibo extends Platform {

    public static final String NAME = "SinaWeibo";

    /** No-context form used by core/mine/set/BindAccountActivity. */
    public SinaWeibo() {
        super(null);
    }

    public SinaWeibo(Context context) {
        super(context);
    }

    @Override
    public String getName() {
        return NAME;
    }
}
