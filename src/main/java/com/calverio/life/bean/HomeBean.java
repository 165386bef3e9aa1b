/*
 * Models a community home page made of four plates, each a nested bean with a name. Only the
 * second plate's list is typed, as CategoryForSecondPlateViewsBean. The first, waterfall and third
 * plates hold their lists as plain Object, null in the sample, so a reader has to cast or inspect
 * whatever value is stored there.
 */
package com.calverio.life.bean;

import java.util.List;

public class HomeBean {

    /**
     * communityHomePageFirstPlateView : {"articleForFirstPlateViews":null,"name":"图集"}
     * communityHomePageSecondPlateView : {"name":"链接","categoryForSecondPlateViews":[{"name":"图片片","id":"722236a5-aa44-4923-9b04-5717fb24a522"}]}
     * communityHomePageWaterFallPlateView : {"articleForWaterFallPlateViews":null,"name":"瀑布流"}
     * communityHomePageThirdPlateView : {"name":"视频","wallpaperForThirdPlateViews":null}
     */

    public CommunityHomePageFirstPlateViewBean communityHomePageFirstPlateView;
    public CommunityHomePageSecondPlateViewBean communityHomePageSecondPlateView;
    public CommunityHomePageWaterFallPlateViewBean communityHomePageWaterFallPlateView;
    public CommunityHomePageThirdPlateViewBean communityHomePageThirdPlateView;

    /**
     * Its article list is typed as Object, so it can hold any value or null, as it does in the
     * sample.
     */
    public static class CommunityHomePageFirstPlateViewBean {
        /**
         * articleForFirstPlateViews : null
         * name : 图集
         */

        public Object articleForFirstPlateViews;
        public String name;
    }

    public static class CommunityHomePageSecondPlateViewBean {
        /**
         * name : 链接
         * categoryForSecondPlateViews : [{"name":"图片片","id":"722236a5-aa44-4923-9b04-5717fb24a522"}]
         */

        public String name;
        /**
         * The only typed list among the plates, and each entry carries a name, an id and an img.
         */
        public List<CategoryForSecondPlateViewsBean> categoryForSecondPlateViews;

     
    }

    public static class CommunityHomePageWaterFallPlateViewBean {
        /**
         * articleForWaterFallPlateViews : null
         * name : 瀑布流
         */

        public Object articleForWaterFallPlateViews;
        public String name;
    }

    public static class CommunityHomePageThirdPlateViewBean {
        /**
         * name : 视频
         * wallpaperForThirdPlateViews : null
         */

        public String name;
        public Object wallpaperForThirdPlateViews;
    }
}
