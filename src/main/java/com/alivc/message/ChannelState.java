package com.alivc.message;

/** Connection state of a message channel; index is what the message center keeps as status. */
public enum ChannelState {
    DISCONNECTED(0),
    CONNECTED(1);

    public final int index;

    ChannelState(int index) {
        this.index = index;
    }
}
