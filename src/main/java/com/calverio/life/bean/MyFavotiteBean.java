/*
 * Holds one favourite or column article card; all fields are public apart from width, which has
 * accessors.
 */
package com.calverio.life.bean;

import java.io.Serializable;

/**
 * 我的收藏/专栏文章条目. width/height 是封面图的宽高, 由客户端取图片信息后填入.
 */
public class MyFavotiteBean implements Serializable {

    public String id;
    public String name;
    public String coverImg;
    public String cateName;
    public int readCount;
    public Boolean isVideo;
    public String detailUrl;
    public int height;
    private int width;

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    /**
     * height has a setter but no getter; it is read straight from the public field.
     */
    public void setHeight(int height) {
        this.height = height;
    }
}
