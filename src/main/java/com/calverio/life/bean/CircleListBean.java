package com.calverio.life.bean;

import java.io.Serializable;
import java.util.List;

public class CircleListBean implements Serializable{
    /**
     * commentCount : 2
     * collect : false
     * appointCount : 5
     * createDate : 1487905827000
     * hotTalk : false
     * id : 5c4d8390-eba2-4bb6-b27d-8ccc9a79ade8
     * collectCount : 3
     * recommend : false
     * title : 我是一个详情哟
     * appoint : false
     * content : 这是专区列表中的一个卡片详情，看清楚啊
     */

    public int commentCount;
    public Boolean collect;
    public int appointCount;
    public String createDate;
    public Boolean hotTalk;
    public String id;
    public int collectCount;
    public BbsAuthorBean bbsAuthor;
    public Boolean recommend;
    public String title;
    public Boolean appoint;
    public String content;
    public List<String> imgList;
    /**
     * type is not in the sample above, and as an int it reads 0 when absent.
     */
    public int type;
    
    /**
     * These setters flip only the flags. collectCount and appointCount stay unchanged.
     */
    public void setCollect(Boolean collect) {
        this.collect = collect;
    }

    public void setAppoint(Boolean appoint) {
        this.appoint = appoint;
    }

    /**
     * This class is Serializable, so an instance with bbsAuthor set can be serialized.
     */
    public static class BbsAuthorBean implements Serializable {

        public String auth;
        public String customerId;
        public String headImg;
        public String signature;
        public String userName;
    
    }
}
