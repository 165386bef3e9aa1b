/*
 * Event bundling an index, a list of WallpaperMapBean and an isBack flag, all set once in the
 * constructor and exposed through getters. The list reference is stored as given, so changes the
 * sender makes to that list after posting are visible to receivers.
 */
package com.calverio.life.eventbus;

import com.calverio.life.ui.wallpaper.bean.WallpaperMapBean;

import java.util.List;

/**刷新壁纸观看的view pager*/
public class RefreshViewPagerList {
    private int index;
    private List<WallpaperMapBean> newWallList;
    private boolean isBack;

    public RefreshViewPagerList(int index,List<WallpaperMapBean> newWallList,boolean isBack){
        this.index=index;
        this.newWallList=newWallList;
        this.isBack=isBack;
    }

    public int getIndex() {
        return index;
    }
    public List<WallpaperMapBean>getNewWallList(){
        return newWallList;
    }
    public boolean isBack(){
        return isBack;
    }
}
