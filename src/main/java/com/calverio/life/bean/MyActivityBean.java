/*
 * Serializable list item for the user's activities. It carries two sets of fields: public fields
 * read directly, and private training-class fields exposed through getters only. Nothing in this
 * class assigns the private fields. Unless something outside this class writes them, their getters
 * return null, 0 or false.
 */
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
     * status is the numeric state and statusName its text; statusVal and statusTxt below form a
     * separate pair for the training-class entry.
     */
    public int status;
    public String statusName;
    public String customerId;
    public String area;
    public String signupCardImg;
    public String paymentNo;

    // 我的活动 (培训班) 列表项
    /** 培训班 (活动) id */
    private String trainClassId;
    /** 报名 id */
    private String trainApplyId;
    /** 发起人 id */
    private String sponsorCustomerId;
    /** 封面图 */
    private String coverImage;
    /** 开始时间 */
    private String beginTimestamp;
    /** 城市 */
    private String city;
    /** 状态值 */
    private int statusVal;
    /** 状态文字 */
    private String statusTxt;
    /** 是否已在群里 */
    private boolean inGroup;
    /** 是否显示核销卡 */
    private boolean displayApply;
    /** 是否显示进群 */
    private boolean displayGroup;
    /** 是否显示评价 */
    private boolean displayEvaluate;
    /** 联系电话 */
    private String linkTel;
    /** 咨询页地址 */
    private String askUrl;

    /**
     * The only getter over the public set; the other public fields are read directly.
     */
    public String getTitle() {
        return title;
    }

    public String getTrainClassId() {
        return trainClassId;
    }

    public String getTrainApplyId() {
        return trainApplyId;
    }

    public String getSponsorCustomerId() {
        return sponsorCustomerId;
    }

    public String getCoverImage() {
        return coverImage;
    }

    public String getBeginTimestamp() {
        return beginTimestamp;
    }

    public String getCity() {
        return city;
    }

    public int getStatusVal() {
        return statusVal;
    }

    public String getStatusTxt() {
        return statusTxt;
    }

    /**
     * Each of these booleans defaults to false, so the related flags stay off unless they are set.
     */
    public boolean isInGroup() {
        return inGroup;
    }

    public boolean isDisplayApply() {
        return displayApply;
    }

    public boolean isDisplayGroup() {
        return displayGroup;
    }

    public boolean isDisplayEvaluate() {
        return displayEvaluate;
    }

    public String getLinkTel() {
        return linkTel;
    }

    public String getAskUrl() {
        return askUrl;
    }
}
