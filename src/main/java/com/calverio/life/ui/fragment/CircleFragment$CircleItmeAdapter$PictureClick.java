/*
 * Opens the photo pager on one picture of a post. The post's attachment text is split on commas
 * into a list of photos. PhotoViewPagerActivity then starts at the given index, with the clicked
 * view passed along.
 */
package com.calverio.life.ui.fragment;

import androidx.fragment.app.FragmentActivity;
import android.view.View;

import com.calverio.life.bean.MUserBBS;
import com.calverio.life.ui.activity.PhotoViewPagerActivity;

import java.util.ArrayList;
import java.util.Arrays;

class CircleFragment$CircleItmeAdapter$PictureClick
        implements View.OnClickListener {
    final CircleFragment$CircleItmeAdapter adapter;
    /**
     * Picks the photo to open first. For example, an attachment of "a,b,c" with index 1 opens at
     * "b".
     */
    private int index;
    private int position;

    public CircleFragment$CircleItmeAdapter$PictureClick(CircleFragment$CircleItmeAdapter adapter,
                                                         int position,
                                                         int index) {
        this.adapter = adapter;
        this.position = position;
        this.index = index;
    }

    public void onClick(View view) {
        // String.split drops trailing empty entries, so "a,b," gives two photos.
        String[] tests = ((MUserBBS) adapter.list.get(position))
                .attachment.split(",");
        ArrayList<String> photoList = new ArrayList();
        photoList.addAll(Arrays.asList(tests));
        // The adapter's context must be a FragmentActivity, or this cast throws.
        PhotoViewPagerActivity
                .start((FragmentActivity) adapter.context,
                        view, index, photoList, false);
    }
}
