package com.calverio.life.ui.shop.activity;

import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

class HtkefuChatActivity$2 implements PullToRefreshBase.OnRefreshListener2<ListView> {

    final HtkefuChatActivity activity;

    HtkefuChatActivity$2(HtkefuChatActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPullDownToRefresh(
            PullToRefreshBase<ListView> refreshView) {
        // pageId is kept, so each top pull fetches the page older than the oldest message shown.
        activity.getListMsg();
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        // Resets to the first page so the reload replaces the list.
        activity.pageId = activity.PAGE_ID;
        activity.getListMsg();
    }
}
