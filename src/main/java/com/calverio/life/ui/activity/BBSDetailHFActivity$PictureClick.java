/*
 * Handles a tap on one of the post's pictures. It opens the full picture viewer at the tapped
 * index over every picture URL in the enclosing screen's comma-separated attachment string.
 */
package com.calverio.life.ui.activity;

import android.view.View;

import java.util.ArrayList;
import java.util.Arrays;

class BBSDetailHFActivity$PictureClick implements View.OnClickListener {

    final BBSDetailHFActivity activity;
    private int index;

    public BBSDetailHFActivity$PictureClick(BBSDetailHFActivity activity, int index) {
        this.activity=activity;
        this.index=index;
    }

    @Override
    public void onClick(View view) {
        // URLs are split out on each tap, so the current attachment is read each time.
        String[] imgurls=activity.curCommunityModel.getAttachment().split(",");
        ArrayList<String> strs=new ArrayList<String>();
        strs.addAll(Arrays.asList(imgurls));
        PhotoViewPagerActivity.start(activity,view,index,strs,false);
    }
}
