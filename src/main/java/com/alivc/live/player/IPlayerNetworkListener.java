/*
 * No-argument callbacks for the start of a player reconnect and for its outcome.
 */
package com.alivc.live.player;

/** Player reconnect events. */
public interface IPlayerNetworkListener {
    void onReconnectStart();

    void onReconnectSucceed();

    void onReconnectFail();
}
