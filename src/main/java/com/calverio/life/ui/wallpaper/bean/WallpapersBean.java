package com.calverio.life.ui.wallpaper.bean;

import java.io.Serializable;
import java.util.List;

/**
 * One wallpaper entry. Fields mirror the keys of the sample record below. Counts and status are
 * ints even where the sample shows an empty value.
 */
public class WallpapersBean implements Serializable {


    /**
     * fnCollectionNum : 32334
     * fnTypeId : 33ca8bd1b1e2434a81c6198c8e713c5a
     * groupId :
     * snapImg :
     * fnId : 0ec1fd3085344a3ca799ee64b650c6b9
     * fnAPPDownloadNum : 0
     * fnAppReadNum : 0
     * fnReadNum :
     * fnTitle : 全新设计V1.5，心动随手拍！
     * fnShareNum : 6645
     * keyWord :
     * fnAuthor :
     * fnStatus : 2
     * guoupSequence : 0
     * fnAPPShareNum : 0
     * fnCharge : 0
     * wallpaperCircles : [{"fnId":"76e7c18fe2674d879fdd5fdcc3a90ffe","fnIdentity":1,"fnCreateDate":"2015-11-18 11:59:11","lastAdmin":"","sequence":1,"updateDate":"","name":"内容圈机制","isUse":0} ]
     * fnUpdateDate : 2015-11-18 13:24:57
     * fnIdentity : 198
     * fnDownloadNum : 0
     * fnSequence : 255
     * fnPrice : 52
     * bigImg :
     * fnCreateDate : 2015-10-26 10:09:06
     * releaseDate : 2015-11-18 00:10:01
     */

    public int fnCollectionNum;
    public String fnTypeId;
    public String groupId;
    public String snapImg;
    public String fnId;
    public int fnAPPDownloadNum;
    public int fnAppReadNum;
    public int fnReadNum;
    public String fnTitle;
    public int fnShareNum;
    public String keyWord;
    public String fnAuthor;
    public int fnStatus;
    public int guoupSequence;
    public int fnAPPShareNum;
    public String fnImg;
    public int fnCharge;
    public String fnUpdateDate;
    public int fnIdentity;
    public int fnDownloadNum;
    public int fnSequence;
    public int fnPrice;
    public String bigImg;
    public String fnCreateDate;
    public String releaseDate;
    /**
     * fnId : 76e7c18fe2674d879fdd5fdcc3a90ffe
     * fnIdentity : 1
     * fnCreateDate : 2015-11-18 11:59:11
     * lastAdmin :
     * sequence : 1
     * updateDate :
     * name : 内容圈机制
     * isUse : 0
     */

    public List<WallpaperCirclesBean> wallpaperCircles;
}
