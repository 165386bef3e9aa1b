package com.calverio.life.ui.personal.adapter;

import android.view.View;

import com.calverio.life.bean.UserUnReadMessageBean;

/**
 * Avatar tap handler. It reads the listener at tap time, so a listener set after binding still
 * gets the bean.
 */
class PraiseMessageAdapter$1 implements View.OnClickListener {
    final PraiseMessageAdapter adapter;
    final UserUnReadMessageBean bean;

    PraiseMessageAdapter$1(PraiseMessageAdapter adapter, UserUnReadMessageBean bean) {
        this.adapter = adapter;
        this.bean = bean;
    }

    @Override
    public void onClick(View view) {
        if (this.adapter.mOnImageViewListener != null)
            this.adapter.mOnImageViewListener.OnImageViewListener(bean);
    }
}
