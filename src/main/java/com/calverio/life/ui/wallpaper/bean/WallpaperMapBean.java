/*
 * Holds one group of wallpapers with its identifiers, order and use flag; the fragment passes
 * lists of these straight to its adapter.
 */
package com.calverio.life.ui.wallpaper.bean;

import java.io.Serializable;
import java.util.List;

public class WallpaperMapBean implements Serializable {


    public List<WallpapersBean> wallpapers;
    public String fnCreateDate;
    public String fnId;
    public int fnIdentity;
    public int sequence;
    public int isUse;
    public String name;


}
