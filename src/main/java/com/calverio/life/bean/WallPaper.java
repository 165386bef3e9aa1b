/*
 * Holds one wallpaper entry with an id, a title, a big and a snap image url, and a new flag,
 * behind plain getters and setters.
 */
package com.calverio.life.bean;

import java.io.Serializable;

public class WallPaper implements Serializable {
    private String bigImg ;
    private String id ;
    private boolean isNew ;
    private String snapImg ;
    private String title ;

    public String getBigImg() {
        return bigImg;
    }

    public String getId() {
        return id;
    }

    public String getSnapImg() {
        return snapImg;
    }

    public String getTitle() {
        return title;
    }

    public boolean isNew() {
        return isNew;
    }

    public void setBigImg(String bigImg) {
        this.bigImg = bigImg;
    }

    public void setId(String id) {
        this.id = id;
    }

    /**
     * setNew writes the isNew flag read by isNew(), and a new instance reads false until this
     * setter runs.
     */
    public void setNew(boolean aNew) {
        isNew = aNew;
    }

    public void setSnapImg(String snapImg) {
        this.snapImg = snapImg;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
