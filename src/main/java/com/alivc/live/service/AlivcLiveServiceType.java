package com.alivc.live.service;

/** The services AlivcLiveSeviceImpl creates and hands out. */
public enum AlivcLiveServiceType {
    ALIVC_LOG,
    ALIVC_EVENT,
    ALIVC_CRASH,
    ALIVC_NET,
    ALIVC_MESSAGE,
    ALIVC_PUSHER,
    ALIVC_PLAYER
}
