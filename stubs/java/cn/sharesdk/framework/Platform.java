// Stand-in for ShareSDK (cn.sharesdk, Mob share / third-party sign-in SDK), which Maven Central
// does not serve. The share and sign-in service is not rebuilt: every platform answers that its
// app is not available (PlatformActionListener.onError), so the callers' error paths run.
// Only what the project calls; written from the callers.
package cn.sharesdk.framework;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;

public abstract class Platform {

    public static final int SHARE_WEBPAGE = 4;
    public static final int ACTION_USER_INFOR = 8;
    public static final int ACTION_SHARE = 9;

    /** What a share is made of (title, text, links, image, share type). */
    public static class ShareParams {
        private final HashMap<String, Object> params = new HashMap<>();

        public void setTitle(String title) {
            params.put("title", title);
        }

        public void setText(String text) {
            params.put("text", text);
        }

        public void setUrl(String url) {
            params.put("url", url);
        }

        public void setTitleUrl(String titleUrl) {
            params.put("titleUrl", titleUrl);
        }

        public void setImageUrl(String imageUrl) {
            params.put("imageUrl", imageUrl);
        }

        public void setShareType(int shareType) {
            params.put("shareType", shareType);
        }
    }

    private final Context context;
    private final PlatformDb db = new PlatformDb();
    private PlatformActionListener listener;

    protected Platform(Context context) {
        this.context = context;
    }

    public abstract String getName();

    public void setPlatformActionListener(PlatformActionListener listener) {
        this.listener = listener;
    }

    public PlatformDb getDb() {
        return db;
    }

    public void removeAccount() {
        db.clear();
    }

    /** Newer SDK form (core/mine/set/BindAccountActivity): same as removeAccount(). */
    public void removeAccount(boolean removeCookie) {
        removeAccount();
    }

    /** Sign-in and fetch of the user's profile: answers onError (the app is not available). */
    public void showUser(String account) {
        notAvailable(ACTION_USER_INFOR);
    }

    /** Share: answers onError (the app is not available). */
    public void share(ShareParams params) {
        notAvailable(ACTION_SHARE);
    }

    private void notAvailable(final int action) {
        final PlatformActionListener l = listener;
        if (l == null) {
            return;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                l.onError(Platform.this, action,
                        new IllegalStateException(getName() + " is not available (no ShareSDK in this build)"));
            }
        });
    }
}
