package com.calverio.life.ui.find.adapter;

import com.calverio.life.bean.CircleListBean;

/**
 * Callback taking a CircleListBean, a different type from the RelateUserBean rows.
 */
public interface RelateUserAdapter$OnImageViewListener {
    void OnImageViewListener(CircleListBean circleListBean);
}
