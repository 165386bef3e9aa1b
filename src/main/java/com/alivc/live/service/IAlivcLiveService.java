package com.alivc.live.service;

import com.alivc.live.service.config.LiveSerivceConfig;

/** Creates, hands out and destroys the services of one room session. */
public interface IAlivcLiveService {
    int createService(LiveSerivceConfig config);

    int destoryService(AlivcLiveServiceType type);

    void destoryAllService();

    Object getService(AlivcLiveServiceType type);

    String getSessionId();
}
