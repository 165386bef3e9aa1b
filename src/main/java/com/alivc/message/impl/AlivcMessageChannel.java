/*
 * Runs an MQTT-backed message channel for one room through AlivcImmediateMsgManager. The
 * constructor builds the listen and send topic sets from appId, roomId and clientId, then hands
 * the listen set and an internal listener to the manager. createChannel starts the listener, and
 * its callback completes only once topics are subscribed. Each outgoing message is serialized to
 * JSON and its callback is kept by message id until the manager reports the send result. Incoming
 * payloads are parsed, filtered against a bounded cache of recent TokenIds, and forwarded to the
 * notify listener, which also receives connection, token and subscription notices.
 */
package com.alivc.message.impl;

import android.annotation.SuppressLint;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.alivc.AlivcCommonError;
import com.alivc.AlivcCommonSuccess;
import com.alivc.im.AlivcImmediateMsgManager;
import com.alivc.live.base.AlivcError;
import com.alivc.live.base.AlivcModule;
import com.alivc.live.base.HeartBeatEvent;
import com.alivc.live.base.IAlivcCallback;
import com.alivc.message.BaseChannelConfig;
import com.alivc.message.BaseMessage;
import com.alivc.message.ChannelState;
import com.alivc.message.IMessageChannel;
import com.alivc.message.constant.MsgConstants;
import com.alivc.message.listener.IMessageChannelNotifyListener;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.eclipse.paho.client.mqttv3.MqttException;
import org.eclipse.paho.client.mqttv3.MqttMessage;
import org.json.JSONObject;

public class AlivcMessageChannel implements IMessageChannel {
    private String mImPubTopic, mImGeneralTopic, mImClientTopic;
    private IMessageChannelNotifyListener mMessageChannelNotifyListener;
    private AlivcImmediateMsgManager mMsgManager;
    /**
     * Keyed by the id that mMsgManager.sendMessage returns; an entry is removed when its send
     * succeeds or fails. The send and its entry are made under mMqttListener's lock, which the
     * listener's send results wait for, as a publish may finish before sendMessage returns.
     */
    private Map<String, IAlivcCallback> mSendMsgCallbacks = new HashMap<String, IAlivcCallback>();
    /**
     * Topics handed to the manager for subscription, filled by generateTopics.
     */
    private Set<String> mImListenTopics = new HashSet<String>();
    /**
     * Filled by generateTopics alongside the listen set; sendMessage gets its topic from
     * MsgConstants.getTopic.
     */
    private Set<String> mImSendTopics = new HashSet<String>();
    /**
     * Held from createChannel until the first subscribe success, which fires it and then clears it
     * so that later resubscriptions do not call it again.
     */
    private IAlivcCallback mConnectCallback;
    /**
     * Recent TokenIds with the newest first, capped at CACHE_MESSAGE_MAX_COUNT, used to drop
     * messages that arrive more than once.
     */
    private List<String> mRecvedMsgIds = new LinkedList<String>();

    private static final int CACHE_MESSAGE_MAX_COUNT = 50;

