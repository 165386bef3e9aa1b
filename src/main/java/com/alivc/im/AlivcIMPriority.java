package com.alivc.im;

/** Message priority; getPriority is the MQTT QoS the message is published with. */
public enum AlivcIMPriority {
    MSG_PRIORITY_LOW(0),
    MSG_PRIORITY_NORMAL(1),
    MSG_PRIORITY_HIGH(2);

    private final int mPriority;

    AlivcIMPriority(int priority) {
        mPriority = priority;
    }

    public int getPriority() {
        return mPriority;
    }
}
