/*
 * Contract for fragments: set up views from a given root view, then load data.
 */
package com.calverio.life.interf;

import android.view.View;

public interface BaseFragmentInterface {
    public void initView(View v);
    public void initData();
}
