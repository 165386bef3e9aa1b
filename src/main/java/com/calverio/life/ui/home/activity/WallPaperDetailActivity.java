/*
 * Shows a full-screen, swipeable pager of wallpapers with a title bar and a bottom bar, and lets
 * the user save the current image to the gallery. The launching intent picks the source: with
 * "class" 0 the list is fetched page by page through getWallpaperList, and with "class" 1 it
 * arrives serialized in the intent. The list newWallpapers, the page counter index and the
 * selected position currentIndex are shared by the page listener, the network callback, the
 * download button and onBackPressed. Tapping an image in the adapter calls allClick, which slides
 * the bars out or back in.
 */
package com.calverio.life.ui.home.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.os.Bundle;
import androidx.viewpager.widget.ViewPager;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.calverio.life.R;
import com.calverio.life.app.AppConfig;
import com.calverio.life.base.BaseActivity;
import com.calverio.life.bean.Msg;
import com.calverio.life.bean.WallPaperBean;
import com.calverio.life.eventbus.WallPaperRefreshViewPagerList;
import com.calverio.life.net.MainPageTask;
import com.calverio.life.net.callback.ApiCallBack2;
import com.calverio.life.net.utils.ApiResult;
import com.calverio.life.ui.home.adapter.WallPagerDetailAdapter;
import com.calverio.life.util.ImageUtils;
import com.calverio.life.util.Logger;
import com.calverio.life.util.StringUtils;
import com.calverio.life.view.HackyViewPager;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.zennovio.lib.DensityUtil;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

