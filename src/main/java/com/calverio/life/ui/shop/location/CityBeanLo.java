/*
 * Plain data holder with four public string fields and no behaviour.
 */
package com.calverio.life.ui.shop.location;

/**
 * 定位模型类
 */
public class CityBeanLo {
    public String f;
    public String g;
    public String n;
    public String s;

}
