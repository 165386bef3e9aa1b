package com.calverio.life.bean;

import java.util.List;

/**
 * Waterfall plate: article list plus title; the list is null until assigned.
 */
public class HomeBean2$CommunityHomePageWaterFallPlateViewBean {
	public List<HomeBean2$CommunityHomePageWaterFallPlateViewBean$ArticleForWaterFallPlateViewsBean> articleForWaterFallPlateViews;
	public String name;
}
