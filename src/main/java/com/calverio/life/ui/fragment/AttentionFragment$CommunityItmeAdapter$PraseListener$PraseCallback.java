/*
 * Handles the result of one like request. A failure only shows a toast and leaves the model
 * unchanged. A success updates the model and the row's like views together.
 */
package com.calverio.life.ui.fragment;

import android.widget.ImageView;
import android.widget.TextView;

import com.calverio.life.bean.CommunityModel;
import com.calverio.life.bean.Msg;
import com.calverio.life.net.callback.ApiCallBack2;
import com.calverio.life.util.PopupUtil;

class AttentionFragment$CommunityItmeAdapter$PraseListener$PraseCallback
extends ApiCallBack2<Msg>
{
final TextView txt_praise;
final ImageView img_praise;
final CommunityModel model;

  AttentionFragment$CommunityItmeAdapter$PraseListener$PraseCallback(CommunityModel model, ImageView img , TextView txt)
  {
	  this.model = model;
	  this.img_praise = img;
	  this.txt_praise = txt;
  }
@Override
public void onMsgFailure(String message) {
	PopupUtil.toast("点赞失败");
}
  
  public void onMsgSuccess(Msg msg)
  {
    super.onMsgSuccess(msg);
    // The count rises by one and the new value is shown, so a count of 4 becomes 5 and "5" is
    // displayed.
    model.setAppoint(1 + model.getAppoint());
    img_praise.setImageResource(2130837656);
    txt_praise.setText(model.getAppoint() + "");
    model.setHasAppoint(true);
	}

}
