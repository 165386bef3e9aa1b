package com.alivc.live.pusher;

/** Pusher states (the live pusher SDK's AlivcLivePushStats). */
public enum AlivcLivePushStats {
    IDLE,
    INIT,
    PREVIEWING,
    PREVIEWED,
    PUSHED,
    PAUSED,
    ERROR
}
