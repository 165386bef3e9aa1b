/*
 * Full-screen pager for browsing a list of local image files. start() opens it with the paths, a
 * start index and a lock flag as intent extras. onCreate reads those extras, builds one shared set
 * of display options and attaches SamplePagerAdapter, which creates a zoomable PhotoView for each
 * page and loads the file into it through the shared image loader. A page-change listener keeps
 * the top text in "position/total" form, and the back icon closes the screen.
 */
package com.calverio.life.ui.activity;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import androidx.fragment.app.FragmentActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.app.ActivityOptionsCompat;
import androidx.viewpager.widget.ViewPager;
import androidx.viewpager.widget.PagerAdapter;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.calverio.life.R;
import com.calverio.life.view.HackyViewPager;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

import uk.co.senab.photoview.PhotoView;

public class PhotoViewPagerActivity1 extends FragmentActivity {

    /**
     * Extra key for whether paging is locked; onCreate hands the value to
     * HackyViewPager.setLocked.
     */
    public static final String ISLOCKED_ARG = "isLocked";

    // 对外部提供传递imagelist的键
    public static final String IMAGELIST = "imagelist";
    public static final String CURRENTINDEX = "currentindex";

    /**
     * Transition name paired with the shared element when start() builds the scene animation.
     */
    public final static String EXTRA_IMAGE = "PhotoViewPagerActivity:mViewPager";

    private ViewPager mViewPager;
    TextView tv_top;
    ImageView iv_back;
    private AlertDialog.Builder builder;

    // 取得的Activity传递过来的图片地址的list
    ArrayList<String> imageList;

    // 图片加载类
    ImageLoader imageLoader;
    // 配置图片加载及显示选项
    DisplayImageOptions options;

    int currentIndex = 0;

    private MenuItem menuLockItem;
    boolean isLocked = false;

    Bitmap bm = null;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_photoview_detailviewpager);
        mViewPager = (HackyViewPager) findViewById(R.id.signal_photoView);
        tv_top = (TextView) findViewById(R.id.tv_top);
        iv_back = (ImageView) findViewById(R.id.iv_back);

        // Callers must supply IMAGELIST, because getCount and the title both call size() on this
        // list.
        imageList = getIntent().getStringArrayListExtra(IMAGELIST);
        currentIndex = getIntent().getIntExtra(CURRENTINDEX, 0);
        isLocked = getIntent().getBooleanExtra(ISLOCKED_ARG, false);
        imageLoader = ImageLoader.getInstance();
        // The same placeholder is used while loading, for an empty URI and on failure. RGB_565
        // stores two bytes per pixel instead of the four of ARGB_8888, which halves memory for
        // large photos.
        options = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.big_default_pic)
                .showImageForEmptyUri(R.drawable.big_default_pic)
                .showImageOnFail(R.drawable.big_default_pic).cacheInMemory(true)
                .cacheOnDisc(true) // 启用磁盘缓存
                .considerExifParams(true).bitmapConfig(Bitmap.Config.RGB_565)
                .build();

        mViewPager.setAdapter(new SamplePagerAdapter(this));
        // The pager jumps to the start page before the title is set. The title counts from 1, so
        // currentIndex 2 with five images shows "3/5".
        mViewPager.setCurrentItem(currentIndex);
        setTopTxt((currentIndex + 1) + "/" + imageList.size());// 设置初始显示
        mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // Each swipe rewrites the title in the same one-based form.
                setTopTxt((position + 1) + "/" + imageList.size());
            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {
            }

            @Override
            public void onPageScrollStateChanged(int arg0) {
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

        /**
         * The adapter reads imageList, imageLoader and options through this reference, so they
         * must be set before setAdapter, as onCreate does.
         */
        final PhotoViewPagerActivity1 activity;

        SamplePagerAdapter(PhotoViewPagerActivity1 activity) {
            this.activity = activity;
        }

        @Override
        public int getCount() {
            // The page count follows the list size directly.
            return activity.imageList.size();
        }

        @Override
        public View instantiateItem(ViewGroup container, final int position) {
            // Every page gets a new full-size PhotoView and no view is reused; destroyItem removes
            // it when the pager drops the page.
            final PhotoView pv = new PhotoView(container.getContext());
            container.addView(pv, ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT);
            activity.imageLoader.displayImage("file://"
                    + activity.imageList.get(position), pv, activity.options);

            return pv;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // instantiateItem returns the view itself as the page key, so an identity comparison
            // is enough.
            return view == object;
        }

    }

    public void setTopTxt(String str) {
        tv_top.setText(str);
    }


    /**
     * Launches the viewer with a scene transition from sharedElement. currentIndex should lie
     * within imageList for the opening page and title to match.
     */
    public static void start(FragmentActivity mActivity, View sharedElement,
                             int currentIndex, ArrayList<String> imageList, boolean isLocked) {
        Intent detailViewPager = new Intent(mActivity,
                PhotoViewPagerActivity1.class);
        detailViewPager.putStringArrayListExtra(IMAGELIST, imageList);
        detailViewPager.putExtra(CURRENTINDEX, currentIndex);
        detailViewPager.putExtra(ISLOCKED_ARG, isLocked);

        ActivityOptionsCompat sceneTransitionAnimation = ActivityOptionsCompat.makeSceneTransitionAnimation(mActivity, sharedElement,
                EXTRA_IMAGE);
        ActivityCompat.startActivity(mActivity, detailViewPager,
                sceneTransitionAnimation.toBundle());
    }

}
