/*
 * Same fields as TowClassify without the selection flag, and with the picture typed as a String.
 */
package com.calverio.life.bean;

public class TowClassifyAll {
    public String fnName;
    public String fnPic;
    public String itemId;
}
