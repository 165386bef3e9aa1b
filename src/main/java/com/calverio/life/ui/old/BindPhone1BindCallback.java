/*
 * Handles the bind-mobile request for BindPhone1Activity. A wait dialog covers it from onStart to
 * onFinish. On success, the returned user replaces the stored login user, a confirmation toast is
 * shown and the screen closes.
 */
package com.calverio.life.ui.old;

import com.calverio.life.model.UserModel;
import com.calverio.life.model.UserDao;
import com.calverio.life.net.callback.ApiCallBack2;
import com.calverio.life.util.PopupUtil;

class BindPhone1BindCallback extends ApiCallBack2<UserModel> {

    final BindPhone1Activity activity;

    BindPhone1BindCallback(BindPhone1Activity activity){
        this.activity = activity;
    }

    @Override
    public void onStart() {
        super.onStart();
        activity.showWaitDialog();
    }

    @Override
    public void onFinish() {
        super.onFinish();
        activity.hideWaitDialog();
    }

    @Override
    public void onMsgSuccess(UserModel userModel) {
        super.onMsgSuccess(userModel);
        UserDao.setLoginUserInfo(userModel);
        PopupUtil.toast("绑定手机号成功");
        activity.finish();
    }
}
