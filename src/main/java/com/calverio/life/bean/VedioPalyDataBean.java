/*
 * Carries playback data as public fields, namely several string values, an int playFlag and a
 * trial video url, with an empty constructor.
 */
package com.calverio.life.bean;

import java.io.Serializable;

public class VedioPalyDataBean implements Serializable {


    public String stsId;
    public String authInfo;
    public String stsToken;
    public String stsKey;
    public String region;
    public String vid;

    public String playAuth;
    public int playFlag;
    public String tryPlayVideoUrl;

    public VedioPalyDataBean() {
    }

}
