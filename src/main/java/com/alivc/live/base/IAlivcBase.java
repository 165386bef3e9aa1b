package com.alivc.live.base;

/** Life cycle shared by the pusher, the players and the room. */
public interface IAlivcBase {
    void pause();

    void resume();

    void release();
}
