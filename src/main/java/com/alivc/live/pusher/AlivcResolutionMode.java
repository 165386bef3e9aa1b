package com.alivc.live.pusher;

/** Push resolutions; mResolutionDesp is the name sent in events. */
public enum AlivcResolutionMode {
    RESOLUTION_180P("180P"),
    RESOLUTION_240P("240P"),
    RESOLUTION_360P("360P"),
    RESOLUTION_480P("480P"),
    RESOLUTION_540P("540P"),
    RESOLUTION_720P("720P");

    public String mResolutionDesp;

    AlivcResolutionMode(String desp) {
        mResolutionDesp = desp;
    }
}
