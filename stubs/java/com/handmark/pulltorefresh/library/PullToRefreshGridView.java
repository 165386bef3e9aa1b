// Stand-in for Android-PullToRefresh (com.handmark.pulltorefresh.library, a fork with
// PullToRefreshListView2 / PullToRefreshStaggeredGridView), which Maven Central does not serve.
// Only what the project calls; written from the callers.
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import android.widget.GridView;

public class PullToRefreshGridView extends PullToRefreshAdapterViewBase<GridView> {

    public PullToRefreshGridView(Context context) {
        super(context);
    }

    public PullToRefreshGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** The wrapped GridView takes the attributes given to this view in the layout. */
    @Override
    protected GridView createRefreshableView(Context context, AttributeSet attrs) {
        GridView view = new GridView(context, attrs);
        view.setId(View.generateViewId());
        return view;
    }
}
