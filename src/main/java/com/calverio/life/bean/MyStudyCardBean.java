/*
 * Public fields for a study card view, with no accessors.
 */
package com.calverio.life.bean;

import java.io.Serializable;
import java.util.List;

public class MyStudyCardBean implements Serializable {
    public String headImg;
    public String userName;
    /**
     * vip and vipBuy are boxed Booleans that can be null, and unboxing a null one throws
     * NullPointerException.
     */
    public Boolean vip;
    public String vipCardNum;
    public String vipTime;

    public List<String> medals;

    public List<String> studyCardDesc;

    public String buyTimeDesc;
    public Boolean vipBuy;
    public String studyCardTitle;


    public String rcbBackInfo;
}
