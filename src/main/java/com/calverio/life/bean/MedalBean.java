/*
 * Describes one medal a user holds, using public fields read and written directly; only
 * medalCaption and usable also have accessors.
 */
package com.calverio.life.bean;

import java.io.Serializable;

public class MedalBean implements Serializable {
    public int id;
    /**
     * usable is a primitive boolean and reads false until set.
     */
    public boolean usable;
    public int medalId;
    public String attachIntId;
    public String obtainDate;
    public String medalCaption;
    public String medalDetails;
    public String medalIconUrl;
    public int medalType;

    public String getMedalCaption() {
        return medalCaption;
    }

    public boolean isUsable() {
        return usable;
    }

    public void setMedalCaption(String medalCaption) {
        this.medalCaption = medalCaption;
    }

    public void setUsable(boolean usable) {
        this.usable = usable;
    }
}
