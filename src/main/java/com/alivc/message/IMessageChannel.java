/*
 * Contract of one transport: create, destroy and send each report completion through an
 * AlivcCommonSuccess or AlivcCommonError callback instead of a return value.
 */
package com.alivc.message;

import com.alivc.AlivcCommonError;
import com.alivc.AlivcCommonSuccess;
import com.alivc.live.base.IAlivcCallback;

/** One transport of room messages. */
public interface IMessageChannel {
    void createChannel(IAlivcCallback<AlivcCommonSuccess, AlivcCommonError> callback);

    void destroyChannel(IAlivcCallback<AlivcCommonSuccess, AlivcCommonError> callback);

    void sendMessage(BaseMessage message, IAlivcCallback<AlivcCommonSuccess, AlivcCommonError> callback);
}
