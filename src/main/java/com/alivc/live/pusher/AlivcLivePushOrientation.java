package com.alivc.live.pusher;

/** Push orientation of the room config. */
public enum AlivcLivePushOrientation {
    PushOrientationPortrait,
    PushOrientationLandscapeLeft,
    PushOrientationLandscapeRight
}
