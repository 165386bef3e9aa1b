package com.calverio.life.ui.shop.activity;

import android.widget.AbsListView;

class HtkefuChatActivity$3 implements AbsListView.OnScrollListener {

    final HtkefuChatActivity activity;

    HtkefuChatActivity$3(HtkefuChatActivity activity) {
        this.activity = activity;
    }

    /**
     * Any change in scroll state hides the soft keyboard.
     */
    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // Skipped until the window has a decor view, which hiding the keyboard relies on.
        if (activity.getWindow().peekDecorView() != null) {
            activity.hidenKeyBoard();
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem,
                         int visibleItemCount, int totalItemCount) {
    }
}
