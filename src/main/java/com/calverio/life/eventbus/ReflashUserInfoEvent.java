/*
 * Holds one message string, set once by the constructor and read back through getMsg.
 */
package com.calverio.life.eventbus;

/**
 * 刷新用户信息
 */
public class ReflashUserInfoEvent {

    private String mMsg;

    public ReflashUserInfoEvent(String msg) {
        this.mMsg = msg;
    }

    public String getMsg() {
        return this.mMsg;
    }
}
