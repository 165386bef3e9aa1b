/*
 * Opens ApplySuccessActivity for the entry whose image was tapped in MyActivityAdapter.
 */
package com.calverio.life.ui.personal.activity;

import android.content.Intent;

import com.calverio.life.bean.MyActivityBean;
import com.calverio.life.ui.find.activity.ApplySuccessActivity;
import com.calverio.life.ui.personal.adapter.MyActivityAdapter;

class MyActivityImageViewListener implements MyActivityAdapter.OnImageViewListener{
    final MyActivityActivity activity;

    MyActivityImageViewListener(MyActivityActivity activity) {
        this.activity = activity;
    }

    @Override
    public void OnImageViewListener(MyActivityBean bean) {
        // A null bean is ignored; otherwise the group id is sent as "activity_id" and the payment
        // number as "paymentNo", reusing the activity's shared intent field.
        if(bean!=null){
            String activityGroupId = bean.activityGroupId;
            String paymentNo = bean.paymentNo;
            activity.intent=new Intent();
            activity.intent.setClass(activity.act,ApplySuccessActivity.class);
            activity.intent.putExtra("activity_id",activityGroupId);
            activity.intent.putExtra("paymentNo",paymentNo);
            activity.startActivity(activity.intent);
        }
    }

}
