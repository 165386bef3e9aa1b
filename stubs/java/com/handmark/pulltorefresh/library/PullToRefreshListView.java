// Stand-in for Android-PullToRefresh (com.handmark.pulltorefresh.library, a fork with
// PullToRefreshListView2 / PullToRefreshStaggeredGridView), which Maven Central does not serve.
// Only what the project calls; written from the callers.
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;

import android.widget.ListView;

public class PullToRefreshListView extends PullToRefreshAdapterViewBase<ListView> {

    public PullToRefreshListView(Context context) {
        super(context);
    }

    public PullToRefreshListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** The wrapped ListView takes the attributes given to this view in the layout. */
    @Override
    protected ListView createRefreshableView(Context context, AttributeSet attrs) {
        ListView view = new ListView(context, attrs);
        view.setId(android.R.id.list);
        return view;
    }
}
