/*
 * Fetches the next page: clearing refresh makes the callback append results, and index is left
 * unchanged.
 */
package com.calverio.life.ui.personal.activity;

class MyActivityLoadMoreRunnable implements Runnable{
    final MyActivityLoadMoreListener listener;

    MyActivityLoadMoreRunnable(MyActivityLoadMoreListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        listener.activity.refresh=false;
        listener.activity.getReq();
    }
}
