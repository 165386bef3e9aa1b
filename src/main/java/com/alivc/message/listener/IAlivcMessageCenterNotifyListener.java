package com.alivc.message.listener;

/** What the message center reports to the room. */
public interface IAlivcMessageCenterNotifyListener {
    void onConnectionLost();

    void onNotifyTokenOutofDate();

    void onNotifyIllegalToken(String token);

    void onSubscribeTopicError(String errorMessage, String[] failedTopics);
}
