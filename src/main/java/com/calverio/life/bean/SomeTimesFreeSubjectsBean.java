/*
 * Public-field record of one subject's access state, teacher details, video sizes, counts and
 * price. Its one helper formats a price to two decimals.
 */
package com.calverio.life.bean;

import java.text.DecimalFormat;

public class SomeTimesFreeSubjectsBean {
    public int assignmentCount;
    public String videoUrl; //videoUrl	string	视频链接
    public String loginMsg1;//loginMsg1	string	登录界面提示语
    /**
     * These Boolean wrappers stay null when unset. The primitive isBuy defaults to false, and it
     * is a field separate from buy.
     */
    public Boolean isComplete;
    public String loginMsg;//loginMsg	string	点击“继续学习”时提示语
    public Boolean vip;
    public Boolean buy;
    public boolean isBuy;
    public Boolean login;
    public Boolean someTimesFree;//someTimesFree	boolean	是否限时免费
    public Boolean userLock;
    public int type;
    public String coverImage;
    public String tipTextSell;
    public String caption;
    public String title;
    public String expireTime;//到期时间
    public String teacherTitle;
    public String teacher;
    public String teacherHonor;
    public double price;
    public long ldSize;
    public long sdSize;
    public String subjectId;
    public long readCount;
    public String id;
    public String typeName;
    public String varReadCount;
    public String content;

    public String purchaseVideoBtn;
    public String expirationTime;

    public String popupTipTextVideo;
    public String popupTipTextMembership;

    public String teacherIcon;
    public String imgUrl;
    public String teacherIntro;
    public int teacherId;

    /**
     * Formats the argument, not the price field, with the pattern 0.00. For example, 9.5 gives
     * 9.50 and 12 gives 12.00. Rounding uses DecimalFormat's default HALF_EVEN mode, and the
     * decimal separator follows the default locale.
     */
    public String getPrice(double price) {
        DecimalFormat df = new DecimalFormat("0.00");
        return df.format(price);
    }

}
