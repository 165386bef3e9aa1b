/*
 * Handles the like button on a post. A logged-out user gets a toast and is sent to LoginActivity
 * with toMain set to false. Otherwise the click is ignored if the post is already liked or a
 * request from this listener is pending. If not, the icon and count views are found inside the
 * clicked view, requesting is set, and CommunityTask.addZan is sent with the post id. The callback
 * then updates the post, the views and the flag.
 */
package com.calverio.life.ui.fragment;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.calverio.life.R;
import com.calverio.life.bean.MUserBBS;
import com.calverio.life.model.UserDao;
import com.calverio.life.net.CommunityTask;
import com.calverio.life.ui.login.activity.LoginActivity;
import com.calverio.life.util.PopupUtil;

class CircleFragment$CircleItmeAdapter$PraseListener
        implements View.OnClickListener {
    final CircleFragment$CircleItmeAdapter adapter;
    private int position;
    /**
     * This guard is per listener. It is set here before sending and cleared in the callback's
     * onFinish.
     */
    boolean requesting;

    public CircleFragment$CircleItmeAdapter$PraseListener(
            CircleFragment$CircleItmeAdapter adapter, int position) {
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

        final MUserBBS model = (MUserBBS) adapter.list.get(position);
        // Already liked or a like request is pending, so no request is sent.
        if (model.hasAppoint || requesting) {
            return;
        }

        // Both views are looked up inside the clicked view, so that view must contain img_praise
        // and tv_praise. If it doesn't, findViewById returns null.
        final ImageView img_praise = (ImageView) view
                .findViewById(R.id.img_praise);
        final TextView txt_praise = (TextView) view
                .findViewById(R.id.tv_praise);

        // The flag is set before the call, so a second tap during the request returns at the check
        // above.
        requesting = true;
        CommunityTask.addZan(model.id,
                new CircleFragment$CircleItmeAdapter$PraseListener$1(this, model, img_praise, txt_praise));
    }
}
