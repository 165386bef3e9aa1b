/*
 * Handles a row's "more" button. A user who is not logged in gets a toast and is sent to
 * LoginActivity with "toMain" set to false, and the click stops there. For a logged-in user the
 * row's post is used instead.
 */
package com.calverio.life.ui.fragment;

import android.content.Intent;
import android.view.View;

import com.calverio.life.bean.CommunityModel;
import com.calverio.life.model.UserDao;
import com.calverio.life.ui.login.activity.LoginActivity;
import com.calverio.life.util.PopupUtil;

class AttentionFragment$CommunityItmeAdapter$MoreListener
implements View.OnClickListener
{
final AttentionFragment$CommunityItmeAdapter adapter;
private int position;

public AttentionFragment$CommunityItmeAdapter$MoreListener(AttentionFragment$CommunityItmeAdapter adapter, int position)
{
this.adapter = adapter;
this.position = position;
}

public void onClick(View view)
{
if (!UserDao.checkUserIsLogin()) {
	PopupUtil.toast("您尚未登录，请先登录");
	adapter.this$0.intent = new Intent(adapter.context, LoginActivity.class);
	adapter.this$0.intent.putExtra("toMain", false);
	adapter.this$0.startActivity(adapter.this$0.intent);
	return;
} else {
	// The post must be stored as curCommunityModel before showMoreActionSheet runs, so the sheet
	// acts on this row's post.
	adapter.this$0.curCommunityModel = (CommunityModel) adapter.list.get(position);
	adapter.this$0.showMoreActionSheet();
}

}
}
