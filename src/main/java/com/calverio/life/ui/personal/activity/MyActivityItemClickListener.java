/*
 * Opens ActivityDetailActivity for a tapped row of the activity list and passes that entry's group
 * id as "activity_id".
 */
package com.calverio.life.ui.personal.activity;

import android.content.Intent;
import android.view.View;

import com.calverio.life.bean.MyActivityBean;
import com.calverio.life.ui.find.activity.ActivityDetailActivity;
import com.github.jdsjlzx.interfaces.OnItemClickListener;

class MyActivityItemClickListener implements OnItemClickListener{
    final MyActivityActivity activity;

    MyActivityItemClickListener(MyActivityActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(View view, int position) {
        // Ignores taps made before the first page has arrived, while the list is still null, and
        // taps beyond the loaded entries; with 3 entries loaded, position 3 is ignored.
        if(activity.list!=null&&activity.list.size()>position){
            MyActivityBean myActivityBean = activity.adapter.getItemBean(position);
            if(myActivityBean!=null){
                String activityGroupId = myActivityBean.activityGroupId;
                activity.intent=new Intent();
                activity.intent.setClass(activity.act,ActivityDetailActivity.class);
                activity.intent.putExtra("activity_id",activityGroupId);
                activity.startActivity(activity.intent);
            }
        }
    }


}
