/*
 * Wraps one AlivcMessageChannel built from the token and room identifiers, and acts as that
 * channel's notify listener. Create, destroy, send and token refresh calls are passed straight to
 * the channel. Messages the channel reports are routed to the registered delegates by event type.
 * Token, subscription and connection-loss notices go to an optional center listener. The index of
 * the last channel state is cached for getStatus, and debug logging happens only while a log has
 * been set.
 */
package com.alivc.message.impl;

import android.text.TextUtils;

import com.alivc.AlivcCommonError;
import com.alivc.AlivcCommonSuccess;
import com.alivc.conan.log.AlivcLog;
import com.alivc.live.base.IAlivcCallback;
import com.alivc.message.AlivcBaseMessageDelegate;
import com.alivc.message.BaseMessage;
import com.alivc.message.ChannelState;
import com.alivc.message.IMessageCenter;
import com.alivc.message.IMessageChannel;
import com.alivc.message.listener.IAlivcMessageCenterNotifyListener;
import com.alivc.message.listener.IMessageChannelNotifyListener;

import java.util.ArrayList;
import java.util.List;

public class AlivcMessageCenter implements IMessageCenter, IMessageChannelNotifyListener {
    private static String TAG = "AlivcMessageCenter";
    private List<AlivcBaseMessageDelegate> mMessageDelegates = new ArrayList<>();
    /**
     * Holds the index of the last ChannelState the channel reported; getStatus returns 3 until the
     * first state change arrives.
     */
    private int mCenterStatus = 3;
    private AlivcLog mAlivcLiveLog;
    private AlivcMessageChannel mMessageChannel;
    private IAlivcMessageCenterNotifyListener mMsgCenterListener = null;

    /**
     * An empty imToken, appId, roomId or clientId is rejected with IllegalArgumentException before
     * any channel exists, while groupId is passed on unchecked. Because clientId must be
     * non-empty, the channel built here always adds its point-to-point listen topic.
     */
    public AlivcMessageCenter(String imToken, String appId, String roomId, String clientId, String groupId) {
        if (TextUtils.isEmpty(imToken)) {
            throw new IllegalArgumentException("imToken can not be null");
        }
        if (TextUtils.isEmpty(appId)) {
            throw new IllegalArgumentException("appId can not be null");
        }
        if (TextUtils.isEmpty(roomId)) {
            throw new IllegalArgumentException("roomId can not be null");
        }
        if (TextUtils.isEmpty(clientId)) {
            throw new IllegalArgumentException("clientId can not be null");
        }
        MqttChannelConfig config = new MqttChannelConfig();
        config.imToken = imToken;
        config.groupId = groupId;
        config.clientId = clientId;
        config.roomId = roomId;
        config.appId = appId;
        mMessageChannel = new AlivcMessageChannel(config, this);
    }

    @Override
    public void registerChannelClass(Class<? extends IMessageChannel> clazz) {

    }

    /**
     * Does nothing until setAlivcLiveLog supplies a log, and again after destroyChannel drops it.
     */
    private void debugInfo(String str) {
        if(mAlivcLiveLog != null) {
            mAlivcLiveLog.debug(TAG, str);
        }
    }

    public void refreshToken(String imToken) {
        if(mMessageChannel != null) {
            mMessageChannel.refreshToken(imToken);
        }
    }

    @Override
    public void addMessageDelegate(AlivcBaseMessageDelegate delegate) {
        if(this.mMessageDelegates != null) {
            this.mMessageDelegates.add(delegate);
        }
    }

    @Override
    public void removeMessageDelegate(AlivcBaseMessageDelegate delegate) {
        this.mMessageDelegates.remove(delegate);
    }

    @Override
    public void createChannel(IAlivcCallback<AlivcCommonSuccess, AlivcCommonError> callback) {
        debugInfo("createChannel");
        mMessageChannel.createChannel(callback);
    }

    @Override
    public void destroyChannel(IAlivcCallback<AlivcCommonSuccess, AlivcCommonError> callback) {
        debugInfo("destroyChannel");
        mMessageChannel.destroyChannel(callback);
        // The delegates are cleared and the log dropped right after the channel's teardown starts.
        // Messages that arrive later reach no delegate, so delegates and a log must be added again
        // before the center is reused.
        if(mMessageDelegates != null) {
            mMessageDelegates.clear();
        }
        if (mAlivcLiveLog != null) {
            mAlivcLiveLog = null;
        }
    }

    @Override
    public void sendMessage(BaseMessage message, IAlivcCallback<AlivcCommonSuccess, AlivcCommonError> callback) {
        mMessageChannel.sendMessage(message, callback);
    }

    @Override
    public int getStatus() {
        return mCenterStatus;
    }

    public void setAlivcLiveLog(AlivcLog log) {
        this.mAlivcLiveLog = log;
    }

    @Override
    public void onChannelStateChange(ChannelState state) {
        debugInfo("onChannelStateChange " + state);
        // Every state's index is cached, but only DISCONNECTED is passed on, as onConnectionLost;
        // CONNECTED just updates the status.
        mCenterStatus = state.index;
        if (state.equals(ChannelState.DISCONNECTED)) {
            debugInfo("onConnectionLost");
            if (mMsgCenterListener != null) {
                mMsgCenterListener.onConnectionLost();
            }
        }
    }

    @Override
    public void onNotifyTokenOutofDate() {
        debugInfo("onNotifyTokenOutofDate");
        if (mMsgCenterListener != null) {
            mMsgCenterListener.onNotifyTokenOutofDate();
        }
    }

    @Override
    public void onNotifyIllegalToken(String token) {
        debugInfo("onNotifyIllegalToken");
        if (mMsgCenterListener != null) {
            mMsgCenterListener.onNotifyIllegalToken(token);
        }
    }

    @Override
    public void onSubscribeTopicError(String errorMessgae, String[] failedTopics) {
        debugInfo("onSubscribeTopicError");
        if (mMsgCenterListener != null) {
            mMsgCenterListener.onSubscribeTopicError(errorMessgae, failedTopics);
        }
    }

    @Override
    public void onReceiveMessage(BaseMessage message) {
        // Compares the message's event string with each delegate's type list, so one message can
        // reach several delegates or none. A delegate whose getMessageTypes returns null is
        // skipped.
        for (AlivcBaseMessageDelegate delegate : mMessageDelegates) {
            if (delegate.getMessageTypes() != null) {
                if (delegate.getMessageTypes().contains(message.event)) {
                    delegate.dispatchMessage(message);
                }
            }
        }
    }

    @Override
    public void setNotifyListener(IAlivcMessageCenterNotifyListener listener) {
        this.mMsgCenterListener = listener;
    }
}
