/*
 * Holds one banner entry for the wallpaper screen's header gallery; the fragment reads only imgUrl
 * from it, turning each entry's image address into one gallery slide.
 */
package com.calverio.life.ui.wallpaper.bean;

public class WallpaperHeadMapBean {

    /**{"beginDate":"","isUse":1,
     * "name":"144","endDate":"","fnCreateDate":"2015-10-08 16:11:14","fnId":"4fd6a862e0ad4602902464146d825d60","sequence":144,"fnIdentity":1}*/

    public String imgUrl;
    public String beginDate;
    public int isUse;
    public String endDate;
    public String fnCreateDate;
    public String fnId;
    public String name;
    public int sequence;
    public int fnIdentity;
}
