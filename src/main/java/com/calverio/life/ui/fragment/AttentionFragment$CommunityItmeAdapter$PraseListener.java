/*
 * Sends a like for one post when a row's like control is clicked. A logged-out user gets a toast
 * and is sent to LoginActivity. Otherwise, if the post is not yet liked, CommunityTask.addZan is
 * called with a PraseCallback bound to the icon and count views found inside the clicked view.
 */
package com.calverio.life.ui.fragment;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.calverio.life.bean.CommunityModel;
import com.calverio.life.model.UserDao;
import com.calverio.life.net.CommunityTask;
import com.calverio.life.ui.login.activity.LoginActivity;
import com.calverio.life.util.PopupUtil;

class AttentionFragment$CommunityItmeAdapter$PraseListener
implements View.OnClickListener
{
final AttentionFragment$CommunityItmeAdapter adapter;
private int position;
/**
 * Set just before the request and cleared in onFinish, so further clicks on this row send nothing
 * until the pending request ends.
 */
private boolean requesting;

public AttentionFragment$CommunityItmeAdapter$PraseListener(AttentionFragment$CommunityItmeAdapter adapter, int position)
{
this.adapter = adapter;
this.position = position;
}

public void onClick(View view)
{
   if (!UserDao.checkUserIsLogin()) {
	   PopupUtil.toast("您尚未登录，请先登录");
	   adapter.this$0.intent = new Intent(adapter.context, LoginActivity.class);
	   adapter.this$0.startActivity(adapter.this$0.intent);
       return;
    }
  CommunityModel model = (CommunityModel)adapter.list.get(position);
   // A row that is already liked, or whose like request is pending, sends no request.
   if (!model.isHasAppoint() && !requesting)
   {
     requesting = true;
     ImageView img_praise = (ImageView)view.findViewById(2131493531);
     TextView txt_praise = (TextView)view.findViewById(2131493532);
     // The anonymous subclass adds only the reset of requesting in onFinish after the base
     // handling.
     CommunityTask.addZan(model.getId(), new AttentionFragment$CommunityItmeAdapter$PraseListener$PraseCallback(model, img_praise, txt_praise) {
       public void onFinish() {
         super.onFinish();
         requesting = false;
       }
     });
   }
}

}
