/*
 * Pusher lifecycle callbacks; only onFirstFramePreviewed gets its source as a plain Object, while
 * the rest get an AlivcLivePusher.
 */
package com.alivc.live.pusher;

/** Pusher state events. */
public interface IAlivcPusherNotifyListener {
    void onFirstFramePreviewed(Object pusher);

    void onPushStarted(AlivcLivePusher pusher);

    void onPushPauesed(AlivcLivePusher pusher);

    void onPushResumed(AlivcLivePusher pusher);

    void onPushStoped(AlivcLivePusher pusher);
}
