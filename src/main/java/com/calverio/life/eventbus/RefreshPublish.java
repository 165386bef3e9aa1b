/*
 * Event holding one int publish state, fixed at construction and read with getPublishState; the
 * class itself gives the values no meaning.
 */
package com.calverio.life.eventbus;

/** 刷新publish */
public class RefreshPublish {
    private int publishState;

    public RefreshPublish(int publishState) {
        this.publishState = publishState;
    }

    public int getPublishState() {
        return publishState;
    }
}
