/*
 * Serializable holder for one group's data: names, notice text, commander details, member count
 * and limit, level and score, explanation texts, an icon, a selection flag and four BureauRankBean
 * rankings. Fields are public and read or written directly; only canModifyNotice and choose also
 * have accessors.
 */
package com.calverio.life.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 局信息
 */
public class BureauBean implements Serializable {
    public String bannerUrl;
    public String name;
    public String notice;
    public String noticeNoPassReason;
    public String termOfValidity;
    public String createUrl;
    /**
     * Boolean wrappers such as this one, bindStatus and canModifyNotice stay null unless set, and
     * unboxing a null into a boolean throws a NullPointerException.
     */
    public Boolean isCommander;
    public String commander;
    public String commanderNo;
    public String commanderId;
    public Boolean bindStatus;
    public int totalMemberCount;//当前入局人数
    public int totalMemberLimit;//最大入局人数
    public String rcbId;//id
    public String signImgUrl; //证书链接
    public String pageHeaderImgUrl; //首页头图
    public String agreementName; //入局协议名称
    public boolean isMaxLevel;
    public int level;
    public int upgradeLevelScore;
    public int waitJoin;
    public String enterpriseVerTip; //企业认证横幅提示
    public int type;//局类型
    public String price;
    public String explainDesc;
    public String explainFirstTitle;
    public String explainSecondTitle;
    public List<String> firstExplains;
    public List<String> secondExplains;
    public String firstCue;
    public String secondCue;
    public Boolean canModifyNotice;
    public String icon;//头像
    public boolean choose;//是否选中
    public BureauRankBean monthRank;//月排行榜
    public BureauRankBean totalRank;//总排行榜
    public BureauRankBean userMonthRank;
    public BureauRankBean userTotalRank;
    public List<String> bedges;

    /**
     * Sets only icon and choose; every other field keeps its Java default.
     */
    public BureauBean(String icon, boolean choose) {
        this.icon = icon;
        this.choose = choose;
    }

    public void setChoose(boolean choose) {
        this.choose = choose;
    }

    public Boolean getCanModifyNotice() {
        return canModifyNotice;
    }

    public void setCanModifyNotice(Boolean canModifyNotice) {
        this.canModifyNotice = canModifyNotice;
    }
}
