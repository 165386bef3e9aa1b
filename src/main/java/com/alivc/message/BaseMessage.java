package com.alivc.message;

import com.alivc.message.constant.AlivcMsgType;

/**
 * A room message. Received: event (the server's Event name), content (its Data) and mMessageId
 * (its TokenId). Sent: msgType, timeStamp and content.
 */
public class BaseMessage {
    public String mMessageId;
    public String event;
    public String content;
    public AlivcMsgType msgType;
    public long timeStamp;
}
