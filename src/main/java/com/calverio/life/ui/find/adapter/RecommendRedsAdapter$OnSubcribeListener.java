package com.calverio.life.ui.find.adapter;

import android.view.View;

import com.calverio.life.bean.CommunityBean.DiscoveryHomePageSecondPlateViewBean.ActivePeopleListBean;

/**
 * Receives the tapped subscribe button and that row's bean, so the caller can update the button.
 */
public interface RecommendRedsAdapter$OnSubcribeListener{
    void OnSubcribeListener(View view,ActivePeopleListBean bean);
}
