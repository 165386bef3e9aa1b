/*
 * Callback for the request that adds a praise to one item. On success it raises the item's appoint
 * count by one, swaps the praise icon, shows the new count and marks the item as already praised.
 * On failure it only shows a short toast.
 */
package com.calverio.life.ui.fragment;

import android.content.Context;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.calverio.life.bean.CommunityModel;
import com.calverio.life.bean.Msg;
import com.calverio.life.net.callback.ApiCallBack2;

class CommunityNewestFragment$CommunityItmeAdapter$PraseListener$1 extends ApiCallBack2<Msg>
{
  final CommunityNewestFragment$CommunityItmeAdapter$PraseListener listener;
  final CommunityModel model;
  final ImageView imgPraise;
  final TextView txtPraise;

  CommunityNewestFragment$CommunityItmeAdapter$PraseListener$1(CommunityNewestFragment$CommunityItmeAdapter$PraseListener listener, Context context, CommunityModel model, ImageView imgPraise, TextView txtPraise)
  {
    super(context);
    this.listener = listener;
    this.model = model;
    this.imgPraise = imgPraise;
    this.txtPraise = txtPraise;
  }

  @Override
  public void onMsgFailure(String message)
  {
    Toast.makeText(this.listener.adapter.context, "点赞失败", 0).show();
  }

  @Override
  public void onMsgSuccess(Msg msg)
  {
    // The base class's success handling runs first, before any of the item and view updates below.
    super.onMsgSuccess(msg);
    this.model.setAppoint(1 + this.model.getAppoint());
    this.imgPraise.setImageResource(2130837656);
    // The count is read again after the increment. For example, 4 becomes 5 and the text shows
    // "5".
    this.txtPraise.setText(String.valueOf(this.model.getAppoint()));
    // Once hasAppoint is set, later clicks in PraseListener skip the request for this item.
    this.model.setHasAppoint(true);
  }
}
