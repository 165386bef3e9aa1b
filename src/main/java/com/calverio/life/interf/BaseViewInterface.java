/*
 * Contract for screens: fetch network data, then set up views, data and listeners.
 */
package com.calverio.life.interf;

public interface BaseViewInterface {
    public void requestDataFromNet();
    public void initView();
    public void initData();
    public void initListeners();
}
