package com.calverio.life.bean;

import java.io.Serializable;

/**
 * Serializable twin of ShopImgDetail with the same five fields.
 */
public class ShufflingImgBean implements Serializable {
    public String title;//标题
    public String type;//类型
    public String url;//链接
    public String imageUrl;//图片
    public String jumpId;//链接id
}
