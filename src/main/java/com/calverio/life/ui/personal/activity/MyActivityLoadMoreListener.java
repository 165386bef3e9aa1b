/*
 * Handles the list's load-more event by scheduling MyActivityLoadMoreRunnable on the list view.
 */
package com.calverio.life.ui.personal.activity;

import com.github.jdsjlzx.interfaces.OnLoadMoreListener;
import com.github.jdsjlzx.recyclerview.LRecyclerView;

class MyActivityLoadMoreListener implements OnLoadMoreListener{
    final MyActivityActivity activity;
    final LRecyclerView recyclerView;

    MyActivityLoadMoreListener(MyActivityActivity activity, LRecyclerView recyclerView) {
        this.activity = activity;
        this.recyclerView = recyclerView;
    }

    @Override
    public void onLoadMore() {
        // The fetch starts 500 ms later from the view's UI thread queue, not inside the callback.
        recyclerView.postDelayed(new MyActivityLoadMoreRunnable(this),500);
    }

}
