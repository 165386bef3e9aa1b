/*
 * Holds one plant encyclopedia category with plain accessors; the class stores its version string
 * and update flag but does no comparison itself.
 */
package com.calverio.life.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 植物百科分类: timestamp 为版本号 (与本地记录不同时显示红点), new 是否有更新, imageList 图片.
 */
public class PlantsBean implements Serializable {

    private String id;
    private String title;
    private String timestamp;
    /**
     * The getter is isNew and the setter setNew, the JavaBean pattern for a boolean property
     * called new.
     */
    private boolean isNew;
    /**
     * May be null until set; the getter returns the stored list itself.
     */
    private List<String> imageList;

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

    public String getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(String timestamp) {
        this.timestamp = timestamp;
    }

    public boolean isNew() {
        return isNew;
    }

    public void setNew(boolean isNew) {
        this.isNew = isNew;
    }

    public List<String> getImageList() {
        return imageList;
    }

    public void setImageList(List<String> imageList) {
        this.imageList = imageList;
    }

}
