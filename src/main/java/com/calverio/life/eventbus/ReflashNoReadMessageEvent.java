/*
 * Immutable event carrying one message string, which is given to the constructor and read back
 * with getMsg; it holds nothing else.
 */
package com.calverio.life.eventbus;

/**
 * @description:进入消息，刷新消息未读的数量
 **/
public class ReflashNoReadMessageEvent {
    private String  mMsg;
    public ReflashNoReadMessageEvent(String msg){
        this.mMsg=msg;
    }
    public String getMsg(){
        return mMsg;
    }
}
