// Stand-in for baoyz SwipeMenuListView (com.baoyz.swipemenulistview), which Maven Central does
// not serve. Only what the project calls; written from the callers.
package com.baoyz.swipemenulistview;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

/** The buttons shown when a row is swiped left. */
public class SwipeMenu {

    private final Context context;
    private final List<SwipeMenuItem> items = new ArrayList<>();
    private final int viewType;

    public SwipeMenu(Context context, int viewType) {
        this.context = context;
        this.viewType = viewType;
    }

    public void addMenuItem(SwipeMenuItem item) {
        items.add(item);
    }

    public List<SwipeMenuItem> getMenuItems() {
        return items;
    }

    /** The list adapter's view type of the row this menu belongs to. */
    public int getViewType() {
        return viewType;
    }
}
