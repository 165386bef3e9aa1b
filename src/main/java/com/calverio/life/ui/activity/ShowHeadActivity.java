/*
 * Shows the image whose URI arrives as the "HEAD" extra full-screen, loaded with Universal Image
 * Loader. Lifting a finger anywhere closes the screen with a zoom-out animation.
 */
package com.calverio.life.ui.activity;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.Window;
import android.widget.ImageView;

import com.calverio.life.R;
import com.calverio.life.base.BaseActivity;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

public class ShowHeadActivity extends BaseActivity {

    private String headString;

    private ImageView mHead;
    ImageLoader imageLoader;
    DisplayImageOptions options;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature has to run before setContentView, which Android enforces by
        // throwing.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE); //去除标题
        setContentView(R.layout.activity_show_head);

        // This private initView is called directly from onCreate, not through a base-class hook.
        initView();
    }

    private void initView() {
        headString = getIntent().getStringExtra("HEAD");
        mHead = (ImageView) findViewById(R.id.iv_show_head);
        imageLoader = ImageLoader.getInstance();
        // The default head drawable covers loading, an empty or null URI, and failure. RGB_565
        // stores 2 bytes per pixel instead of 4 for ARGB_8888, so a 1000×1000 image takes about 2
        // MB instead of 4 MB. EXIF orientation is honoured.
        options = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.bg_default_head)
                .showImageForEmptyUri(R.drawable.bg_default_head)
                .showImageOnFail(R.drawable.bg_default_head)
                .cacheInMemory(true).cacheOnDisc(true)
                .considerExifParams(true)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .build();

        imageLoader.displayImage(
                headString, mHead, options);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            // Every ACTION_UP ends the screen. overridePendingTransition must follow finish to
            // replace the exit animation, where 0 means no animation for the screen being returned
            // to.
            case MotionEvent.ACTION_UP:
                finish();
                overridePendingTransition(0, R.anim.zoomout);
                break;
        }
        return super.onTouchEvent(event);
    }
}
