/*
 * Gathers what the message service needs to join a room: room id, logic-server URL, app id, group
 * id, client id, login token, plus the listener for message center notifications. Every field is a
 * String or a reference that is set through its setter with no validation and read back unchanged,
 * so any field left unset reads as null. getServiceType always returns ALIVC_MESSAGE.
 */
package com.alivc.live.service.config;

import com.alivc.live.service.AlivcLiveServiceType;
import com.alivc.message.listener.IAlivcMessageCenterNotifyListener;

/**
 * 消息服务
 */
public class LiveMessageServiceConfig  implements LiveSerivceConfig{
    /**
     * 消息服务房间id
     */
    private String mRoomId;
    /**
     * Logic server访问地址。
     */
    private String mIMHostUrl;
    /**
     * 应用id
     */
    private String mAppId;
    /**
     * 群id。
     */
    private String mIMGroupId;
    /**
     * 消息云账户id。
     */
    private String mIMClientId;
    /**
     * 登录Token
     */
    private String mIMTokenId;

    public String getRoomId() {
        return mRoomId;
    }

    public void setRoomId(String roomId) {
        mRoomId = roomId;
    }

    public String getIMHostUrl() {
        return mIMHostUrl;
    }

    public void setIMHostUrl(String IMHostUrl) {
        mIMHostUrl = IMHostUrl;
    }

    public String getAppId() {
        return mAppId;
    }

    public void setAppId(String appId) {
        mAppId = appId;
    }

    public String getIMGroupId() {
        return mIMGroupId;
    }

    public void setIMGroupId(String IMGroupId) {
        mIMGroupId = IMGroupId;
    }

    public String getIMClientId() {
        return mIMClientId;
    }

    public void setIMClientId(String IMClientId) {
        mIMClientId = IMClientId;
    }

    public String getIMTokenId() {
        return mIMTokenId;
    }

    /**
     * Stores the login token as given; nothing here checks that it is non-empty.
     */
    public void setIMTokenId(String IMTokenId) {
        mIMTokenId = IMTokenId;
    }

    /**
     * Holds the IAlivcMessageCenterNotifyListener passed to setMessageCenterListener; a later call
     * replaces it, and the setter does not check for null.
     */
    private IAlivcMessageCenterNotifyListener mMessageCenterListener;

    public IAlivcMessageCenterNotifyListener getMessageCenterListener() {
        return mMessageCenterListener;
    }

    public void setMessageCenterListener(IAlivcMessageCenterNotifyListener messageCenterListener) {
        this.mMessageCenterListener = messageCenterListener;
    }

    @Override
    public AlivcLiveServiceType getServiceType() {
        return AlivcLiveServiceType.ALIVC_MESSAGE;
    }
}
