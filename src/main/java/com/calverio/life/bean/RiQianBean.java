package com.calverio.life.bean;

/**
 * checkInAlert is a Boolean, so a null value throws NullPointerException when unboxed in a
 * condition.
 */
public class RiQianBean {
    // 是否需要签到 true：需要 false：不需要
    public Boolean checkInAlert;
    // 背景大图
    public String coverImage;
            // 签到页标题
    public String checkInTitle;
            // 分享标题
    public String shareTitle;
            // 分享小图
    public String shareIcon;
            // 分享大图
    public String shareImage;
        // 描述
    public String shareDescription;
}
