package com.alivc.live.pusher;

/** Pusher network events (the source is the pusher or the room). */
public interface IPushNetworkListener {
    void onNetworkPoor(Object source);

    void onNetworkRecovery(Object source);

    void onReconnectStart();

    void onReconnectSucceed();

    void onReconnectFail();

    void onPacketsLost();
}
