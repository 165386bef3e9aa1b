package com.calverio.life.ui.activity;

import android.content.Intent;
import android.os.Bundle;

import com.calverio.life.ui.find.activity.PhotoViewActivity;

/**
 * Full-screen pictures of a post, opened from BBSDetailHFActivity with the extras "PICLIST" (the
 * picture URLs) and "CURRENT_PAGE" (the tapped index). It is the picture viewer of
 * ui.find.activity.PhotoViewActivity (pager, long press saves the picture), which reads the same
 * data under "imagelist" and "currentindex"; only that mapping is added here.
 */
public class PictureDlActivity extends PhotoViewActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        Intent intent = getIntent();
        intent.putStringArrayListExtra("imagelist", intent.getStringArrayListExtra("PICLIST"));
        intent.putExtra("currentindex", intent.getIntExtra("CURRENT_PAGE", 0));
        super.onCreate(savedInstanceState);
    }
}
