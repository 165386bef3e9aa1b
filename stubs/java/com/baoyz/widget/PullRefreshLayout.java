// Stand-in for com.baoyz.widget.PullRefreshLayout (baoyz PullRefreshLayout, not served by any
// registry): a layout around one scrolling child that the user pulls down to
// refresh. Built on AndroidX SwipeRefreshLayout, which has the same gesture and spinner; the
// library's own listener type and setRefreshing are kept.
package com.baoyz.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

public class PullRefreshLayout extends SwipeRefreshLayout {

    public PullRefreshLayout(Context context) {
        super(context);
    }

    public PullRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Called when the user has pulled far enough to refresh. */
    public void setOnRefreshListener(final OnRefreshListener listener) {
        super.setOnRefreshListener(listener == null ? null : new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                listener.onRefresh();
            }
        });
    }

    public interface OnRefreshListener {
        void onRefresh();
    }
}
