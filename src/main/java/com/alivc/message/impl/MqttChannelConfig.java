package com.alivc.message.impl;

import com.alivc.message.BaseChannelConfig;

/** What the MQTT channel needs: the IM token, the app, room and client ids, and the MQTT group. */
public class MqttChannelConfig extends BaseChannelConfig {
    public String imToken;
    public String appId;
    public String roomId;
    public String clientId;
    public String groupId;
}
