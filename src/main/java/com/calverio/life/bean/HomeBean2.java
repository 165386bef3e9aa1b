/*
 * Holds the home page data as four sections, each a view bean with a display name and a list of
 * items of its own type: articles, categories, wallpapers and a waterfall of articles. Callers
 * read a section field and then its list. A section or list that is never set stays null, so each
 * level needs a null check. The class has only public fields and no methods.
 */
package com.calverio.life.bean;

import java.util.List;

public class HomeBean2 {

	public HomeBean2.CommunityHomePageFirstPlateViewBean communityHomePageFirstPlateView;
	public HomeBean2.CommunityHomePageSecondPlateViewBean communityHomePageSecondPlateView;
	public HomeBean2.CommunityHomePageThirdPlateViewBean communityHomePageThirdPlateView;
	public HomeBean2.CommunityHomePageWaterFallPlateViewBean communityHomePageWaterFallPlateView;

	public static class CommunityHomePageFirstPlateViewBean {
		/**
		 * Each item's id is an int while articleId is a String; the two are kept as distinct
		 * fields.
		 */
		public List<HomeBean2.CommunityHomePageFirstPlateViewBean.ArticleForFirstPlateViewsBean> articleForFirstPlateViews;
		public String name;

		public static class ArticleForFirstPlateViewsBean {
			public String articleId;
			public String cnName;
			public String detailUrl;
			public String enName;
			public int id;
			public String imgUrl;
			public String type;
		}
	}

	public static class CommunityHomePageSecondPlateViewBean {
		public String name;
		public List<HomeBean2.CommunityHomePageSecondPlateViewBean.CategoryForSecondPlateViewsBean> categoryForSecondPlateViews;

		public static class CategoryForSecondPlateViewsBean {
			public String name;
			/**
			 * The category id is a String, unlike the int id of first-section articles.
			 */
			public String id;
			public String img;
		}
	}

	public static class CommunityHomePageThirdPlateViewBean {
		public String name;
		public List<HomeBean2.CommunityHomePageThirdPlateViewBean.WallpaperForThirdPlateViewsBean> wallpaperForThirdPlateViews;

		public static class WallpaperForThirdPlateViewsBean {
			public String imgUrl;
			public String groupId;
		}
	}

	public static class CommunityHomePageWaterFallPlateViewBean {
		public List<HomeBean2.CommunityHomePageWaterFallPlateViewBean.ArticleForWaterFallPlateViewsBean> articleForWaterFallPlateViews;
		public String name;

		public static class ArticleForWaterFallPlateViewsBean {
			public String cateName;
			public String id;
			public String coverImg;
			public String detailUrl;
			public String name;
			/**
			 * readCount is an int, so it defaults to 0 when no value is set.
			 */
			public int readCount;
		}
	}
}
