package com.calverio.life.bean;

import java.io.Serializable;

public class MyActivityBean implements Serializable{


    /**
     * activityGroupId : string
     * title : string
     * coverImg : string
     * startTimestamp : string
     * status : 0
     * statusName : string
     * customerId : string
     * area : string
     * signupCardImg : string
     * paymentNo : string
     */

    public String activityGroupId;
    public String title;
    public String coverImg;
    public String startTimestamp;
    /**
     * status is an int while statusName carries its display text; an unset status reads as 0.
     */
    public int status;
    public String statusName;
    public String customerId;
    public String area;
    public String signupCardImg;
    public String paymentNo;

}
