package com.calverio.life.bean;

/**
 * One article in the first plate; id is an int while articleId is a String.
 */
public class HomeBean2$CommunityHomePageFirstPlateViewBean$ArticleForFirstPlateViewsBean {
	public String articleId;
	public String cnName;
	public String detailUrl;
	public String enName;
	public int id;
	public String imgUrl;
	public String type;
}
