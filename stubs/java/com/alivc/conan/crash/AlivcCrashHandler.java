/*
 * Stores configs under string ids counting from "1"; registering only sets a flag, and
 * updateTraceId edits the stored config in place.
 */
package com.alivc.conan.crash;

import java.util.HashMap;
import java.util.Map;

/*
 * Stand-in for the AlivcConan SDK class com.alivc.conan.crash.AlivcCrashHandler (Aliyun log/event/crash reporting), which is not served by any
 * repository. Plain in-memory version: nothing is uploaded.
 */
public class AlivcCrashHandler {
    private static final AlivcCrashHandler INSTANCE = new AlivcCrashHandler();
    private final Map<String, AlivcCrashConfig> mConfigs = new HashMap<>();
    private long mNextId = 1;
    private boolean mRegistered;

    public static AlivcCrashHandler getInstance() {
        return INSTANCE;
    }

    public synchronized String createWithCrashConfig(AlivcCrashConfig config) {
        String id = String.valueOf(mNextId++);
        mConfigs.put(id, config);
        return id;
    }

    public synchronized void registCrashHandler() {
        mRegistered = true;
    }

    public synchronized void unRegistCrashHandler() {
        mRegistered = false;
    }

    public synchronized void updateTraceId(String id, String traceId) {
        AlivcCrashConfig config = mConfigs.get(id);
        if (config != null) {
            config.mTraceId = traceId;
        }
    }

    public synchronized void releaseWithCrashId(String id) {
        mConfigs.remove(id);
    }
}
