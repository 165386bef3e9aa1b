package com.calverio.life.bean;

import java.io.Serializable;

public class CollectPostedBean implements Serializable {

    /**
     * title : 咔咔咔咔聚到了吧
     * id : 573679e3-d9dc-46e8-a867-395260f684c0
     * createDate : 1487567034000
     * type : 1
     * circleName : 周杰伦
     * content : 萨达所大所大大苏打大所大所大所
     */

    public String title;
    public String id;
    public String createDate;
    public int type;
    public String circleName;
    /**
     * imgUrl is absent from the sample and stays null when missing. createDate is a String that
     * holds epoch milliseconds in the sample.
     */
    public String imgUrl;
    public String content;
}
