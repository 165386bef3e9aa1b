/*
 * One countdown tick: lower timecount, then either show the new value and reschedule in one
 * second, or at zero send the finish message and stop. From 60, the display runs from 59 down to
 * 1.
 */
package com.calverio.life.ui.old;

class AddPhoneCountdownTask implements Runnable{

    final AddPhoneActivity activity;

    AddPhoneCountdownTask(AddPhoneActivity activity){
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.timecount--;
        if(activity.timecount<=0){
            activity.handler.sendEmptyMessage(5);
        }else{
            activity.handler.sendEmptyMessage(4);
            activity.handler.postDelayed(this, 1000);
        }
    }

}
