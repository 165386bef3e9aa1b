/*
 * Holds one comment in private fields that are reached only through getters and setters. The
 * comment's writer and the user it is addressed to are both held as UserModel. The flags isAppoint
 * and recommend are ints, 0 in the sample, not booleans. createDate stays a String in the sample's
 * text format and is never parsed into a date.
 */
package com.calverio.life.bean;

import com.calverio.life.model.UserModel;

public class CommentArticleModel {

    /**
     * appointNum : 0
     * bbsId : string
     * content : string
     * createDate : 2016-01-29 11:19:00.946
     * id : string
     * isAppoint : 0
     * recommend : 0
     * toUser : {"atUserId":"string","atUserImage":"string","atUserName":"string"}
     * writer : {"userId":"string","userImage":"string","userName":"string"}
     */

    private int appointNum;
    private String bbsId;
    private String content;
    private String createDate;
    private String id;
    private int isAppoint;
    private int recommend;
    /**
     * Both UserModel fields stay null until set, and toString then prints them as null.
     */
    private UserModel toUser;
    private UserModel writer;

    public int getAppointNum() {
        return appointNum;
    }

    public void setAppointNum(int appointNum) {
        this.appointNum = appointNum;
    }

    /**
     * Returns the raw int flag, not a boolean.
     */
    public int getIsAppoint() {
        return isAppoint;
    }

    public void setIsAppoint(int isAppoint) {
        this.isAppoint = isAppoint;
    }

    public int getRecommend() {
        return recommend;
    }

    public void setRecommend(int recommend) {
        this.recommend = recommend;
    }

    public String getBbsId() {
        return bbsId;
    }

    public void setBbsId(String bbsId) {
        this.bbsId = bbsId;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getCreateDate() {
        return createDate;
    }

    public void setCreateDate(String createDate) {
        this.createDate = createDate;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public UserModel getToUser() {
        return toUser;
    }

    public void setToUser(UserModel toUser) {
        this.toUser = toUser;
    }

    public UserModel getWriter() {
        return writer;
    }

    public void setWriter(UserModel writer) {
        this.writer = writer;
    }

    @Override
    public String toString() {
        // appointNum is wrapped in quotes even though it is an int, while isAppoint and recommend
        // are not. With appointNum 3 and bbsId b1 the output starts
        // CommentArticleModel{appointNum='3', bbsId='b1'.
        return "CommentArticleModel{" +
                "appointNum='" + appointNum + '\'' +
                ", bbsId='" + bbsId + '\'' +
                ", content='" + content + '\'' +
                ", createDate='" + createDate + '\'' +
                ", id='" + id + '\'' +
                ", isAppoint=" + isAppoint +
                ", recommend=" + recommend +
                ", toUser=" + toUser +
                ", writer=" + writer +
                '}';
    }
}
