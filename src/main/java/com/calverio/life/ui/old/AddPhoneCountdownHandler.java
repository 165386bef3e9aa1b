/*
 * Redraws the code button for the countdown on the handler's thread. Message 4 shows the seconds
 * left in timecount; message 5 restores the resend label and re-enables the button.
 */
package com.calverio.life.ui.old;

import android.os.Handler;
import android.os.Message;

class AddPhoneCountdownHandler extends Handler{

    final AddPhoneActivity activity;

    AddPhoneCountdownHandler(AddPhoneActivity activity){
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 4:
                activity.btn_check_code.setText(String.valueOf(activity.timecount));
                break;
            case 5:
                activity.btn_check_code.setText("重新发送验证码");
                activity.btn_check_code.setEnabled(true);
                break;
        }
    }
}
