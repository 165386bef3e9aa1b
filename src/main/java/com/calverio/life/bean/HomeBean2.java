package com.calverio.life.bean;

/**
 * Home page payload split into four plates; any plate may be null if never assigned.
 */
public class HomeBean2 {

	public HomeBean2$CommunityHomePageFirstPlateViewBean communityHomePageFirstPlateView;
	public HomeBean2$CommunityHomePageSecondPlateViewBean communityHomePageSecondPlateView;
	public HomeBean2$CommunityHomePageThirdPlateViewBean communityHomePageThirdPlateView;
	public HomeBean2$CommunityHomePageWaterFallPlateViewBean communityHomePageWaterFallPlateView;

}
