// Stand-in for Android-PullToRefresh (com.handmark.pulltorefresh.library, a fork with
// PullToRefreshListView2 / PullToRefreshStaggeredGridView), which Maven Central does not serve.
// Only what the project calls; written from the callers.
package com.handmark.pulltorefresh.library;

/** The header/footer text of a PullToRefresh view (getLoadingLayoutProxy). */
public interface ILoadingLayout {
    void setLastUpdatedLabel(CharSequence label);
}
