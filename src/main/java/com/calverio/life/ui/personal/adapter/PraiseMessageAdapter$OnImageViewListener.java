package com.calverio.life.ui.personal.adapter;

import com.calverio.life.bean.UserUnReadMessageBean;

/**
 * Called with the row's bean when that row's avatar is tapped.
 */
public interface PraiseMessageAdapter$OnImageViewListener {
    void OnImageViewListener(UserUnReadMessageBean bean);

}
