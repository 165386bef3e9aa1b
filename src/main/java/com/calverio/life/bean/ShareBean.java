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
}
