/*
 * Opens the photo pager for one item's pictures. On click it splits the item's comma-separated
 * attachment string into URLs and copies them into a list. It then starts PhotoViewPagerActivity
 * at the tapped image's index, using the clicked view.
 */
package com.calverio.life.ui.fragment;

import androidx.fragment.app.FragmentActivity;
import android.view.View;

import com.calverio.life.bean.CommunityModel;
import com.calverio.life.ui.activity.PhotoViewPagerActivity;

import java.util.ArrayList;
import java.util.Arrays;

class CommunityNewestFragment$CommunityItmeAdapter$PictureClick
  implements View.OnClickListener
{
  final CommunityNewestFragment$CommunityItmeAdapter adapter;
  private int index;
  private int position;

  public CommunityNewestFragment$CommunityItmeAdapter$PictureClick(CommunityNewestFragment$CommunityItmeAdapter adapter, int position, int index)
  {
    this.adapter = adapter;
    this.position = position;
    this.index = index;
  }

  @Override
  public void onClick(View view)
  {
    // For example, "a.jpg,b.jpg" yields two URLs. An empty attachment yields one empty entry, and
    // trailing commas add no entries.
    String[] urls = ((CommunityModel)this.adapter.list.get(this.position)).getAttachment().split(",");
    ArrayList list = new ArrayList();
    list.addAll(Arrays.asList(urls));
    // The adapter's context is cast to FragmentActivity, so the adapter must have been created
    // with one.
    PhotoViewPagerActivity.start((FragmentActivity)this.adapter.context, view, this.index, list, false);
  }
}
