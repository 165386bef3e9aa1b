/*
 * Immutable event carrying one message string, which is given to the constructor and read back
 * with getMsg; it has no other state.
 */
package com.calverio.life.eventbus;

/**
 * @description:社区帖子删除完成之后，刷新我个人页面的社区个数
 **/
public class DeleteCommunityEvent {
    private String  mMsg;
    public DeleteCommunityEvent(String msg){
        this.mMsg=msg;
    }
    public String getMsg(){
        return mMsg;
    }
}
