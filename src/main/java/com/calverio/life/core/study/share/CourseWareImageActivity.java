/*
 * Shows a list of LiveAttach images in a swipeable full-screen pager, starting at the page that
 * was tapped on the list screen, with an n/total counter. onCreate builds the views and adapter.
 * initDate then loads the list and start position from the intent extras, and initListener keeps
 * the counter and currentIndex in step with swipes. The download button saves the current item's
 * download url to a fixed folder on external storage with OkHttp, adds the file to the media store
 * and asks the media scanner to index it. Download results come back on a background thread and
 * reach the UI through mHandler, which shows a toast and hides the wait dialog.
 */
package com.calverio.life.core.study.share;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.calverio.life.R;
import com.calverio.life.base.BasePubActivity;
import com.calverio.life.bean.LiveAttach;
import com.calverio.life.model.UserDao;
import com.calverio.life.util.MyToast;
import com.calverio.life.view.HackyViewPager;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import okio.BufferedSink;
import okio.Okio;

public class CourseWareImageActivity extends BasePubActivity implements View.OnClickListener {

    private Intent intent;

    private ImageView ivDownloadImg;
    private ViewPager mViewPager;
    private CourseWareImageAdapter adapter;
    private Activity act;

    private RelativeLayout rl_top;
    private TranslateAnimation taTop;
    private TranslateAnimation taBottom;
    private TranslateAnimation taTopShow;
    private TranslateAnimation taBottomShow;

    TextView pageindex_tv;
    /**
     * The page now shown; it is set from the intent, updated on each page change, and used to pick
     * the item to download.
     */
    int currentIndex = 0;

    private List<LiveAttach> sourceBeans;
    private int index;
    private String category = "";

    private void initView() {
        rl_top = (RelativeLayout) findViewById(R.id.rl_top);
        mImmersionBar.titleBar(rl_top).transparentBar().init();
        mViewPager = findViewById(R.id.view_pager);
        ivDownloadImg = findViewById(R.id.iv_download_img);
        pageindex_tv = findViewById(R.id.pageindex_tv);
        // The adapter starts with no list; initDate adds the items once the intent has been read,
        // so initView must run first.
        adapter = new CourseWareImageAdapter(null, act);
        mViewPager.setAdapter(adapter);
        ((HackyViewPager) mViewPager).setLocked(false);
    }

