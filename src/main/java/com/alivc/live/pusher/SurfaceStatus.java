package com.alivc.live.pusher;

/** State of a preview surface. */
public enum SurfaceStatus {
    UNINITED,
    CREATED,
    CHANGED,
    DESTROYED,
    RECREATED
}
