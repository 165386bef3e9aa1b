package com.calverio.life.ui.shop.activity;

/**
 * Posted from initData with a 500 ms delay, after the adapter is set on the list.
 */
class HtkefuChatActivity$1 implements Runnable {

    final HtkefuChatActivity activity;

    HtkefuChatActivity$1(HtkefuChatActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.plv.setRefreshing();
    }

}
