/*
 * Opens an image pager over a post's pictures when one thumbnail is clicked. The post's attachment
 * string is split on commas into a list, and PhotoViewPagerActivity.start receives that list with
 * the clicked view and the thumbnail index fixed at construction.
 */
package com.calverio.life.ui.fragment;

import android.content.Intent;
import androidx.fragment.app.FragmentActivity;
import android.view.View;

import com.calverio.life.bean.CommunityModel;
import com.calverio.life.ui.activity.PhotoViewPagerActivity;

import java.util.ArrayList;
import java.util.Arrays;

class AttentionFragment$CommunityItmeAdapter$PictureClick
  implements View.OnClickListener
{
  final AttentionFragment$CommunityItmeAdapter adapter;
  private int index;
  private int position;
  
  public AttentionFragment$CommunityItmeAdapter$PictureClick(AttentionFragment$CommunityItmeAdapter adapter, int position, int index)
  {
    this.adapter = adapter;
    this.position = position;
    this.index = index;
  }
  
  public void onClick(View view)
  {
    CommunityModel osm = (CommunityModel)adapter.list.get(position);
    adapter.this$0.intent = new Intent(adapter.context, PhotoViewPagerActivity.class);
    // An attachment of "a.jpg,b.jpg" gives two entries, and a thumbnail built with index 1 passes
    // 1 with that list.
    String[] str = osm.getAttachment().split(",");
    ArrayList<String> list = new ArrayList<String>();
    list.addAll(Arrays.asList(str));
    // The adapter's context is cast to FragmentActivity, so this only works when the adapter was
    // built with such an activity.
    PhotoViewPagerActivity.start((FragmentActivity)adapter.context, view, this.index, list, false);
  }
}
