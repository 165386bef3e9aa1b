/*
 * Records the tapped post as the activity's current post before opening its share options, so that
 * the options act on the right post.
 */
package com.calverio.life.ui.activity;

import android.view.View;

import com.calverio.life.bean.CommunityModel;

class ShareListener implements View.OnClickListener {
    final CommunityItmeAdapter adapter;
    private int position;

    public ShareListener(CommunityItmeAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        //分享
        adapter.activity.curCommunityModel = (CommunityModel) adapter.list.get(position);
        adapter.activity.showQuickOption();
    }
}
