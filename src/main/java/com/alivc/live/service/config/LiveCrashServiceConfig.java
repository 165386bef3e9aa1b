package com.alivc.live.service.config;

import com.alivc.live.service.AlivcLiveServiceType;

/** Asks the service for the crash service (it needs no settings). */
public class LiveCrashServiceConfig implements LiveSerivceConfig {
    @Override
    public AlivcLiveServiceType getServiceType() {
        return AlivcLiveServiceType.ALIVC_CRASH;
    }
}
