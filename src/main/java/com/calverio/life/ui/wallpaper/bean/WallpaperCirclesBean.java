/*
 * Holds one circle entry of a wallpaper item, with public fields whose names match the keys of the
 * JSON sample below.
 */
package com.calverio.life.ui.wallpaper.bean;

import java.io.Serializable;

public class WallpaperCirclesBean implements Serializable {
    /**
     {"fnId":"76e7c18fe2674d879fdd5fdcc3a90ffe","fnIdentity":1,"fnCreateDate":"2015-11-18 11:59:11","lastAdmin":"","sequence":1,"updateDate":"","name":"内容圈机制","isUse":0} ]},
     */
    public String fnId;
    public int fnIdentity;
    public String fnCreateDate;
    public String lastAdmin;
    public int sequence;
    public String updateDate;
    public String name;
    public int isUse;
}
