/*
 * Holds unread counts for five message kinds, three of which are also returned by getters.
 */
package com.calverio.life.bean;

public class SysNoReadMessage {
    public int unReadAttentionCount;//未读的关注
    /**
     * The customer service and system counts have no getter, so read these fields directly.
     */
    public int unReadUserCustomerServiceNewsCount;//未读的客服消息
    public int unReadSysInformationCount;//未读的系统消息
    public int unReadCommentCount;//未读的评论
    public int unReadApointCount;//未读的报名

    public int getUnReadComment() { return unReadCommentCount; }
    public int getUnReadAppoint() { return unReadApointCount; }
    public int getUnReadAttention() { return unReadAttentionCount; }
}
