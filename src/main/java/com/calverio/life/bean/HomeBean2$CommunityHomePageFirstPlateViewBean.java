package com.calverio.life.bean;

import java.util.List;

/**
 * First plate: a title plus its article list, which is null until assigned.
 */
public class HomeBean2$CommunityHomePageFirstPlateViewBean {
	public List<HomeBean2$CommunityHomePageFirstPlateViewBean$ArticleForFirstPlateViewsBean> articleForFirstPlateViews;
	public String name;
}
