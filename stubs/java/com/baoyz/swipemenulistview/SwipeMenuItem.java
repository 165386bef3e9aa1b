// Stand-in for baoyz SwipeMenuListView (com.baoyz.swipemenulistview), which Maven Central does
// not serve. Only what the project calls; written from the callers.
package com.baoyz.swipemenulistview;

import android.content.Context;
import android.graphics.drawable.Drawable;

/** One button of a SwipeMenu. */
public class SwipeMenuItem {

    private final Context context;
    String title;
    int width;
    Drawable background;
    int titleColor;
    int titleSize;

    public SwipeMenuItem(Context context) {
        this.context = context;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    /** Width in pixels. */
    public void setWidth(int width) {
        this.width = width;
    }

    public void setBackground(Drawable background) {
        this.background = background;
    }

    public void setTitleColor(int color) {
        this.titleColor = color;
    }

    /** Text size in sp. */
    public void setTitleSize(int size) {
        this.titleSize = size;
    }
}