    private AlivcImmediateMsgManager.MqttListener mMqttListener = new AlivcImmediateMsgManager.MqttListener() {
        // A result for an id with no entry, for example one stored with a null callback or one
        // already answered, is ignored. Removing the entry makes each callback fire at most once.
        public synchronized void onNotifySendMessageSuc(String msgId) {
            if (mSendMsgCallbacks.size() > 0) {
                if (mSendMsgCallbacks.get(msgId) != null) {
                    IAlivcCallback<AlivcCommonSuccess, AlivcCommonError> callback = (IAlivcCallback<AlivcCommonSuccess, AlivcCommonError>) mSendMsgCallbacks.remove(msgId);
                    callback.onSuccess(null);
                }
            }
        }

        public void onNotifyMessageArrived(String topic, MqttMessage message) {
            String msg = null;
            try {
                // The payload is decoded as UTF-8, and an empty result is dropped before any JSON
                // parsing.
                msg = new String(message.getPayload(),"UTF-8");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            if (TextUtils.isEmpty(msg)) {
                return;
            }
            BaseMessage receivedMsg = new AlivcMessage();
            try {
                JSONObject dataJson = new JSONObject(msg);
                receivedMsg.event = dataJson.optString("Event");
                receivedMsg.content = dataJson.optString("Data");
                String tokenId = dataJson.optString("TokenId");
                receivedMsg.mMessageId = tokenId;
                // A TokenId already in the cache ends the call without notifying. With 50 ids
                // cached, a new TokenId first evicts the entry at index 49, the oldest, and then
                // goes in at index 0.
                if(mRecvedMsgIds.contains(tokenId)) {
                    return;
                }

                if(mRecvedMsgIds.size() >= CACHE_MESSAGE_MAX_COUNT) {
                    mRecvedMsgIds.remove(mRecvedMsgIds.size() - 1);
                }

                mRecvedMsgIds.add(0, tokenId);
            } catch (Exception e) {
            }

            if (mMessageChannelNotifyListener != null) {
                mMessageChannelNotifyListener.onReceiveMessage(receivedMsg);
            }
        }

        public void onNotifyCommonError(String errorCode, String message) {

        }

        public synchronized void onNotifySendMessageFail(String msgId, String reason) {
            if (mSendMsgCallbacks.size() > 0) {
                if (mSendMsgCallbacks.get(msgId) != null) {
                    IAlivcCallback<AlivcCommonSuccess, AlivcCommonError> callback = (IAlivcCallback<AlivcCommonSuccess, AlivcCommonError>) mSendMsgCallbacks.remove(msgId);
                    // The manager's reason text is reported under code 1020 for the IM module, the
                    // same form createChannel uses when startListener throws.
                    callback.onFailure(AlivcError.generateCommonError(1020, reason, AlivcModule.ModuleIM.getModuleCode()));
                }
            }
        }

        public void onNotifyConnectionLost(String errorCode, String message) {
            // Heartbeat IM status is set to 0 here and in destroyChannel, and to 1 only on
            // subscribe success.
            HeartBeatEvent.getInstance().setIMConnectedStatus(0);
            if (mMessageChannelNotifyListener != null) {
                mMessageChannelNotifyListener.onChannelStateChange(ChannelState.DISCONNECTED);
            }
        }

        public void onNotifySubscribeSuc() {
            // Success is reported when topics are subscribed, not at connect, so createChannel's
            // callback waits for subscription.
            HeartBeatEvent.getInstance().setIMConnectedStatus(1);
            if (mConnectCallback != null) {
                mConnectCallback.onSuccess(null);
            }
            mConnectCallback = null;

            if (mMessageChannelNotifyListener != null) {
                mMessageChannelNotifyListener.onChannelStateChange(ChannelState.CONNECTED);
            }
        }

        public void onNotifyConnectSuc() {

        }

        public void onNotifyTokenOutofDate() {
            if (mMessageChannelNotifyListener != null) {
                mMessageChannelNotifyListener.onNotifyTokenOutofDate();
            }
        }

        public void onNotifyIllegalToken(String errorCode) {
            if (mMessageChannelNotifyListener != null) {
                mMessageChannelNotifyListener.onNotifyIllegalToken(errorCode);
            }
        }

        public void onNotifyUploadTokenSuc() {

        }

        @Override
        public void onSubscribeTopicError(String errorCode, String[] topics) {
            if (mMessageChannelNotifyListener != null) {
                mMessageChannelNotifyListener.onSubscribeTopicError(errorCode, topics);
            }
        }
    };

    /**
     * The listener is stored before the null check, and config must be a MqttChannelConfig or the
     * cast throws. Topics are generated before the manager is created, so setIMListeners receives
     * the filled listen set.
     */
    public AlivcMessageChannel(BaseChannelConfig config, IMessageChannelNotifyListener listener) {
        this.mMessageChannelNotifyListener = listener;
        if (config == null) {
            throw new IllegalArgumentException("channel config can not be null");
        }

        MqttChannelConfig mqttChannelConfig = (MqttChannelConfig) config;
        generateTopics(mqttChannelConfig.appId, mqttChannelConfig.roomId, mqttChannelConfig.clientId);

        mMsgManager = new AlivcImmediateMsgManager(mqttChannelConfig.imToken, mqttChannelConfig.groupId, mqttChannelConfig.clientId);
        mMsgManager.setIMListeners(mImListenTopics, mMqttListener);
    }

    /**
     * For appId a, roomId r and userId c, the listen set is a-MsgRecv/r, a/r/general, a-Server/r,
     * a-Client/r and a-Server/p2p/c. The send set is a-MsgPub/r, a/r/general and a-Client/r. Both
     * sets are cleared first, so calling this again replaces the topics instead of adding to them.
     */
    private void generateTopics(String appId, String roomId, String userId) {
        synchronized (this) {
            mImListenTopics.clear();
            mImSendTopics.clear();

            mImPubTopic = appId + "-MsgPub/" + roomId;
            mImGeneralTopic = appId + "/" + roomId + "/general";
            mImClientTopic = appId + "-Client/" + roomId;

            mImListenTopics.add(appId + "-MsgRecv/" + roomId);
            mImListenTopics.add(mImGeneralTopic);
            mImListenTopics.add(appId + "-Server/" + roomId);
            mImListenTopics.add(mImClientTopic);
            mImSendTopics.add(mImPubTopic);
            mImSendTopics.add(mImGeneralTopic);
            mImSendTopics.add(mImClientTopic);

            if (userId != null) {
                // point-to-point topic for this client
                mImListenTopics.add(appId + "-Server/p2p/" + userId);
            }
        }
    }

    @Override
    public void createChannel(IAlivcCallback<AlivcCommonSuccess, AlivcCommonError> callback) {
        // The callback is stored before startListener so that a subscribe success reported during
        // or after the call can find it. If startListener throws, the failure goes to the callback
        // directly.
        this.mConnectCallback = callback;
        if (mMsgManager != null) {
            try {
                mMsgManager.startListener();
            } catch (Exception e) {
                AlivcCommonError error = AlivcError.generateCommonError(1020, e.getMessage(), AlivcModule.ModuleIM.getModuleCode());
                if (callback != null) {
                    callback.onFailure(error);
                }
            }
        }
    }

    @SuppressLint("StaticFieldLeak")
    @Override
    public void destroyChannel(IAlivcCallback<AlivcCommonSuccess, AlivcCommonError> callback) {
        // stopListener runs on an AsyncTask, so this method returns before the listener has
        // stopped, while the received-id cache is cleared at once on the calling thread.
        new AsyncTask<Void, Integer, Void>() {
            @Override
            protected Void doInBackground(Void... params) {
                if (mMsgManager != null) {
                    mMsgManager.stopListener();
                }
                HeartBeatEvent.getInstance().setIMConnectedStatus(0);
                return null;
            }
        }.execute();
        mRecvedMsgIds.clear();
    }

    public void refreshToken(String token) {
        try {
            // A MqttException from the manager is printed and not reported to the caller.
            mMsgManager.refreshToken(token);
        } catch (MqttException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void sendMessage(BaseMessage message, IAlivcCallback<AlivcCommonSuccess, AlivcCommonError> callback) {
        if (message != null) {
            JSONObject jsonObject = null;
            try {
                // Outgoing JSON carries Event and Timestamp, with the content nested as
                // Data.Content. Received messages, in contrast, are read with Data as a plain
                // string.
                jsonObject = new JSONObject();
                jsonObject.put("Event", message.msgType.getMsgName());
                jsonObject.put("Timestamp", message.timeStamp);
                JSONObject data = new JSONObject();
                data.put("Content", message.content);
                jsonObject.put("Data", data);
            } catch (Exception e) {

            }
            synchronized (mMqttListener) {
                // Both the topic and the priority come from the message's msgType.
                String msgId = mMsgManager.sendMessage(MsgConstants.getTopic(message.msgType.getMsgName()), message.msgType.getMsgPriority(), jsonObject.toString());
                mSendMsgCallbacks.put(msgId, callback);
            }
        }
    }
}
