/*
 * Handles the share button on a post. It stores the post at the listener's position as the
 * fragment's current post, then opens the share options.
 */
package com.calverio.life.ui.fragment;

import android.view.View;

import com.calverio.life.bean.MUserBBS;

class CircleFragment$CircleItmeAdapter$ShareListener
        implements View.OnClickListener {
    final CircleFragment$CircleItmeAdapter adapter;
    private int position;

    public CircleFragment$CircleItmeAdapter$ShareListener(
            CircleFragment$CircleItmeAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    public void onClick(View view) {
        // The current post is set before the options appear, so the share choice is made with this
        // post as current.
        adapter.fragment.curCommunityModel = (MUserBBS) adapter.list.get(position);
        adapter.fragment.showQuickOption();
    }
}
