package com.alivc.live.service.config;

import com.alivc.live.service.AlivcLiveServiceType;

/** Configuration of one service; its type decides which service createService builds. */
public interface LiveSerivceConfig {
    AlivcLiveServiceType getServiceType();
}
