package com.calverio.life.bean;

import java.util.List;

/**
 * Second plate: a title plus its category list, which is null until assigned.
 */
public class HomeBean2$CommunityHomePageSecondPlateViewBean {
	public String name;
	public List<HomeBean2$CommunityHomePageSecondPlateViewBean$CategoryForSecondPlateViewsBean> categoryForSecondPlateViews;
}
