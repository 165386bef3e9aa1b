/*
 * Holds one comment or reply as two user id and name pairs plus the text, with plain accessors and
 * no checks.
 */
package com.calverio.life.bean;

import java.io.Serializable;

/**
 * 帖子评论 / 回复: userName 回复 toUserName 的内容.
 */
public class ReplyInfo implements Serializable {

    private String userId;
    private String userName;
    /**
     * The addressee pair; each id is stored separately from its name, so nothing here keeps an id
     * and its name in step.
     */
    private String toUserId;
    private String toUserName;
    /**
     * Stored as given, with no length or empty check.
     */
    private String content;

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getToUserId() {
        return toUserId;
    }

    public void setToUserId(String toUserId) {
        this.toUserId = toUserId;
    }

    public String getToUserName() {
        return toUserName;
    }

    public void setToUserName(String toUserName) {
        this.toUserName = toUserName;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

}
