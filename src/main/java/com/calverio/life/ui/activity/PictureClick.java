/*
 * Opens the photo pager for one post's images, starting at the tapped image.
 */
package com.calverio.life.ui.activity;

import android.content.Intent;
import android.view.View;

import com.calverio.life.bean.CommunityModel;

import java.util.ArrayList;
import java.util.Arrays;

class PictureClick implements View.OnClickListener {
    final CommunityItmeAdapter adapter;
    private int position;
    private int index;

    public PictureClick(CommunityItmeAdapter adapter, int position, int index) {
        this.adapter = adapter;
        this.position = position;
        this.index = index;

    }

    @Override
    public void onClick(View v) {
        // The post and its attachments are read at click time. The full comma-separated list is
        // passed, including any URLs past the ninth that the grid does not show, and index selects
        // the starting page.
        CommunityModel map = (CommunityModel) adapter.list.get(position);
        Intent intent = new Intent(adapter.context, PhotoViewPagerActivity.class);
        String[] strings = map.getAttachment().split(",");
        ArrayList<String> list = new ArrayList<>();
        list.addAll(Arrays.asList(strings));
        PhotoViewPagerActivity.start(adapter.activity, v, index, list, false);
    }
}
