/*
 * Holds one comment with its author nested in AuthorViewBean. Both are Serializable, so a comment
 * serializes together with its author.
 */
package com.calverio.life.bean;

import java.io.Serializable;

public class CircleCommentBean implements Serializable{
    /**
     * createDate : 1487581324000
     * recommend : false
     * type : 1
     * appointCount : 4
     * content : 哈哈哈哈
     * king : false
     * commentId : 1f3d95d9-316c-4a30-841c-bd009e82eb29
     * appoint : false
     */

    public String createDate;
    public Boolean recommend;
    public String toUserName;
    public int type;
    public int appointCount;
    public AuthorViewBean authorView;
    public String content;
    public Boolean king;
    public String commentId;
    public Boolean appoint;

    /**
     * The only setter here. It changes the appoint flag alone and leaves appointCount as it is, so
     * a caller that toggles the flag must update the count itself.
     */
    public void setAppoint(Boolean appoint) {
        this.appoint = appoint;
    }

    public static class AuthorViewBean implements Serializable{

        public String customerId;
        public String userName;
        public String headImg;
        public String auth;
        public String signature;
  
    }
}
