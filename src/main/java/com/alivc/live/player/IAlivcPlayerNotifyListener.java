/*
 * Callbacks for playback start, stop and buffering edges, each given the source as a plain Object
 * plus the stream url.
 */
package com.alivc.live.player;

/** Player state events (player, url). */
public interface IAlivcPlayerNotifyListener {
    void onPlayerStarted(Object player, String uri);

    void onPlayerStopped(Object player, String uri);

    void onPlayerBufferingStarted(Object player, String uri);

    void onPlayerBufferingEnded(Object player, String uri);
}
