/*
 * Holds a push type text, a long time and a loginOut flag.
 */
package com.calverio.life.bean;

import java.io.Serializable;

public class XGBean implements Serializable {
    public String pushType;
    public long time;
    public boolean loginOut;

}
