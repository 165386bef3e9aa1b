/*
 * Handles a tap on a post's like area. A logged-out user is sent to the login screen and an
 * already-liked post is ignored. Otherwise a like request is sent, and on success the post's count
 * and liked flag are updated together with the tapped row's icon and counter.
 */
package com.calverio.life.ui.activity;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.calverio.life.R;
import com.calverio.life.bean.CommunityModel;
import com.calverio.life.bean.Msg;
import com.calverio.life.model.UserDao;
import com.calverio.life.net.CommunityTask;
import com.calverio.life.net.callback.ApiCallBack2;
import com.calverio.life.ui.login.activity.LoginActivity;
import com.calverio.life.util.PopupUtil;

class PraseListener implements View.OnClickListener {
    final CommunityItmeAdapter adapter;
    private int position;

    public PraseListener(CommunityItmeAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        if (!UserDao.checkUserIsLogin()) {// 未登陆
            PopupUtil.toast("您尚未登录，请先登录");
            Intent intent = new Intent(adapter.context, LoginActivity.class);
            intent.putExtra("toMain", false);
            adapter.activity.startActivity(intent);
            return;
        }
        // 点赞
        final CommunityModel map = (CommunityModel) adapter.list.get(position);
        // Returning early stops a second tap from sending another like once hasAppoint is set,
        // whether by the server data or by the success callback below.
        if (map.isHasAppoint()) {
            return;
        }
        // The icon and counter are looked up under the tapped view, the row's like container, so
        // only this row changes without a full list refresh.
        final ImageView img_praise = (ImageView) v.findViewById(R.id.img_praise);
        final TextView txt_praise = (TextView) v.findViewById(R.id.txt_praise);
        CommunityTask.addZan(map.getId(), new ApiCallBack2<Msg>(adapter.context) {
            @Override
            public void onMsgFailure(String failMsg) {
                Toast.makeText(adapter.context, "点赞失败", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onMsgSuccess(Msg result) {
                super.onMsgSuccess(result);
                // The model is updated as well, so a later rebind of the row shows the same count
                // and the pressed icon.
                map.setAppoint(map.getAppoint() + 1);
                img_praise.setImageResource(R.drawable.btn_dongtai_dz_down);
                txt_praise.setText(String.valueOf(map.getAppoint()));
                map.setHasAppoint(true);
            }
        });
    }
}
