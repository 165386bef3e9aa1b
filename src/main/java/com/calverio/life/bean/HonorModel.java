package com.calverio.life.bean;

import java.io.Serializable;

/**
 * 用户获得的荣誉 (我的荣誉列表的一行): its name, what it was given for and when.
 */
public class HonorModel implements Serializable {

    private String name;
    private String desc;
    private String createDate;

    public String getName() {
        return name;
    }

    public String getDesc() {
        return desc;
    }

    public String getCreateDate() {
        return createDate;
    }
}
