package com.calverio.life.broadcast;

/** Told by the network receivers when the connection comes back or goes away. */
public interface NetChangeObserver {
    void onNetConnected();

    void onNetDisConnect();
}
