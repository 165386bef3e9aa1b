package com.calverio.life.ui.activity;

import android.content.Intent;

import androidx.fragment.app.FragmentActivity;

import java.util.ArrayList;

/**
 * Full-screen picture pager opened from web pages (interf.WebShowImgInterface.openImage), without
 * a shared-element transition. It is the pager of PhotoViewPagerActivity1, which reads the same
 * extras; only startDetail, the one member its caller uses, is added here.
 */
public class PhotoViewPagerActivity extends PhotoViewPagerActivity1 {

    public static void startDetail(FragmentActivity activity, int currentIndex,
                                   ArrayList<String> imageList, boolean isLocked) {
        Intent intent = new Intent(activity, PhotoViewPagerActivity.class);
        intent.putStringArrayListExtra(IMAGELIST, imageList);
        intent.putExtra(CURRENTINDEX, currentIndex);
        intent.putExtra(ISLOCKED_ARG, isLocked);
        activity.startActivity(intent);
    }
}
