/*
 * Same shape as RefreshViewPagerList, but its list holds WallPaperBean groups. index, list and
 * isBack are fixed at construction, and the list is kept by reference, not copied.
 */
package com.calverio.life.eventbus;

import com.calverio.life.bean.WallPaperBean;

import java.util.List;

public class WallPaperRefreshViewPagerList {

    private int index;
    private List<WallPaperBean> newWallList;
    private boolean isBack;

    public WallPaperRefreshViewPagerList(int index,List<WallPaperBean> newWallList,boolean isBack){
        this.index=index;
        this.newWallList=newWallList;
        this.isBack=isBack;
    }

    public int getIndex() {
        return index;
    }
    public List<WallPaperBean>getNewWallList(){
        return newWallList;
    }
    public boolean isBack(){
        return isBack;
    }
}