public class WallPaperDetailActivity extends BaseActivity implements View.OnClickListener {
    ViewPager mViewPager;
    /**
     * Page number passed to MainPageTask.getWallPaper. It is reset to 0 on refresh and incremented
     * after each successful load, so the next call asks for the following page.
     */
    int index;
    /**
     * Position of the page in view. onPageSelected keeps it in step with the pager, and it is used
     * for the title, the download and the event posted on back.
     */
    int currentIndex = 0;
    WallPagerDetailAdapter adapter;
    private Bitmap bm;
    private float screenDensity;
    private Typeface face;
    private RelativeLayout rl_all;
    private TranslateAnimation taTop, taBottom, taTopShow,taBottomShow;
    /**
     * Wallpapers loaded so far. The adapter is handed this same list on every load, and
     * onPageSelected indexes into it.
     */
    List<WallPaperBean.WallpaperViewsBean> newWallpapers;
    Activity act;
    private MenuItem menuLockItem;
    ImageView iv_back;
    TextView tv_top;
    private Intent intent;
    private int position;
    /**
     * True while the top and bottom bars are on screen; allClick flips it to choose between the
     * hide and the show animations.
     */
    private boolean isShow=true;
    RelativeLayout rlWallTop;
    ImageView ivWallBottom;
    RelativeLayout rlWallBottom;
    private ImageView ivDownloadImg;
    TextView tvNameTitle;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        act=this;
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_wallpaperdetail);
        // initView must run first, because initDate and initListener use the adapter, pager, title
        // view and screenDensity it sets up; initDate also builds the animations that allClick
        // needs.
        initView();
        initDate();
        initListener();
    }

    private void initView() {
        face = AppConfig.FACE_FANG_BLACK;

        mViewPager = (HackyViewPager) findViewById(R.id.wall_pager);
        tv_top = (TextView) findViewById(R.id.tv_top);
        iv_back = (ImageView) findViewById(R.id.iv_back);
        rlWallTop =(RelativeLayout) findViewById(R.id.rl_wall_top);
        rl_all = (RelativeLayout) findViewById(R.id.rl_all);
        ivWallBottom =(ImageView) findViewById(R.id.iv_detail_below);
        ivDownloadImg =(ImageView) findViewById(R.id.iv_download_img);
        rlWallBottom =(RelativeLayout) findViewById(R.id.rl_wall_bottom);
        tvNameTitle =(TextView) findViewById(R.id.tv_name_zhuanti);
        tvNameTitle.setTypeface(face);
        // The adapter starts with no list; initDate or the first network reply fills it through
        // addList.
        adapter = new WallPagerDetailAdapter(null,act);
        mViewPager.setAdapter(adapter);
        ((HackyViewPager) mViewPager).setLocked(false);

        // Screen density is sent with each wallpaper request.
        screenDensity = DensityUtil.getDensity(this);

    }

    private void initDate() {
        intent = getIntent();
        setAnima();
        if (newWallpapers==null){
            newWallpapers=new ArrayList<>();
        }
        // A missing "class" extra gives -1, which matches neither branch, so the pager stays
        // empty.
        int classNumber = getIntent().getIntExtra("class",-1);
        if (classNumber ==0) {
            position = intent.getIntExtra("position",0);
            currentIndex = position;
            // Mode 0 remembers the requested position, then loads page 0 as a refresh so the pager
            // jumps to that position once data arrives.
            getWallpaperList(true);
        } else if (1 == classNumber) {
            index=intent.getIntExtra("index",0);
            currentIndex =intent.getIntExtra("currentindex",0);
            // Mode 1 takes the list, the page counter and the start position from the caller, so
            // no request is made here.
            newWallpapers = (List<WallPaperBean.WallpaperViewsBean>) intent.getSerializableExtra("Serializable");
            adapter.addList(newWallpapers);
            mViewPager.setCurrentItem(currentIndex);
            // The guard skips the title if the extra was absent or the position is past the end,
            // for example currentindex 5 with 3 items.
            if (newWallpapers!=null&&currentIndex<newWallpapers.size()){
                if (newWallpapers.get(currentIndex)!=null){
                    String title = newWallpapers.get(currentIndex).title;
                    tvNameTitle.setText(StringUtils.isNotBlank(title)?title:"");
                }
            }
        }

    }

    private void initListener() {
        iv_back.setOnClickListener(this);
        ivDownloadImg.setOnClickListener(this);
        mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int i) {
                String title = newWallpapers.get(i).title;
                tvNameTitle.setText(StringUtils.isNotBlank(title)?title:"");
                // Reaching the last loaded page, for example page 19 of 20, asks for the next page
                // without refresh. index keeps counting, and the new items are appended after the
                // current one.
                if (i == newWallpapers.size() - 1) {
                    Logger.e("当前位置:" + i + "长度:" + newWallpapers.size());
                    getWallpaperList(false);
                }
                currentIndex = i;
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });
        adapter.setItemListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                allClick();
            }
        });
    }


    /**
     * isReflash true restarts at page 0 and moves the pager to currentIndex when the reply comes;
     * false only appends to the pager.
     */
    final void getWallpaperList(final boolean isReflash) {
        if (isReflash){
            index=0;
        }
        MainPageTask.getWallPaper(index, screenDensity, new ApiCallBack2<List<WallPaperBean>>() {
            @Override
            public void onMsgSuccess(List<WallPaperBean> wallPaperBeans) {
                super.onMsgSuccess(wallPaperBeans);
                // index is bumped before the items are added, so after a refresh the next request
                // asks for page 1.
                index++;
                if (newWallpapers==null) {
                    newWallpapers=new ArrayList<>();
                }
                if (index==0){
                    for (WallPaperBean wallPaperBean : wallPaperBeans) {
                        // Each response bean holds a group of wallpaperViews, and all groups are
                        // flattened into the one list in order.
                        newWallpapers.addAll(wallPaperBean.wallpaperViews);
                    }
                }else {
                    for (WallPaperBean wallPaperBean : wallPaperBeans) {
                        newWallpapers.addAll(wallPaperBean.wallpaperViews);
                    }
                }
                // Reads the title at currentIndex, only once currentIndex falls inside the
                // accumulated list.
                if (currentIndex < newWallpapers.size()) {
                    String title = newWallpapers.get(currentIndex).title;
                    tvNameTitle.setText(StringUtils.isNotBlank(title)?title:"");
                }
                if(isReflash) {
                    // After a refresh the pager can only be moved once the adapter holds enough
                    // items, so setCurrentItem runs here rather than in initDate.
                    adapter.addList(newWallpapers);
                    mViewPager.setCurrentItem(currentIndex);
                }else{
                adapter.addList(newWallpapers);
                }
            }

            @Override
            public void onResultNullOrEmptyList(ApiResult<List<WallPaperBean>> result) {
                super.onResultNullOrEmptyList(result);
            }

            @Override
            public void onMsgFailure(String errorString) {
                super.onMsgFailure(errorString);
            }
        });
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                onBackPressed();
                break;
            case R.id.iv_download_img :
                // The bounds check keeps a tap made before any data has loaded from indexing an
                // empty list.
                if (newWallpapers != null && currentIndex < newWallpapers.size()) {
                    WallPaperBean.WallpaperViewsBean wallBean = newWallpapers.get(currentIndex);
                    // The full-size image is saved, and separately a "download" count is reported
                    // for the wallpaper id.
                    saveImg(wallBean.bigImg);
                    getWallCount(wallBean.id);
                }
                break;
        }
    }

    private void getWallCount(String wallId) {
        // Nothing in this class reacts to the reply; the callback is created with no overrides.
        MainPageTask.getWallCount(wallId,"download",new ApiCallBack2<Msg>());
    }

    private void saveImg(String imgUrl) {
        // A detached ImageView serves only as the target ImageLoader needs. It is never added to
        // the layout, and the bitmap is taken from onLoadingComplete.
        ImageView imageView =new ImageView(this);
        ImageLoader.getInstance().displayImage(imgUrl, imageView, new ImageLoadingListener() {
            @Override
            public void onLoadingStarted(String imageUri, View view) {

            }

            @Override
            public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                // A failed load shows a short toast and nothing is written.
                Toast.makeText(act,"保存失败",Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                ImageUtils.saveImageToGallery(act, loadedImage);
            }

            @Override
            public void onLoadingCancelled(String imageUri, View view) {

            }
        });
    }

    @Override
    public void onBackPressed() {
        // The event is posted before super.onBackPressed finishes the activity. It carries
        // currentIndex divided by 4 with integer division, so position 9 gives 2.
        EventBus.getDefault().post(new WallPaperRefreshViewPagerList(currentIndex/4,null,true));
        super.onBackPressed();
    }

    private void setAnima() {
        // RELATIVE_TO_SELF with -1.0 moves a view up by its own height. taTop slides the top bar
        // off upward and taBottom slides the bottom views off downward, each over 500 ms.
        taTop = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0f,
                Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF,
                0.0f, Animation.RELATIVE_TO_SELF,  -1.0f);
        taTop.setDuration(500);
        taBottom = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0f,
                Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF,
                0.0f, Animation.RELATIVE_TO_SELF,  1.0f);
        taBottom.setDuration(500);
        // The show animations run the same paths in reverse, starting one view height off screen
        // and ending at the laid-out position.
        taTopShow=new TranslateAnimation(Animation.RELATIVE_TO_SELF,  0.0f,
                Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF,
                -1.0f, Animation.RELATIVE_TO_SELF, 0.0f);
        taTopShow.setDuration(500);
        taBottomShow = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0f,
                Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF,
                1.0f, Animation.RELATIVE_TO_SELF,  0.0f);
        taBottomShow.setDuration(500);
    }
    final void allClick() {
        if (isShow) {
            // taBottom is started on two views at once, so both slide down together.
            rlWallTop.startAnimation(taTop);
            ivWallBottom.startAnimation(taBottom);
            rlWallBottom.startAnimation(taBottom);
            isShow=false;
            // The listener is set right after startAnimation. Callbacks fire from the first drawn
            // frame, so it still receives onAnimationEnd.
            taTop.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                }
                @Override
                public void onAnimationEnd(Animation animation) {
                    // Without GONE the bars would snap back after the slide, since the animation
                    // does not keep its end state.
                    rlWallTop.setVisibility(View.GONE);
                    ivWallBottom.setVisibility(View.GONE);
                    rlWallBottom.setVisibility(View.GONE);
                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });
        } else {
            isShow=true;
            rlWallTop.startAnimation(taTopShow);
            ivWallBottom.startAnimation(taBottomShow);
            rlWallBottom.startAnimation(taBottomShow);
            taTopShow.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                    // Making the views visible at the start lets the slide-in be seen, because the
                    // hide path left them GONE.
                    rlWallTop.setVisibility(View.VISIBLE);
                    ivWallBottom.setVisibility(View.VISIBLE);
                    rlWallBottom.setVisibility(View.VISIBLE);
                }
                @Override
                public void onAnimationEnd(Animation animation) {
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                }
            });
        }
    }
    public void setTopTxt(String str) {
        // Sets the text of the top bar view tv_top.
        tv_top.setText(str);
    }
}
