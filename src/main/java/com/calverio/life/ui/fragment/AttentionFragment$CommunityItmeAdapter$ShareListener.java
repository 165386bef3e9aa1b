/*
 * Starts sharing a post. The row's model at the position fixed at construction is stored as the
 * fragment's curCommunityModel before showQuickOption opens the share choices, so a later share
 * action uses this post.
 */
package com.calverio.life.ui.fragment;

import android.view.View;

import com.calverio.life.bean.CommunityModel;

class AttentionFragment$CommunityItmeAdapter$ShareListener
implements View.OnClickListener
{
final AttentionFragment$CommunityItmeAdapter adapter;
private int position;

public AttentionFragment$CommunityItmeAdapter$ShareListener(AttentionFragment$CommunityItmeAdapter adapter, int position)
{
this.adapter = adapter;
this.position = position;
}

public void onClick(View view)
{
adapter.this$0.curCommunityModel = (CommunityModel)adapter.list.get(position);
adapter.this$0.showQuickOption();
}
}
