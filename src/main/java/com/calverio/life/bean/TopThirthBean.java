/*
 * Holds one notice item's title, image, content and its read and join counts.
 */
package com.calverio.life.bean;

//公告实体

public class TopThirthBean {
    public String  id;
    public String  title;
    public String  imgUrl;
    public String  content;
    public int  readCount;//阅读次数
    public int  joinCount;//参与人数
}
