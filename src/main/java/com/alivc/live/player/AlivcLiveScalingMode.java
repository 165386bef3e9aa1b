/*
 * Two ways of fitting video to its view, each carrying the int code that getScalingMode returns: 0
 * and 1, in declaration order.
 */
package com.alivc.live.player;

/** How the video fills its view. */
public enum AlivcLiveScalingMode {
    AlivcLiveScalingModeAspectFit(0),
    AlivcLiveScalingModeAspectFitWithCropping(1);

    private final int mScalingMode;

    AlivcLiveScalingMode(int scalingMode) {
        mScalingMode = scalingMode;
    }

    public int getScalingMode() {
        return mScalingMode;
    }
}
