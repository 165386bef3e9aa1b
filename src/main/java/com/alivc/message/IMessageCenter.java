/*
 * Contract of a message hub: a channel class is registered, createChannel, sendMessage and
 * destroyChannel act on that channel, delegates are added or removed, and one notify listener
 * hears of lost connections, token problems and failed topic subscriptions.
 */
package com.alivc.message;

import com.alivc.AlivcCommonError;
import com.alivc.AlivcCommonSuccess;
import com.alivc.live.base.IAlivcCallback;
import com.alivc.message.listener.IAlivcMessageCenterNotifyListener;

/** Routes the messages of one channel to the delegates that asked for their event. */
public interface IMessageCenter {
    void registerChannelClass(Class<? extends IMessageChannel> clazz);

    void addMessageDelegate(AlivcBaseMessageDelegate delegate);

    void removeMessageDelegate(AlivcBaseMessageDelegate delegate);

    void createChannel(IAlivcCallback<AlivcCommonSuccess, AlivcCommonError> callback);

    void destroyChannel(IAlivcCallback<AlivcCommonSuccess, AlivcCommonError> callback);

    /**
     * Create, destroy and send give their outcome through the callback, not through a return
     * value.
     */
    void sendMessage(BaseMessage message, IAlivcCallback<AlivcCommonSuccess, AlivcCommonError> callback);

    int getStatus();

    void setNotifyListener(IAlivcMessageCenterNotifyListener listener);
}
