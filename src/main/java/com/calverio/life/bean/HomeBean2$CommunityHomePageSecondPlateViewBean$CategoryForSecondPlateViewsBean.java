package com.calverio.life.bean;

/**
 * One category entry; here id is a String, unlike the int id of first-plate articles.
 */
public class HomeBean2$CommunityHomePageSecondPlateViewBean$CategoryForSecondPlateViewsBean {
	public String name;
	public String id;
	public String img;
}
