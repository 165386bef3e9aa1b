package com.calverio.life.ui.shop.activity;

import com.calverio.life.view.CustomRelativeLayout;

class HtkefuChatActivity$4 implements CustomRelativeLayout.OnSizeChangedListener {

    final HtkefuChatActivity activity;

    HtkefuChatActivity$4(HtkefuChatActivity activity) {
        this.activity = activity;
    }


    /**
     * Size changes of rl_keyborad arrive here and are ignored.
     */
    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {

    }
}
