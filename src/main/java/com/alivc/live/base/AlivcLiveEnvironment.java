package com.alivc.live.base;

/**
 * Server environment: region name, live API host (lvb) and IM (MQTT) host. ENV_USERDEFINE takes
 * its hosts through the setters (AlivcInteractiveLiveRoom copies them from AlivcLiveRegion).
 */
public enum AlivcLiveEnvironment {
    ENV_SHANGHAI("cn-shanghai", "https://live.aliyuncs.com", "tcp://im.live.aliyuncs.com:1883"),
    ENV_SINGAPORE("ap-southeast-1", "https://live.ap-southeast-1.aliyuncs.com", "tcp://im.ap-southeast-1.live.aliyuncs.com:1883"),
    ENV_DAILY("daily", "https://live-daily.aliyuncs.com", "tcp://im-daily.live.aliyuncs.com:1883"),
    ENV_PRE("pre", "https://live-pre.aliyuncs.com", "tcp://im-pre.live.aliyuncs.com:1883"),
    ENV_USERDEFINE("userdefine", null, null);

    private final String mRegion;
    private String mLvbHost;
    private String mIMHost;

    AlivcLiveEnvironment(String region, String lvbHost, String imHost) {
        mRegion = region;
        mLvbHost = lvbHost;
        mIMHost = imHost;
    }

    public String getRegion() {
        return mRegion;
    }

    public String getLvbHost() {
        return mLvbHost;
    }

    public String getIMHost() {
        return mIMHost;
    }

    public void setLvbHost(String lvbHost) {
        mLvbHost = lvbHost;
    }

    public void setIMHost(String imHost) {
        mIMHost = imHost;
    }
}
