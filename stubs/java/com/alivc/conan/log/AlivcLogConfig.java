package com.alivc.conan.log;

import com.alivc.conan.AlivcConanBusinessType;

/*
 * Stand-in for the AlivcConan SDK class com.alivc.conan.log.AlivcLogConfig (Aliyun log/event/crash reporting), which is not served by any
 * repository. Plain in-memory version: nothing is uploaded.
 */
public class AlivcLogConfig {
    private AlivcConanBusinessType mBusinessType;
    private AlivcLogUploadStrategy mStrategy;
    private boolean mUseExternalAuth;

    public void setBusinessType(AlivcConanBusinessType type) {
        mBusinessType = type;
    }

    public void setStrategy(AlivcLogUploadStrategy strategy) {
        mStrategy = strategy;
    }

    public void setUseExternalAuth(boolean useExternalAuth) {
        mUseExternalAuth = useExternalAuth;
    }
}
