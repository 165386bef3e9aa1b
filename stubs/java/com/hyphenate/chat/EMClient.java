// Stand-in for com.hyphenate.chat.EMClient of the Hyphenate (Easemob) IM SDK. The SDK is served,
// but its classes fail bytecode verification on Java 17, so it is not on the
// build's class path. There is no IM server here: every call answers "not available" through its
// callback. Only what the project calls; written from the callers.
package com.hyphenate.chat;

import com.hyphenate.EMCallBack;

public class EMClient {

    /** Error code the stand-in reports: the IM service is not available here. */
    public static final int NOT_AVAILABLE = 2;

    private static final EMClient instance = new EMClient();
    private final EMChatManager chatManager = new EMChatManager();
    private final EMGroupManager groupManager = new EMGroupManager();

    public static EMClient getInstance() {
        return instance;
    }

    public EMChatManager chatManager() {
        return chatManager;
    }

    public EMGroupManager groupManager() {
        return groupManager;
    }

    /** Log in to IM with the account the app server gave (easemobName / password). No IM here: onError. */
    public void login(String username, String password, EMCallBack callback) {
        if (callback != null) {
            callback.onError(NOT_AVAILABLE, "IM not available");
        }
    }

    /** Log out of IM (unbindToken: also unbind the push token). No IM here: onError. */
    public void logout(boolean unbindToken, EMCallBack callback) {
        if (callback != null) {
            callback.onError(NOT_AVAILABLE, "IM not available");
        }
    }
}
