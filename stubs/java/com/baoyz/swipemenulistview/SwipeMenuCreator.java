// Stand-in for baoyz SwipeMenuListView (com.baoyz.swipemenulistview), which Maven Central does
// not serve. Only what the project calls; written from the callers.
package com.baoyz.swipemenulistview;

/** Fills the menu of a row (per view type of the list adapter). */
public interface SwipeMenuCreator {
    void create(SwipeMenu menu);
}
