/*
 * Handles the praise button on a list item. A logged-out user gets a toast and is sent to
 * LoginActivity. For a logged-in user whose item is not yet praised, it calls CommunityTask.addZan
 * with a callback that updates the model and the icon and count views inside the clicked view.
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

class CommunityNewestFragment$CommunityItmeAdapter$PraseListener
  implements View.OnClickListener
{
  final CommunityNewestFragment$CommunityItmeAdapter adapter;
  private int position;

  public CommunityNewestFragment$CommunityItmeAdapter$PraseListener(CommunityNewestFragment$CommunityItmeAdapter adapter, int position)
  {
    this.adapter = adapter;
    this.position = position;
  }

  @Override
  public void onClick(View view)
  {
    if (!UserDao.checkUserIsLogin())
    {
      PopupUtil.toast("您尚未登录，请先登录");
      Intent intent = new Intent(this.adapter.context, LoginActivity.class);
      intent.putExtra("toMain", false);
      this.adapter.fragment.startActivity(intent);
      return;
    }
    CommunityModel model = (CommunityModel)this.adapter.list.get(this.position);
    // An item already marked as praised is ignored, so no request is sent and the views stay
    // unchanged.
    if (!model.isHasAppoint())
    {
      // Both views are looked up inside the clicked view, so they must be its descendants.
      // Otherwise findViewById returns null and the callback would fail when it updates them.
      ImageView imgPraise = (ImageView)view.findViewById(2131493531);
      TextView txtPraise = (TextView)view.findViewById(2131493532);
      CommunityTask.addZan(model.getId(), new CommunityNewestFragment$CommunityItmeAdapter$PraseListener$1(this, this.adapter.context, model, imgPraise, txtPraise));
    }
  }
}
