package com.alivc.conan.event;

import com.alivc.conan.AlivcConanBusinessType;

/*
 * Stand-in for the AlivcConan SDK class com.alivc.conan.event.AlivcEventReporterConfig (Aliyun log/event/crash reporting), which is not served by any
 * repository. Plain in-memory version: nothing is uploaded.
 */
public class AlivcEventReporterConfig {
    private AlivcConanBusinessType mBusinessType;
    private String mApplicationName;
    private boolean mUseExternalAuth;

    public void setBusinessType(AlivcConanBusinessType type) {
        mBusinessType = type;
    }

    public void setApplicationName(String name) {
        mApplicationName = name;
    }

    public void setUseExternalAuth(boolean useExternalAuth) {
        mUseExternalAuth = useExternalAuth;
    }
}
