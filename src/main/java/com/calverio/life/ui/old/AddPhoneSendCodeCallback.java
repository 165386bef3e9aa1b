/*
 * Handles the SMS code request for AddPhoneActivity, showing a wait dialog from onStart to
 * onFinish.
 */
package com.calverio.life.ui.old;

import com.calverio.life.net.callback.ApiCallBack2;

class AddPhoneSendCodeCallback extends ApiCallBack2<String> {

    final AddPhoneActivity activity;

    AddPhoneSendCodeCallback(AddPhoneActivity activity){
        this.activity = activity;
    }

    @Override
    public void onMsgFailure(String errorMsg) {
        super.onMsgFailure(errorMsg);
        activity.btn_check_code.setEnabled(true);
    }

    @Override
    public void onMsgSuccess(String msg) {
        super.onMsgSuccess(msg);
        // Success locks the button and starts a fresh 60-second countdown, with the first tick
        // after one second. Failure re-enables the button so the user can retry.
        activity.btn_check_code.setEnabled(false);
        activity.timecount = 60;
        activity.handler.postDelayed(activity.runnable, 1000);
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
}
