/*
 * Callbacks a channel makes to its owner: each received message, connection state changes, expired
 * or rejected tokens, and topics whose subscription failed.
 */
package com.alivc.message.listener;

import com.alivc.message.BaseMessage;
import com.alivc.message.ChannelState;

/** What a message channel reports to its owner. */
public interface IMessageChannelNotifyListener {
    void onReceiveMessage(BaseMessage message);

    void onChannelStateChange(ChannelState state);

    void onNotifyTokenOutofDate();

    void onNotifyIllegalToken(String token);

    void onSubscribeTopicError(String errorMessage, String[] failedTopics);
}
