package com.alivc.message;

import java.util.List;

/** Receives the messages whose event is in getMessageTypes(). */
public abstract class AlivcBaseMessageDelegate {
    public abstract List<String> getMessageTypes();

    public abstract void dispatchMessage(BaseMessage message);
}
