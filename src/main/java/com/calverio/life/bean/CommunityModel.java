/*
 * Serializable post record; only appoint and hasAppoint have setters, so they are the only fields
 * that can change after the object is filled.
 */
package com.calverio.life.bean;

import com.calverio.life.model.UserModel;

import java.io.Serializable;

/**
 * 帖子 (社区 BBS). attachment/attachmentSnap 是以逗号分隔的图片地址 (原图/缩略图).
 */
public class CommunityModel implements Serializable {

    private String id;
    private String content;
    /**
     * Both are single strings that nothing here splits, so empty or null values reach callers as
     * they are.
     */
    private String attachment;
    private String attachmentSnap;
    private String createDate;
    private String sharePageUrl;
    private UserModel customer;
    private int appoint;
    /**
     * A primitive count that reads as 0 when absent.
     */
    private int comment;
    private boolean hasAppoint;

    public String getId() {
        return id;
    }

    public String getContent() {
        return content;
    }

    public String getAttachment() {
        return attachment;
    }

    public String getAttachmentSnap() {
        return attachmentSnap;
    }

    public String getCreateDate() {
        return createDate;
    }

    public String getSharePageUrl() {
        return sharePageUrl;
    }

    public UserModel getCustomer() {
        return customer;
    }

    public int getAppoint() {
        return appoint;
    }

    public void setAppoint(int appoint) {
        this.appoint = appoint;
    }

    public int getComment() {
        return comment;
    }

    public boolean isHasAppoint() {
        return hasAppoint;
    }

    public void setHasAppoint(boolean hasAppoint) {
        this.hasAppoint = hasAppoint;
    }
}
