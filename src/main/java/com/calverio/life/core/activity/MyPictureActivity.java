package com.calverio.life.core.activity;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.app.ActivityOptionsCompat;
import androidx.core.content.ContextCompat;
import android.app.Activity;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager.widget.ViewPager;

import com.calverio.life.R;
import com.calverio.life.base.BasePubActivity;
import com.calverio.life.bean.ApiResponse;
import com.calverio.life.core.adapter.MyPictureAdapter;
import com.calverio.life.network.HtxqApiFactory;
import com.calverio.life.network.callback.CallBackAsCode;
import com.calverio.life.util.Logger;
import com.calverio.life.view.HackyViewPager;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Response;

public class MyPictureActivity extends BasePubActivity {

    private HackyViewPager mViewPager;

    TextView tv_top;
    ImageView iv_back;
    RelativeLayout top_rl;
    /**
     * Shared by the adapter, the page listener and the request callback; onDestroy clears it and
     * drops it.
     */
    ArrayList<String> imageList;
    int currentIndex = 0;
    /**
     * Page cursor sent with getStationImageList. It only advances after a response that carries
     * images, so the next request asks for the following page.
     */
    private int index;

    private MyPictureAdapter adapter;
    private AlertDialog.Builder builder;

    boolean isLocked = false;
    boolean isDownLoad = false;
    private String userId;

    /**
     * position becomes the first page shown and index becomes the cursor for the first extra
     * fetch. The transition name pairs shareView with the view of the same transition name in the
     * new screen.
     */
    public static void start(Activity activity, View shareView, String userId, int position, int index, ArrayList<String> imageList, boolean isLocked, boolean isCanDownLoad) {
        Intent intent = new Intent(activity, MyPictureActivity.class);
        intent.putStringArrayListExtra("imagelist", imageList);
        intent.putExtra("index", index);
        intent.putExtra("currentindex", position);
        intent.putExtra("isLocked", isLocked);
        intent.putExtra("isCanDownLoad", isCanDownLoad);
        intent.putExtra("userid", userId);
        ActivityOptionsCompat compat = ActivityOptionsCompat.makeSceneTransitionAnimation(activity, shareView, "PhotoViewPagerActivity:mViewPager");
        ContextCompat.startActivity(activity, intent, compat.toBundle());
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_view_pager);
        mViewPager = (HackyViewPager) findViewById(R.id.view_pager);
        tv_top = (TextView) findViewById(R.id.tv_top);
        iv_back = (ImageView) findViewById(R.id.iv_back);
        top_rl = (RelativeLayout) findViewById(R.id.top_rl);
        mImmersionBar
                .titleBar(top_rl)
                .transparentBar()
                .statusBarDarkFont(false, 0.2f)
                .init();
        userId = getIntent().getStringExtra("userid");
        imageList = getIntent().getStringArrayListExtra("imagelist");
        currentIndex = getIntent().getIntExtra("currentindex", 0);
        // The default is the field's own initial value, 0, so a missing extra fetches from cursor
        // 0.
        index = getIntent().getIntExtra("index", index);
        isLocked = getIntent().getBooleanExtra("isLocked", false);
        isDownLoad = getIntent().getBooleanExtra("isCanDownLoad", false);
        adapter = new MyPictureAdapter(imageList, this);
        mViewPager.setAdapter(adapter);
        mViewPager.setCurrentItem(currentIndex);
        // The item is set before the counter is written. For example, currentIndex 2 with 5 images
        // shows "3/5".
        setTopTxt(currentIndex + 1 + "/" +  imageList.size());

        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            public void onPageSelected(int i) {
                // With 10 images, selecting i = 9 starts a fetch. The counter on this line uses
                // the size at this moment, and the request is asynchronous, so the total only
                // updates on a later page change.
                if (i == imageList.size() - 1) {
                    Logger.e("当前位置:" + i + "长度:" + imageList.size());
                    getListReq();
                }
                currentIndex = i;
                setTopTxt((i + 1) + "/" + imageList.size());
            }

            public void onPageScrollStateChanged(int i) {
            }
        });
        // Passes the lock flag from the intent on to the pager.
        mViewPager.setLocked(isLocked);
        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the list and the pager when the screen is destroyed.
        if (null != imageList) {
            imageList.clear();
            imageList = null;
        }
        mViewPager = null;
    }
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back finishes the screen directly and returns false, without passing the key on to
        // super.
        if ((keyCode == KeyEvent.KEYCODE_BACK)) {
            finish();
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }

    public void setTopTxt(String txt) {
        tv_top.setText(txt);
    }

    private void getListReq() {
        HtxqApiFactory.getApi().getStationImageList(userId, index).enqueue(new CallBackAsCode<ApiResponse<List<String>>>() {
            @Override
            public void onFail(String code, String msg) {
            }

            @Override
            public void onFinish() {

            }

            @Override
            public void onSuc(Response<ApiResponse<List<String>>> response) {
                List<String> images = response.body().getData();
                // A null or empty result leaves index unchanged, so reaching the last page again
                // repeats the same request.
                if (images != null && images.size() > 0) {

                    try {
                        // The cursor advances before the append. If the append throws, the
                        // exception is only logged and the cursor stays advanced.
                        index++;
                        imageList.addAll(images);
                        adapter.addList(imageList);

                    } catch (Exception e) {
                        Logger.e(Log.getStackTraceString(e));
                    }
                }
            }
        });
    }
}
