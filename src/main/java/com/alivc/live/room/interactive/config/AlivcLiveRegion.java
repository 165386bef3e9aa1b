package com.alivc.live.room.interactive.config;

/**
 * Service region of an interactive live room. REGION_USERDEFINE points at our own servers: its
 * hosts come from the system properties "alivc.lvb.host" (live API) and "alivc.im.host" (MQTT
 * broker), by default the server stand-in (reached through the app's HTTP proxy)
 * and the MQTT broker on this machine (http://live.example/live-api and tcp://127.0.0.1:1883).
 */
public enum AlivcLiveRegion {
    REGION_SHANGHAI,
    REGION_SINGAPORE,
    REGION_USERDEFINE;

    public String getUserDefineLvbHost() {
        return System.getProperty("alivc.lvb.host", "http://live.example/live-api");
    }

    public String getUserDefineIMHost() {
        return System.getProperty("alivc.im.host", "tcp://127.0.0.1:1883");
    }
}
