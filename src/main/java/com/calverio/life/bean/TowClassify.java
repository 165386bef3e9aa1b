/*
 * Public-field holder for a name, an untyped picture value, an item id and a selection flag.
 */
package com.calverio.life.bean;

public class TowClassify {
    public String fnName;
    public boolean isSelecd;
    public Object fnPic;
    public String itemId;
}
