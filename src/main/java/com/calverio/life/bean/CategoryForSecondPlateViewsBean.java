/*
 * Holds one category entry with image, name and id, listed by HomeBean's second plate view.
 */
package com.calverio.life.bean;

public class CategoryForSecondPlateViewsBean {


    /**
     * name : 图片片
     * id : 722236a5-aa44-4923-9b04-5717fb24a522
     */

    public String img;
    public String name;
    public String id;
}
