package com.calverio.life.bean;

/**
 * One wallpaper: its image URL and the id of the group it sits in.
 */
public class HomeBean2$CommunityHomePageThirdPlateViewBean$WallpaperForThirdPlateViewsBean {
	public String imgUrl;
	public String groupId;
}
