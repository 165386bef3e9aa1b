/*
 * Declares a single callback, onTabReselect, that takes no arguments and returns nothing.
 */
package com.calverio.life.interf;

public interface OnTabReselectListener {
    public void onTabReselect();
}
