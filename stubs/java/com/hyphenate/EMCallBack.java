// Stand-in for com.hyphenate.EMCallBack of the Hyphenate (Easemob) IM SDK. The SDK is served,
// but its classes fail bytecode verification on Java 17, so it is not on the
// build's class path. Only what the project calls; written from the callers.
package com.hyphenate;

public interface EMCallBack {

    void onSuccess();

    void onError(int code, String error);

    void onProgress(int progress, String status);
}
