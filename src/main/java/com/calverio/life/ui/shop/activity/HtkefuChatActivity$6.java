package com.calverio.life.ui.shop.activity;

import android.content.Context;

import com.calverio.life.bean.Msg;
import com.calverio.life.net.callback.ApiCallBack2;

class HtkefuChatActivity$6 extends ApiCallBack2<Msg> {

    final HtkefuChatActivity activity;

    HtkefuChatActivity$6(HtkefuChatActivity activity, Context context) {
        super(context);
        this.activity = activity;
    }

    @Override
    public void onMsgSuccess(Msg v) {
        // After a successful send, the input is emptied and the list reloads from the first page
        // so the new message shows at the end.
        super.onMsgSuccess(v);
        activity.pageId = activity.PAGE_ID;
        activity.edt_content.setText("");
        activity.getListMsg();
    }
}
