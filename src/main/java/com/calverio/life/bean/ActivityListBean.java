/*
 * Serializable activity record with public fields; only id has a getter.
 */
package com.calverio.life.bean;

import java.io.Serializable;

/**
 * 活动 (列表项与详情).
 * status: 1 报名中, 3 已结束 (其余见 statusName); alreadyFull 名额已满; signupStatus 可否报名.
 */
public class ActivityListBean implements Serializable {

    public String id;
    public String title;
    public String coverImg;
    public String area;
    public String startTimestamp;
    public int originPrice;
    public int discountPrice;
    public int status;
    public String statusName;
    /**
     * These Boolean wrappers are null when the value is absent, and unboxing them into boolean
     * then throws NullPointerException.
     */
    public Boolean alreadyFull;
    public Boolean signupStatus;
    public String detailUrl;

    public String getId() {
        return id;
    }
}
