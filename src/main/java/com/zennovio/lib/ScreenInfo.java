/*
 * Reads the default display's pixel height once, when constructed; later changes in size or
 * orientation are not reflected.
 */
package com.zennovio.lib;

import android.app.Activity;
import android.util.DisplayMetrics;

/** The activity's screen size in pixels. */
public class ScreenInfo {

    private final int height;

    public ScreenInfo(Activity activity) {
        DisplayMetrics dm = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
        height = dm.heightPixels;
    }

    public int getHeight() {
        return height;
    }
}
