/*
 * Serializable holder for one ad slot with getters only; no setter or constructor assigns the
 * fields, so they stay null unless deserialization fills them. Getters return the strings exactly
 * as stored.
 */
package com.calverio.life.bean;

import java.io.Serializable;

/**
 * 广告位. linkType/viewType/tagType 决定点击后打开的页面, linkId/linkGroupId/linkUrl 为目标.
 */
public class ADModel implements Serializable {

    private String title;
    private String imageUrl;
    private String url;
    private String type;
    /**
     * The selector fields are all strings, so a missing value reads as null rather than 0.
     */
    private String tagType;
    private String linkType;
    private String viewType;
    private String linkId;
    private String linkGroupId;
    private String linkUrl;

    public String getTitle() {
        return title;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getUrl() {
        return url;
    }

    public String getType() {
        return type;
    }

    public String getTagType() {
        return tagType;
    }

    public String getLinkType() {
        return linkType;
    }

    public String getViewType() {
        return viewType;
    }

    public String getLinkId() {
        return linkId;
    }

    public String getLinkGroupId() {
        return linkGroupId;
    }

    public String getLinkUrl() {
        return linkUrl;
    }
}
