/*
 * Handles the "more" button on a list item. A logged-out user gets a toast and is sent to
 * LoginActivity. A logged-in user has the clicked item stored as the fragment's current model, and
 * then the fragment's more-actions sheet is shown.
 */
package com.calverio.life.ui.fragment;

import android.content.Intent;
import android.view.View;

import com.calverio.life.bean.CommunityModel;
import com.calverio.life.model.UserDao;
import com.calverio.life.ui.login.activity.LoginActivity;
import com.calverio.life.util.PopupUtil;

class CommunityNewestFragment$CommunityItmeAdapter$MoreListener
  implements View.OnClickListener
{
  final CommunityNewestFragment$CommunityItmeAdapter adapter;
  private int position;

  public CommunityNewestFragment$CommunityItmeAdapter$MoreListener(CommunityNewestFragment$CommunityItmeAdapter adapter, int position)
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
      // This path returns before curCommunityModel is touched, so the fragment keeps whatever item
      // it held before.
      return;
    }
    // The model is set before the sheet is shown, so the fragment already holds the clicked item
    // when the sheet appears.
    this.adapter.fragment.curCommunityModel = ((CommunityModel)this.adapter.list.get(this.position));
    this.adapter.fragment.showMoreActionSheet();
  }
}
