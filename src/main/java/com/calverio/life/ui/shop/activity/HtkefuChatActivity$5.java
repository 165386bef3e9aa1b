package com.calverio.life.ui.shop.activity;

import com.calverio.life.bean.ChatFaceBean;
import com.calverio.life.net.callback.ApiCallBack2;
import com.calverio.life.net.utils.ApiResult;
import com.calverio.life.util.PopupUtil;

import java.util.List;

/**
 * Receives one page of chat history and moves pageId to the next older page.
 */
class HtkefuChatActivity$5 extends ApiCallBack2<List<ChatFaceBean>> {

    final HtkefuChatActivity activity;

    HtkefuChatActivity$5(HtkefuChatActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void onFinish() {
        super.onFinish();
        activity.onFinishLoad();
    }

    @Override
    public void onMsgSuccess(List<ChatFaceBean> v) {
        super.onMsgSuccess(v);
        // A first-page result replaces the list; later pages are added to what is already shown.
        if (activity.PAGE_ID.equals(activity.pageId) && activity.chatFaceAdapter != null) {
            activity.chatFaceAdapter.clear();
        }
        activity.chatFaceAdapter.addList(v);
        if (activity.PAGE_ID.equals(activity.pageId) && activity.chatFaceAdapter != null) {
            // Only a first-page result scrolls, to the last row: 20 messages select index 19.
            activity.lv.setSelection(v.size() - 1);
        }
        // The first element's id becomes the key for the next, older page.
        activity.pageId = v.get(0).id;
    }

    @Override
    public void onResultNullOrEmptyList(ApiResult<List<ChatFaceBean>> apiResult) {
        super.onResultNullOrEmptyList(apiResult);
        // An empty first page stays silent; an empty later page tells the user there is nothing
        // older.
        if (!activity.PAGE_ID.equals(activity.pageId)) {
            PopupUtil.toast("\u6CA1\u6709\u66F4\u591A\u6D88\u606F\u4E86");
        }
    }
}
