/*
 * Handles the change-mobile request for AddPhoneActivity. A wait dialog covers it from onStart to
 * onFinish. On success, the stored login user gets the new mobile and the screen closes.
 */
package com.calverio.life.ui.old;

import com.calverio.life.bean.Msg;
import com.calverio.life.model.UserModel;
import com.calverio.life.model.UserDao;
import com.calverio.life.net.callback.ApiCallBack2;
import com.calverio.life.net.utils.ApiResult;

class AddPhoneChangeMobileCallback extends ApiCallBack2<Msg>{

    final AddPhoneActivity activity;

    AddPhoneChangeMobileCallback(AddPhoneActivity activity){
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
    public void onSuccess2(ApiResult apiResult) {
        super.onSuccess2(apiResult);
    }

    @Override
    public void onMsgSuccess(Msg msg) {
        super.onMsgSuccess(msg);
        // Stores the trimmed number as typed, without the prefix carried in phoneNum, and saves
        // the updated user before finishing the activity.
        UserModel user = UserDao.getLoginUserInfo();
        user.setMobile(activity.etPhone.getText().toString().trim());
        UserDao.setLoginUserInfo(user);
        activity.finish();
    }

    @Override
    public void onMsgFailure(String errorMsg) {
        super.onMsgFailure(errorMsg);
    }
}