    /**
     * Created on the main thread during construction, so handleMessage runs there; message 0 means
     * the download failed and 1 that it succeeded, and both close the wait dialog.
     */
    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0:
                    MyToast.show(act, "下载失败");
                    hideWaitDialog();
                    break;
                case 1:
                    MyToast.showLong(act, "已下载至sdcard/htxq/分享会附件/ 文件夹");
                    hideWaitDialog();
                    break;
                default:
                    break;
            }

        }
    };


    /**
     * @param url 下载图片的地址
     * @description 根据网络url下载图片
     */
    private void downloadFile(final String url) {
        // Proceeds only when external storage is mounted; otherwise it shows a toast and makes no
        // request.
        String sdCard = android.os.Environment.MEDIA_MOUNTED;// 获得sd卡的状态
        if (sdCard.equals(Environment.getExternalStorageState())) {
            showWaitDialog("下载中...");
            // startTime feeds the total-time log line after a successful save.
            final long startTime = System.currentTimeMillis();
            Log.i("DOWNLOAD", "startTime=" + startTime);
            Request request = new Request.Builder().url(url).build();
            // Uses a new OkHttpClient for each download; enqueue runs the callbacks on a
            // background thread, so they report back only through mHandler.
            new OkHttpClient().newCall(request).enqueue(new Callback() {
                String imagename;

                @Override
                public void onFailure(Call call, IOException e) {
                    e.printStackTrace();
                    Log.i("DOWNLOAD", "download failed");
                    mHandler.sendEmptyMessage(0);
                }

                //保存文件至sd
                @Override
                public void onResponse(Call call, Response response) throws IOException {
                    BufferedSink sink = null;
                    File file = null;
                    try {
                        // A non-2xx status is turned into an IOException, so the catch below
                        // reports failure through message 0.
                        if (!response.isSuccessful()) {
                            throw new IOException("HTTP " + response.code());
                        }
                        // mkdirs also creates any missing parent folders of the target directory.
                        File dirFile = new File(Environment.getExternalStorageDirectory(), "htxq/分享会附件");
                        if (!dirFile.exists()) {
                            dirFile.mkdirs();
                        }
                        //获得图片名称
                        String imagePath = dirFile.getAbsolutePath();
                        // The file name is everything after the last slash: .../files/a.png gives
                        // a.png, a query string stays in the name, and a url without a slash is
                        // used whole.
                        int begin = url.lastIndexOf("/");
                        imagename = url.substring(begin + 1);
                        file = new File(imagePath, imagename);
                        // An existing file with the same name is overwritten.
                        sink = Okio.buffer(Okio.sink(file));

                        // Copies the whole response body to the file; close flushes the buffer
                        // before the file is handed to the media store.
                        sink.writeAll(response.body().source());
                        sink.close();

                        //使图片在相册中显示
                        try {
                            // A failure to add the image to the gallery is caught on its own, so
                            // the download still counts as a success.
                            MediaStore.Images.Media.insertImage(getContentResolver(),
                                    file.getAbsolutePath(), file.getName(), null);
                        } catch (FileNotFoundException e) {
                            e.printStackTrace();
                        }
                        Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE,
                                Uri.parse("file://" + file.getAbsolutePath()));
                        sendBroadcast(intent);
                        mHandler.sendEmptyMessage(1);

                        Log.i("DOWNLOAD", "download success");
                        Log.i("DOWNLOAD", "totalTime=" + (System.currentTimeMillis() - startTime));

                    } catch (Exception e) {
                        e.printStackTrace();
                        mHandler.sendEmptyMessage(0);
                    } finally {
                        // Runs on success and on failure, releasing the response; the sink is
                        // closed here too when an exception skipped the close above.
                        response.close();
                        if (sink != null) {
                            sink.close();
                        }
                    }
                }
            });
        } else {
            MyToast.show(act, "请插入sdcard");
        }
    }

    /**
     * Changes the margins only when the view's layout params support margins; any other params
     * leave the view untouched.
     */
    public void setMargins(View v, int l, int t, int r, int b) {
        if (v.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
            ViewGroup.MarginLayoutParams p = (ViewGroup.MarginLayoutParams) v.getLayoutParams();
            p.setMargins(l, t, r, b);
            v.requestLayout();
        }
    }

    private void initListener() {
        ivDownloadImg.setOnClickListener(this);
        mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int index) {
                // Positions are 0-based, so page 2 of 5 shows 3/5.
                pageindex_tv.setText((index + 1) + "/" + sourceBeans.size());
                currentIndex = index;
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });
        // Tapping an image in the pager closes the viewer.
        adapter.setItemListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    private void setAnima() {
        // Offsets are fractions of the view's own size: taTop slides a view up by its height and
        // taBottom slides it down by its height. The two Show animations run those moves in
        // reverse, and each animation lasts 500 ms.
        taTop = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, -1);
        taTop.setDuration(500);

        taBottom = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 1);
        taBottom.setDuration(500);

        taTopShow = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, -1, Animation.RELATIVE_TO_SELF, 0);
        taTopShow.setDuration(500);

        taBottomShow = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 1, Animation.RELATIVE_TO_SELF, 0);
        taBottomShow.setDuration(500);
    }

    private void initDate() {
        intent = getIntent();
        setAnima();
        if (sourceBeans == null) {
            sourceBeans = new ArrayList<>();
        }
        category = intent.getStringExtra("category");
        index = intent.getIntExtra("index", 0);
        currentIndex = intent.getIntExtra("currentindex", 0);
        // The list sent by the list screen replaces the empty one just created; the Serializable
        // extra must be present, because size() is called on it below.
        sourceBeans = (List<LiveAttach>) intent.getSerializableExtra("Serializable");
        adapter.addList(sourceBeans);
        mViewPager.setCurrentItem(currentIndex);
        // currentindex is the tapped row: with 4 items and currentindex 0, the counter reads 1/4.
        pageindex_tv.setText((currentIndex + 1) + "/" + sourceBeans.size());
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                onBackPressed();
                break;
            case R.id.iv_download_img:
                // Downloading needs a logged-in user; otherwise the login flow opens and nothing
                // is fetched.
                if (!UserDao.checkUserIsLogin()){
                    goToLogin();
                }else{
                    // currentIndex picks the item on screen, and that item's download url is
                    // fetched rather than the url shown in the list.
                    LiveAttach bean = sourceBeans.get(currentIndex);
                    downloadFile(bean.getDownloadUrl());
                }
                break;
            default:
                break;

        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        //检测屏幕的方向：纵向或横向
        super.onConfigurationChanged(newConfig);

        // Called only when the activity handles configuration changes itself; the counter hides in
        // landscape and shows in portrait, and any other orientation leaves it unchanged.
        if (this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            pageindex_tv.setVisibility(View.GONE);
        } else if (this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            pageindex_tv.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // act must be set before initView, which builds the adapter with it; initDate then needs
        // that adapter and the views, and initListener reads the counter view.
        act = this;
        setContentView(R.layout.activity_courseware_viewpager);
        initView();
        initDate();
        initListener();
    }
}
