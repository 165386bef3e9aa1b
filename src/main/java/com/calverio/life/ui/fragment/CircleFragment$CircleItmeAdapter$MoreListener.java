/*
 * Handles the "more" button on a post. If no user is logged in, it shows a toast and opens
 * LoginActivity with toMain set to false, and nothing else happens. Otherwise the post at the
 * stored position becomes the fragment's current post, and the more action sheet is shown.
 */
package com.calverio.life.ui.fragment;

import android.content.Intent;
import android.view.View;

import com.calverio.life.bean.MUserBBS;
import com.calverio.life.model.UserDao;
import com.calverio.life.ui.login.activity.LoginActivity;
import com.calverio.life.util.PopupUtil;

class CircleFragment$CircleItmeAdapter$MoreListener
        implements View.OnClickListener {
    final CircleFragment$CircleItmeAdapter adapter;
    private int position;

    public CircleFragment$CircleItmeAdapter$MoreListener(CircleFragment$CircleItmeAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    public void onClick(View view) {
        boolean isLogin = UserDao.checkUserIsLogin();
        if (!isLogin) {
            PopupUtil.toast("您尚未登录，请先登录");
            Intent _intent = new Intent(adapter.context, LoginActivity.class);
            _intent.putExtra("toMain", false);
            adapter.fragment.startActivity(_intent);
            return;
        }

        // The post must be stored before the sheet opens, so that the sheet's actions apply to
        // this post.
        adapter.fragment.curCommunityModel = (MUserBBS) adapter.list.get(position);
        adapter.fragment.showMoreActionSheet();
    }
}
