package com.calverio.life.bean;

import java.io.Serializable;

/**
 * Share payload. desc and description are separate fields with the same label, and either may be
 * the one that is set.
 */
public class ShareBean implements Serializable{
    //分享图标
    public String icon;
    //分享图的地址
    public String shareImg;
    //点击分享跳转的地址
    public String shareUrl;
    //分享文案的标题
    public String title;
    //分享文案的描述
    public String desc;
    //分享文案的描述
    public String description;
    public String url;
    //分享标题
    public String caption;
    //分享描述
    public String details;
    //分享链接
    public String link;
    //分享内容
    public String content;
    //分享图片
    public String imgUrl;
    //分享图 (邀请卡) 序号
    public String index;
    //分享图地址
    public String image;
    //邀请卡图片地址
    public String inviteCard;
    //是否已绑定收益账户
    public boolean bindStatus;
}
