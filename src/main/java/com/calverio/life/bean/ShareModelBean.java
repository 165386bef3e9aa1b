/*
 * Holds everything one share needs, set and read through plain accessors; the class only stores
 * values and does not choose the share kind itself.
 */
package com.calverio.life.bean;

import java.io.Serializable;

/**
 * 分享内容 (标题 caption, 描述 details, 链接 link, 图片 image / icon); type 为 2 时按类型 2 分享, 否则按 4.
 */
public class ShareModelBean implements Serializable {

    private String caption;
    private String details;
    private String link;
    /**
     * image and icon are separate strings; nothing here picks one over the other.
     */
    private String image;
    private String icon;
    /**
     * Defaults to 0, and since only 2 selects the first kind, an unset type is shared the other
     * way, as kind 4.
     */
    private int type;

    public String getCaption() {
        return caption;
    }

    public void setCaption(String caption) {
        this.caption = caption;
    }

    public String getDetails() {
        return details;
    }

    public void setDetails(String details) {
        this.details = details;
    }

    public String getLink() {
        return link;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

}
