/*
 * Handles the share button on a list item by storing that item as the fragment's current model and
 * then asking the fragment to show its quick share options.
 */
package com.calverio.life.ui.fragment;

import android.view.View;

import com.calverio.life.bean.CommunityModel;

class CommunityNewestFragment$CommunityItmeAdapter$ShareListener
  implements View.OnClickListener
{
  final CommunityNewestFragment$CommunityItmeAdapter adapter;
  private int position;

  public CommunityNewestFragment$CommunityItmeAdapter$ShareListener(CommunityNewestFragment$CommunityItmeAdapter adapter, int position)
  {
    this.adapter = adapter;
    this.position = position;
  }

  @Override
  public void onClick(View view)
  {
    // Unlike the praise and more buttons, sharing has no login check.
    this.adapter.fragment.curCommunityModel = ((CommunityModel)this.adapter.list.get(this.position));
    this.adapter.fragment.showQuickOption();
  }
}
