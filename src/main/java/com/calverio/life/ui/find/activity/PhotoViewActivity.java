/*
 * Full-screen pager for images whose URLs arrive in the "imagelist" extra, opening at
 * "currentindex" and showing a "current/total" counter. Each page is a PhotoView filled by
 * Universal Image Loader. A long press offers a single save action, which downloads the URL on a
 * new thread, decodes it into the shared bm field and passes it to ImageUtils.saveImageToGallery.
 * start and startDetail put the same three extras on the intent; start also adds a shared-element
 * transition from the tapped view. The "isLocked" extra is passed to HackyViewPager.setLocked.
 */
package com.calverio.life.ui.find.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Looper;
import androidx.fragment.app.FragmentActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.app.ActivityOptionsCompat;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.calverio.life.R;
import com.calverio.life.base.BaseNoTitleActivity;
import com.calverio.life.util.ImageUtils;
import com.calverio.life.util.PopupUtil;
import com.calverio.life.view.HackyViewPager;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;

import uk.co.senab.photoview.PhotoView;

/**
 * 看大图
 *
 */
public class PhotoViewActivity extends BaseNoTitleActivity {
    private ViewPager mViewPager;
    TextView tv_top;
    ImageView iv_back;
    ArrayList<String> imageList;
    /**
     * Zero-based position; the counter shows it as currentIndex + 1.
     */
    int currentIndex = 0;
    ImageLoader imageLoader;
    DisplayImageOptions options;
    AlertDialog.Builder builder;
    boolean isLocked = false;
    private MenuItem menuLockItem;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_photoview);

        mViewPager = (HackyViewPager) findViewById(R.id.view_pager);
        tv_top = (TextView) findViewById(R.id.tv_top);
        iv_back = (ImageView) findViewById(R.id.bar_back);
        // This list must be present, because getCount and the counter call size() on it.
        imageList = getIntent().getStringArrayListExtra("imagelist");
        currentIndex = getIntent().getIntExtra("currentindex", 0);
        isLocked = getIntent().getBooleanExtra("isLocked", false);
        imageLoader = ImageLoader.getInstance();
        // The same placeholder is used while loading, for an empty URI and on failure. Images are
        // cached in memory and on disk, and RGB_565 uses two bytes per pixel instead of the four
        // used by ARGB_8888.
        options = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.photoview_bg).showImageForEmptyUri(R.drawable.photoview_bg)
                .showImageOnFail(R.drawable.photoview_bg).cacheInMemory(true).cacheOnDisc(true)
                .considerExifParams(true).bitmapConfig(Bitmap.Config.RGB_565).build();
        mViewPager.setAdapter(new SamplePagerAdapter());
        mViewPager.setCurrentItem(currentIndex);
        // Example: currentindex 2 with five URLs shows "3/5".
        setTopTxt(((currentIndex + 1) + "/" + imageList.size()));
        mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int i) {
                // Keeps the counter in step with swipes, using the same one-based format as at
                // startup.
                setTopTxt(((i + 1) + "/" + imageList.size()));
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });
        ((HackyViewPager) mViewPager).setLocked(isLocked);
        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    class SamplePagerAdapter extends PagerAdapter {


        @Override
        public int getCount() {
            return imageList.size();
        }

        @Override
        public View instantiateItem(ViewGroup container, final int position) {
            // A new PhotoView is built for each instantiated page and taken out of the container
            // again in destroyItem.
            PhotoView photoView = new PhotoView(container.getContext());
            photoView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    builder = new AlertDialog.Builder(PhotoViewActivity.this);
                    String[] items = {"保存到手机"};
                    builder.setItems(items, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog,
                                            int which) {

                            // The download runs on a separate thread because Android does not
                            // allow network I/O on the main thread.
                            new Thread(new Runnable() {

                                @Override
                                public void run() {
                                    try {
                                        URL url = new URL(imageList.get(position));
                                        HttpURLConnection conn = (HttpURLConnection) url
                                                .openConnection();
                                        conn.setConnectTimeout(5000);
                                        conn.getContentLength();
                                        InputStream is = conn.getInputStream();
                                        ByteArrayOutputStream bos = new ByteArrayOutputStream();
                                        // The whole response is read into memory in 1 KB chunks
                                        // until read returns -1, then decoded in one step.
                                        byte[] buffer = new byte[1024];
                                        int len;
                                        while ((len = is.read(buffer)) != -1) {
                                            bos.write(buffer, 0, len);
                                        }
                                        byte[] array = bos.toByteArray();// 图片的二进制数据
                                        // bm is an activity field rather than a local, so it is
                                        // shared by every save thread started from any page.
                                        bm = BitmapFactory.decodeByteArray(array, 0, array.length);
                                    } catch (Exception e) {
                                        // On any failure the stack trace is printed and nothing
                                        // is saved.
                                        e.printStackTrace();
                                        PopupUtil.toast("保存失败");
                                        return;
                                    }
                                    // Looper.prepare gives this background thread a message queue,
                                    // which a Handler or Toast created inside saveImageToGallery
                                    // needs. Looper.loop then blocks and keeps the thread
                                    // processing messages.
                                    Looper.prepare();
                                    ImageUtils.saveImageToGallery(PhotoViewActivity.this, bm);
                                    Looper.loop();
                                }
                            }).start();


                            builder.create().dismiss();
                        }
                    });

                    builder.create().show();
                    // Returning false reports the long press as not consumed.
                    return false;
                }
            });
            // Now just add PhotoView to ViewPager and return it
            container.addView(photoView, ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT);
            // Loads asynchronously into the page with the shared options, showing the placeholder
            // until the image arrives.
            imageLoader.displayImage(imageList.get(position), photoView,
                    options);
            return photoView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // Each page object is its own view, so an identity comparison is enough.
            return view == object;
        }

    }

    Bitmap bm = null;


    public void setTopTxt(String s) {
        tv_top.setText(s);
    }

    /**
     * Launches the viewer with a scene transition from the given view, using the transition name
     * passed here. isPermit is stored as the "isLocked" extra.
     */
    public static void start(FragmentActivity activity, View view, int position,
                             ArrayList<String> imageList, boolean isPermit) {
        Intent intent = new Intent(activity, PhotoViewActivity.class);
        intent.putStringArrayListExtra("imagelist", imageList);
        intent.putExtra("currentindex", position);
        intent.putExtra("isLocked", isPermit);
        ActivityCompat.startActivity(activity, intent, ActivityOptionsCompat
                .makeSceneTransitionAnimation(activity, view, "PhotoViewPagerActivity:mViewPager")
                .toBundle());

    }

    /**
     * Same extras as start, but a plain launch with no transition and no source view.
     */
    public static void startDetail(FragmentActivity activity,
                                   int position, ArrayList<String> imageList, boolean isPermit) {
        Intent intent = new Intent(activity, PhotoViewActivity.class);
        intent.putStringArrayListExtra("imagelist", imageList);
        intent.putExtra("currentindex", position);
        intent.putExtra("isLocked", isPermit);
        activity.startActivity(intent);

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back finishes the screen and returns false. All other keys go to the superclass.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
        } else {
            return super.onKeyDown(keyCode, event);
        }

        return false;
    }
}
