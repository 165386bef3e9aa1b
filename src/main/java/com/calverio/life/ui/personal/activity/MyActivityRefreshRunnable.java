/*
 * Restarts paging from page 0 and sets refresh so that the first successful page replaces the
 * existing list instead of being appended.
 */
package com.calverio.life.ui.personal.activity;

class MyActivityRefreshRunnable implements Runnable{
    final MyActivityRefreshListener listener;

    MyActivityRefreshRunnable(MyActivityRefreshListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        listener.activity.index=0;
        listener.activity.refresh=true;
        listener.activity.getReq();
    }
}
