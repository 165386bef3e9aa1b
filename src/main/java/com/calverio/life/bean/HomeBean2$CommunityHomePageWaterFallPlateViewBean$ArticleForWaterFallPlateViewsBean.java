package com.calverio.life.bean;

public class HomeBean2$CommunityHomePageWaterFallPlateViewBean$ArticleForWaterFallPlateViewsBean {
	public String cateName;
	public String id;
	public String coverImg;
	public String detailUrl;
	public String name;
	/**
	 * Primitive, so an unset read count shows as 0, never null.
	 */
	public int readCount;
}
