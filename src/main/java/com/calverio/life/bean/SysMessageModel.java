/*
 * Holds one received message with read-only getters; sender and receiver are full user objects,
 * while the linked article or post is kept only as objId.
 */
package com.calverio.life.bean;

import com.calverio.life.model.UserModel;

import java.io.Serializable;

/**
 * 系统/评论消息: sender 发送人, receiver 接收人, objId 关联对象 (文章/帖子) id.
 */
public class SysMessageModel implements Serializable {

    private String id;
    private String content;
    private String objId;
    /**
     * type and createDate are plain strings; this class does not parse or check them.
     */
    private String type;
    private String createDate;
    private String url;
    private UserModel sender;
    private UserModel receiver;

    public String getId() {
        return id;
    }

    public String getContent() {
        return content;
    }

    public String getObjId() {
        return objId;
    }

    public String getType() {
        return type;
    }

    public String getCreateDate() {
        return createDate;
    }

    public String getUrl() {
        return url;
    }

    public UserModel getSender() {
        return sender;
    }

    public UserModel getReceiver() {
        return receiver;
    }
}
