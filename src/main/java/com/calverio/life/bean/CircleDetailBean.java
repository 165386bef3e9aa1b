package com.calverio.life.bean;

import java.io.Serializable;
import java.util.List;

/**
 * Java serialization of this object includes bbsAuthor and talkAuthor, whose classes also implement
 * Serializable.
 */
public class CircleDetailBean implements Serializable{
    /**
     * commentCount : 2
     * collect : true
     * appointCount : 5
     * createDate : 1487905827000
     * hotTalk : false
     * id : 5c4d8390-eba2-4bb6-b27d-8ccc9a79ade8
     * subscribe : true
     * collectCount : 3
     * recommend : true
     * title : 我是一个详情哟
     * appoint : true
     * content : 这是专区列表中的一个卡片详情，看清楚啊
     */

    public int commentCount;
    public Boolean collect;
    public int appointCount;
    public String createDate;
    public Boolean hotTalk;
    public String id;
    public Boolean subscribe;
    public int collectCount;
    public BbsAuthorBean bbsAuthor;
    public Boolean recommend;
    public String title;
    public TalkAuthorBean talkAuthor;
    public Boolean appoint;
    public String content;
    /**
     * imgList is null when the payload has no imgList key, so check it before iterating.
     */
    public List<String> imgList;

    /**
     * setCollect, setAppoint and setSubscribe change only the flags. collectCount and appointCount
     * keep their old values.
     */
    public void setCollect(Boolean collect) {
        this.collect = collect;
    }

    public void setAppoint(Boolean appoint) {
        this.appoint = appoint;
    }
    public void setSubscribe(Boolean subscribe) {
        this.subscribe = subscribe;
    }

    public static class BbsAuthorBean implements Serializable {

        public String auth;
        public String customerId;
        public String headImg;
        public String signature;
        public String userName;

    }

    public static class TalkAuthorBean implements Serializable {

        public String auth;
        public String customerId;
        public String headImg;
        public String signature;
        public String userName;
    }
}
