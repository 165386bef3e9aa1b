/*
 * Holds the banner list and category list for the top of the lecture home page, both filled
 * through setters.
 */
package com.calverio.life.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * 类描述 听见讲座首页轮播图及菜单
 */
public class BookMeetHeadBean {

    private ArrayList<BannerBean> bannerList;
    private List<MainCategory> categoryList;

    public ArrayList<BannerBean> getBannerList() {
        return bannerList;
    }

    public List<MainCategory> getCategoryList() {
        return categoryList;
    }

    /**
     * Takes an ArrayList, while the category setter accepts any List.
     */
    public void setBannerList(ArrayList<BannerBean> bannerList) {
        this.bannerList = bannerList;
    }

    public void setCategoryList(List<MainCategory> categoryList) {
        this.categoryList = categoryList;
    }
}
