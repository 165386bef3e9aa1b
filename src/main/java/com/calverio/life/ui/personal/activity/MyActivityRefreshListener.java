/*
 * Handles pull-to-refresh, including the first refresh started in MyActivityActivity.initView, by
 * posting MyActivityRefreshRunnable.
 */
package com.calverio.life.ui.personal.activity;

import com.github.jdsjlzx.interfaces.OnRefreshListener;
import com.github.jdsjlzx.recyclerview.LRecyclerView;

class MyActivityRefreshListener implements OnRefreshListener{
    final MyActivityActivity activity;
    final LRecyclerView recyclerView;

    MyActivityRefreshListener(MyActivityActivity activity, LRecyclerView recyclerView) {
        this.activity = activity;
        this.recyclerView = recyclerView;
    }

    @Override
    public void onRefresh() {
        // The reload starts 500 ms later from the view's message queue.
        recyclerView.postDelayed(new MyActivityRefreshRunnable(this),500);
    }

}
