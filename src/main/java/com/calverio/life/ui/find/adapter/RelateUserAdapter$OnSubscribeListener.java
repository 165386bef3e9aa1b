package com.calverio.life.ui.find.adapter;

import com.calverio.life.bean.RelateUserBean;
import com.calverio.life.view.MyTextView;

/**
 * Gets the row's bean and its subscribe button, so the button can be updated.
 */
public interface RelateUserAdapter$OnSubscribeListener {
    void OnSubscribeListener(RelateUserBean bean, MyTextView subscribeView);
}
