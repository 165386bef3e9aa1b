/*
 * Holds one theme's name, link, link type and image, with the goods views shown in it.
 */
package com.calverio.life.bean;

import java.util.List;

public class ShopThemeNew{
	public String themeId;
	public String themeName;
	public String themeUrl;
	public String themeUrlType;
	public String themeImg;
	public List<ThemeGoodsViewsBean> themeGoodsViews;
}
