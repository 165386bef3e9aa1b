package com.calverio.life.bean;

import java.util.List;

/**
 * Third plate: a title plus its wallpaper list, which is null until assigned.
 */
public class HomeBean2$CommunityHomePageThirdPlateViewBean {
	public String name;
	public List<HomeBean2$CommunityHomePageThirdPlateViewBean$WallpaperForThirdPlateViewsBean> wallpaperForThirdPlateViews;
}
