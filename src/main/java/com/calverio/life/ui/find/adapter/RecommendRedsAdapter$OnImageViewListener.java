package com.calverio.life.ui.find.adapter;

import com.calverio.life.bean.CommunityBean.DiscoveryHomePageSecondPlateViewBean.ActivePeopleListBean;

/**
 * Receives the bean of the row whose content frame was tapped.
 */
public interface RecommendRedsAdapter$OnImageViewListener{
    void OnImageViewListener(ActivePeopleListBean bean);
}
