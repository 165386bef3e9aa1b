/*
 * Holds a user's profile text, counters and flags as public fields with no methods. A new instance
 * has null strings, 0 counts and false flags.
 */
package com.calverio.life.bean;

import java.io.Serializable;

public class UserInfoBean implements Serializable {


    public String customerDesc;
    public String customerHead;
    public String customerName;
    public boolean requireCreditVerified;
    public int userActiveActivityCount;
    public int userCredit;
    public int userIntegral;
    public int userPetal;
    public int unReadInformationCount;
    public int waitPayOrderCount;
    public int waitReceiveOrderCount;
    public int waitSendOrderCount;
    public boolean isSponsor;

    public boolean accountBindStatus;
    public boolean scanQrCode;
    public boolean displayProfit;
    public boolean displayInviteJoinMember;
    public String memberDetail;

    public String bookMemberDetail;
    public String inviteJoinMemberContent;
    /**
     * vip and userWelfare are wrapper types and may be null, and unboxing a null one into a
     * boolean or int throws NullPointerException. Every other flag and count is a primitive that
     * defaults to false or 0.
     */
    public Boolean vip;
    public boolean isBookMembership;

    public Integer userWelfare;
    public int level;
    public boolean isMembership;
    public boolean isAgent;

    public String userName;
    public String headImg;
    public int theSubscribedCount;
}
