package com.calverio.life.ui.personal.adapter;

import com.calverio.life.bean.UserUnReadMessageBean;

/**
 * Callback that receives the bean of one message row.
 */
public interface PraiseMessageAdapter$OnReplyListener {
    void OnReplyListener(UserUnReadMessageBean bean);

}
