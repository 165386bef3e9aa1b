/*
 * Carries either a category or an article card in one shape, so for any item only the fields of
 * its own kind are filled and the rest stay null or 0.
 */
package com.calverio.life.bean;

import java.io.Serializable;

/**
 * 专题分类/瀑布流条目 (分类: id, name; 文章: coverImg, cateName, readCount, isVideo, detailUrl).
 * width/height 是封面图的宽高, 由客户端取图片信息后填入.
 */
public class HomeClassifyBean implements Serializable {

    public String id;
    public String name;
    public String coverImg;
    public String cateName;
    public int readCount;
    /**
     * A Boolean wrapper, so it is null when no value was given rather than false.
     */
    public Boolean isVideo;
    public String detailUrl;
    public int height;
    /**
     * Unlike height, width is private and can only be written through setwidth.
     */
    private int width;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public int getWidth() {
        return width;
    }

    public void setwidth(int width) {
        this.width = width;
    }
}
