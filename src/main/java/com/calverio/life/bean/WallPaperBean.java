/*
 * Groups wallpaper entries under a group id; the nested class holds each entry's id, title and two
 * image strings, and both classes are Serializable so a whole group with its list can be
 * serialized.
 */
package com.calverio.life.bean;

import java.io.Serializable;
import java.util.List;

public class WallPaperBean implements Serializable {

    public String groupId;
    public List<WallpaperViewsBean> wallpaperViews;

    public static class WallpaperViewsBean implements Serializable{
        public String bigImg;
        public String id;
        public String snapImg;
        public String title;
    }
}
