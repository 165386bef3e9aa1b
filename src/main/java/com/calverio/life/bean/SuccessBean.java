/*
 * Groups two lists of medal records, medalList and myMedalList, that share one element type; both
 * are public fields and start as null.
 */
package com.calverio.life.bean;

import java.io.Serializable;
import java.util.List;

public class SuccessBean implements Serializable {

    public List<MedalListBean> medalList;
    public List<MedalListBean> myMedalList;

    /**
     * Each medal is Serializable so that the enclosing lists can be written with the outer object.
     * Only usable and medalCaption have accessors; every other field is read and written directly.
     */
    public static class MedalListBean implements Serializable {

        public String attachCaption;
        public String attachIntId;
        public int id;
        public String medalCaption;
        public String medalDetails;
        public String medalIconUrl;
        public int medalId;
        public int medalType;
        public String obtainDate;
        public boolean usable;

        public boolean isUsable() {
            return usable;
        }

        public String getMedalCaption() {
            return medalCaption;
        }

        public void setMedalCaption(String medalCaption) {
            this.medalCaption = medalCaption;
        }

        public void setUsable(boolean usable) {
            this.usable = usable;
        }
    }
}
