package com.alivc.message.constant;

import com.alivc.im.AlivcIMPriority;

/** Kinds of messages a client sends; the name is the Event (and picks the topic in MsgConstants). */
public enum AlivcMsgType {
    MSG_CHAT("Chat"),
    MSG_GIFT("SendGift"),
    MSG_NOTICE("Notice"),
    MSG_LIKE("Like"),
    MSG_CUSTOM("Custom");

    private final String mMsgName;

    AlivcMsgType(String msgName) {
        mMsgName = msgName;
    }

    public String getMsgName() {
        return mMsgName;
    }

    public AlivcIMPriority getMsgPriority() {
        return MsgConstants.getPriority(mMsgName);
    }
}
