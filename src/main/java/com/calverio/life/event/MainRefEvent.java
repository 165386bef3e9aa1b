/*
 * Holds a boolean ref flag and an int item. The one-argument constructor leaves item at 0, and the
 * two-argument one sets both. Either field can be changed later through its setter.
 */
package com.calverio.life.event;

public class MainRefEvent {
    private boolean ref;
    private int item;

    public int getItem() {
        return item;
    }

    public boolean isRef() {
        return ref;
    }

    public void setItem(int item) {
        this.item = item;
    }

    public void setRef(boolean ref) {
        this.ref = ref;
    }

    public MainRefEvent(boolean isref) {
        this.ref = isref;
    }

    public MainRefEvent(boolean isref, int item) {
        this.ref = isref;
        this.item = item;
    }
}
