package com.calverio.life.bean;

import java.io.Serializable;

/**
 * type is an int, so a missing value reads as 0 rather than null.
 */
public class ShareModel implements Serializable {
    public String message;//分享消息
    public String link;//分享链接
    public String image;//分享图片
    public String caption;//用户名称
    public int type;//用户类型
    public String icon;//用户头像
    public String details;//详情
    public String smartLinkPath;//小程序路径
    public String smartOriginId;//小程序原始ID
}
