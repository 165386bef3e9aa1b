/*
 * Serializable pair of a title and an image URL, held in public fields that the constructor fills.
 */
package com.calverio.life.bean;

import java.io.Serializable;

public class ActInfoBannerImgBean implements Serializable {

    public String title;

    public String imageUrl;

    public ActInfoBannerImgBean(String title, String imageUrl) {
        this.title = title;
        this.imageUrl = imageUrl;
    }
}
