/*
 * Serializable bean with a getter and a setter for each field and no other logic.
 */
package com.calverio.life.bean;

import java.io.Serializable;

/**
 * 轮播图 / 分享会推荐项.
 */
public class BannerBean implements Serializable {

    private String id;
    private String title;
    private String imageUrl;
    /**
     * Kept separately from imageUrl, and neither getter falls back to the other.
     */
    private String coverImage;
    private String teacher;
    /**
     * Stored as text; nothing here parses it into a time.
     */
    private String beginTimestamp;
    /**
     * A free-form string; nothing here limits its values.
     */
    private String type;
    /**
     * A primitive int, so an absent value reads as 0 and cannot be told apart from an explicit 0.
     */
    private int labelVal;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getCoverImage() {
        return coverImage;
    }

    public void setCoverImage(String coverImage) {
        this.coverImage = coverImage;
    }

    public String getTeacher() {
        return teacher;
    }

    public void setTeacher(String teacher) {
        this.teacher = teacher;
    }

    public String getBeginTimestamp() {
        return beginTimestamp;
    }

    public void setBeginTimestamp(String beginTimestamp) {
        this.beginTimestamp = beginTimestamp;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public int getLabelVal() {
        return labelVal;
    }

    public void setLabelVal(int labelVal) {
        this.labelVal = labelVal;
    }

}
