/*
 * Serializable record of invite and bonus fields, all public. status, per its note, says whether
 * the form can be filled in, and contents and bindInfo are string lists.
 */
package com.calverio.life.bean;

import java.io.Serializable;
import java.util.List;

public class ResearchInviteBean implements Serializable {
    public String bonusAmount;
    public Boolean status;//是否可填写
    public String rewardAmount;
    public String userHeadIcon;
    public String bonusUserName;
    public String bonusCaption;
    public String joinTime;
    public String bonusDate;
    public String bonusStatus;
    public String message;
    public String information;
    public int colorStatus;
    public List<String> contents;
    public List<String> bindInfo;
}
