/*
 * Serializable row of the tribe discovery list: an id and the post's image list, kept in plain
 * fields behind getters and setters.
 */
package com.calverio.life.bean;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 部落发现列表项.
 */
public class TribeFind implements Serializable {

    private String id;
    /** 帖子图片，列表格子显示第一张（与 TribeLike.imageList 同名） */
    private ArrayList<String> imageList;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    /**
     * Hands back the held list itself, not a copy; null until set.
     */
    public ArrayList<String> getImageList() {
        return imageList;
    }

    public void setImageList(ArrayList<String> imageList) {
        this.imageList = imageList;
    }

}
