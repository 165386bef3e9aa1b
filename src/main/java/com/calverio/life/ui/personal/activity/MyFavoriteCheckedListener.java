/*
 * Keeps the favorites pager in step with its radio buttons and records the chosen tab for
 * MyFavoriteActivity.initData to restore.
 */
package com.calverio.life.ui.personal.activity;

import android.widget.RadioGroup;

import com.calverio.life.R;
import com.calverio.life.util.SharePreUtil;

class MyFavoriteCheckedListener implements RadioGroup.OnCheckedChangeListener{
    final MyFavoriteActivity activity;

    MyFavoriteCheckedListener(MyFavoriteActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        switch (checkedId) {
            case R.id.rb_special_column:
                // Jumps to the page without smooth scrolling and saves 0, the special column
                // index.
                activity.mViewPager.setCurrentItem(0,false);
                SharePreUtil.put("MyFavoriteIndex", 0);
                break;
            case R.id.rb_circle:
                activity.mViewPager.setCurrentItem(1,false);
                SharePreUtil.put("MyFavoriteIndex", 1);
                break;
            // Other ids change neither the page nor the stored index.
            default:
                break;
        }
    }

}
