/*
 * Serializable row for one ranking entry, with public fields for the customer, the group, their
 * scores and the rank.
 */
package com.calverio.life.bean;

import java.io.Serializable;

/**
 * 榜
 */
public class BureauRankBean implements Serializable {
    public String customerId;
    public String groupId; //局id
    public String customerHead;
    public String customerNick;
    public String customerTitle;
    public String groupName;
    public String groupIcon;
    public String groupScore;
    public String branchLevel; //分局等级
    public boolean isEnterprise; //是否企业局
    public String customerAuth;
    /**
     * An int that defaults to 0 when unset, while the scores are kept as Strings.
     */
    public int rank; //第几名
    public String customerScore;
    public String customerIdentity;
}
