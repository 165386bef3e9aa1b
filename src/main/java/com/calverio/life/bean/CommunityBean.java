/*
 * Models a discovery home page made of three plates, each with a Boolean show flag and a nested
 * view bean. The first plate carries two titles and a hot-talk list. The second carries a title
 * and a list of active people with their subscribe state, and the third carries only a title. The
 * show flags are Boolean wrappers, so unboxing one into a boolean throws NullPointerException when
 * it is null.
 */
package com.calverio.life.bean;

import java.util.List;

public class CommunityBean {

    /**
     * discoveryHomePageThirdPlateView : {"title":"更多"}
     * discoveryHomePageFirstPlateView : {"secondTitle":"点子","hotTalkList":[{"id":56,"title":"最in点子更多>"}],"firstTitle":"潮流"}
     * showSecondPlate : 1
     * showFirstPlate : 1
     * discoveryHomePageSecondPlateView : {"title":"活跃","activePeopleList":[{"subscribeNum":0,"subscribe":false}]}
     * showThirdPlate : 1
     */

    public DiscoveryHomePageThirdPlateViewBean discoveryHomePageThirdPlateView;
    public DiscoveryHomePageFirstPlateViewBean discoveryHomePageFirstPlateView;
    public Boolean showSecondPlate;
    public Boolean showFirstPlate;
    public DiscoveryHomePageSecondPlateViewBean discoveryHomePageSecondPlateView;
    public Boolean showThirdPlate;

    public static class DiscoveryHomePageThirdPlateViewBean {
        /**
         * title : 更多
         */

        public String title;
    }

    public static class DiscoveryHomePageFirstPlateViewBean {
        /**
         * secondTitle : 点子
         * hotTalkList : [{"id":56,"title":"最in点子更多>"}]
         * firstTitle : 潮流
         */

        public String secondTitle;
        public String firstTitle;
        public List<HotTalkListBean> hotTalkList;

        /**
         * Holds one hot-talk entry, whose id is an int (56 in the sample), unlike the String ids
         * of ActivePeopleListBean.
         */
        public static class HotTalkListBean {
            /**
             * id : 56
             * title : 最in点子更多>
             */

            public int id;
            public String title;
        }
    }

    public static class DiscoveryHomePageSecondPlateViewBean {
        /**
         * title : 活跃
         * activePeopleList : [{"subscribeNum":0,"subscribe":false}]
         */

        public String title;
        public List<ActivePeopleListBean> activePeopleList;

        public static class ActivePeopleListBean {
            /**
             * subscribeNum : 0
             * subscribe : false
             */

            public String auth;
            public String id;
            public String headImg;
            public Boolean subscribe;
            /**
             * Sets only subscribe and leaves subscribeNum unchanged, so a caller that toggles the
             * subscription must adjust the count separately.
             */
            public void setSubscribe(Boolean subscribe) {
                this.subscribe = subscribe;
            }

            public String userName;
            public int subscribeNum;
        }
    }
}
