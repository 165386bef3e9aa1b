/*
 * Holds one message-centre entry as public fields plus getters; type is an int and extras a plain
 * string, both passed on as given.
 */
package com.calverio.life.bean;

import java.io.Serializable;

/**
 * 消息中心的一条消息 (评论/点赞/订阅/系统). author 为触发消息的用户, objId 为关联对象 id.
 */
public class UserUnReadMessageBean implements Serializable {

    public String id;
    public String objId;
    public String content;
    public int type;
    public String createDate;
    public String url;
    public String extras;
    /**
     * Null when no author was given.
     */
    public AuthorBean author;

    public String getId() {
        return id;
    }

    public String getObjId() {
        return objId;
    }

    public String getContent() {
        return content;
    }

    public int getType() {
        return type;
    }

    public String getCreateDate() {
        return createDate;
    }

    public String getUrl() {
        return url;
    }

    public String getExtras() {
        return extras;
    }

    /**
     * Static nested, so it is built without an outer message, and Serializable so the author
     * travels with it.
     */
    public static class AuthorBean implements Serializable {
        public String customerId;
        public String userName;
        public String headImg;
        public String auth;
    }
}
