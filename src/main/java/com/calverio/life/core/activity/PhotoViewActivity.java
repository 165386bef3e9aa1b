package com.calverio.life.core.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.app.ActivityOptionsCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.calverio.life.R;
import com.calverio.life.base.BasePubActivity;
import com.calverio.life.dialog.DialogUtil;
import com.calverio.life.glide.LoadImageViewUtils;
import com.calverio.life.util.Logger;
import com.calverio.life.util.MyToast;
import com.calverio.life.view.HackyViewPager;
import uk.co.senab.photoview.PhotoView;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Date;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import okio.BufferedSink;
import okio.Okio;

public class PhotoViewActivity extends BasePubActivity {

    /**
     * Declared as a plain ViewPager, but the layout holds a HackyViewPager; the code casts back to
     * it to set the lock.
     */
    private ViewPager mViewPager;

    TextView tv_top;
    ImageView iv_back;
    RelativeLayout top_rl;
    ArrayList<String> imageList;
    int currentIndex = 0;

    private MenuItem menuLockItem;

    /**
     * Rebuilt on every long press, so it always refers to the most recent dialog builder.
     */
    private AlertDialog.Builder builder;

    boolean isLocked = false;
    boolean isDownLoad = false;
    /**
     * Loading dialog created by downloadFile. It is dismissed by mHandler when the save ends, or
     * by onDestroy if the screen closes first.
     */
    private Dialog dialog;

    public static void start(FragmentActivity activity, View shareView, int position, ArrayList<String> imageList,
                             boolean isLocked, boolean isCanDownLoad) {
        Intent intent = new Intent(activity, PhotoViewActivity.class);
        intent.putStringArrayListExtra("imagelist", imageList);
        intent.putExtra("currentindex", position);
        intent.putExtra("isLocked", isLocked);
        intent.putExtra("isCanDownLoad", isCanDownLoad);
        ActivityOptionsCompat compat = ActivityOptionsCompat.makeSceneTransitionAnimation(activity, shareView, "PhotoViewPagerActivity:mViewPager");
        ContextCompat.startActivity(activity, intent, compat.toBundle());
    }

    /**
     * No isCanDownLoad extra is written here, so onCreate reads false and pages opened this way
     * never get the long-press save.
     */
    public static void startDetail(FragmentActivity activity, int position, ArrayList<String> imageList,
                                   boolean isLocked) {
        Intent intent = new Intent(activity, PhotoViewActivity.class);
        intent.putStringArrayListExtra("imagelist", imageList);
        intent.putExtra("currentindex", position);
        intent.putExtra("isLocked", isLocked);
        activity.startActivity(intent);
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
        imageList = getIntent().getStringArrayListExtra("imagelist");
        currentIndex = getIntent().getIntExtra("currentindex", 0);
        isLocked = getIntent().getBooleanExtra("isLocked", false);
        isDownLoad = getIntent().getBooleanExtra("isCanDownLoad", false);
        mViewPager.setAdapter(new SamplePagerAdapter());
        mViewPager.setCurrentItem(currentIndex);
        // Evaluated left to right, so currentIndex + 1 is added as numbers before any string
        // joining; 0 with 3 images gives "1/3".
        setTopTxt(currentIndex + 1 + "/" + imageList.size());

        // setOnPageChangeListener replaces any earlier listener rather than adding one. Only the
        // counter is updated here; currentIndex keeps its starting value.
        mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            public void onPageScrollStateChanged(int i) {
            }

            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            public void onPageSelected(int i) {
                setTopTxt((i + 1) + "/" + imageList.size());
            }
        });
        ((HackyViewPager) mViewPager).setLocked(isLocked);
        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    @Override
    protected void onDestroy() {
        // The loading dialog is dismissed before the window goes away, so a save that is still
        // running does not leave it showing.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        super.onDestroy();
        if (null != imageList) {
            imageList.clear();
            imageList = null;
        }
        mViewPager = null;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if ((keyCode == KeyEvent.KEYCODE_BACK)) {
            finish();
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }

    public void setTopTxt(String txt) {
        tv_top.setText(txt);
    }

    /**
     * Page count follows imageList. instantiateItem returns the page view itself as the key
     * object, which is why isViewFromObject can compare by identity.
     */
    class SamplePagerAdapter extends PagerAdapter {

        public int getCount() {
            return imageList.size();
        }

        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Removes pages the ViewPager no longer keeps, so the container only holds the views
            // it is tracking.
            container.removeView((View) object);
        }

        @Override
        public View instantiateItem(ViewGroup container, int position) {
            PhotoView contentView = new PhotoView(container.getContext());
            container.addView(contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            // A transparent drawable shows as the placeholder while the image at this position
            // loads.
            LoadImageViewUtils.LoadImageViewNoCenter(PhotoViewActivity.this, imageList.get(position), R.drawable.transparent_bg, contentView);
            // The long-press handler is only attached when downloads are allowed.
            if (isDownLoad) {
                contentView.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View v) {
                        builder = new AlertDialog.Builder(PhotoViewActivity.this);
                        final String[] items = new String[]{"保存到手机"};
                        builder.setItems(items, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // position is captured for this page, so the saved image is the
                                // one that was long-pressed, whatever page is current later.
                                String imgUrl = imageList.get(position);
                                downloadFile(imgUrl);
                                builder.create().dismiss();
                            }
                        });
                        builder.create().show();
                        // Returning false leaves the long press unconsumed.
                        return false;
                    }
                });
            }
            return contentView;
        }

    }

    Bitmap bm = null;

    private void downloadFile(final String url) {
        // Without mounted external storage it shows a toast and returns before any dialog or
        // request is made.
        if (!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            MyToast.show("未检测到sdcard");
            return;
        }
        long startTime = System.currentTimeMillis();
        Log.i("DOWNLOAD", "startTime=" + startTime);
        Log.i("DOWNLOADURL", url);
        // The dialog is shown before the request. Each callback path sends message 0 or 1, both of
        // which dismiss it.
        dialog = DialogUtil.createLoadingDialog(this, "正在保存");
        dialog.setCanceledOnTouchOutside(false);   // 触摸屏幕不关闭
        dialog.show();
        Request request = new Request.Builder()
                .url(url)
                .build();
        // A new OkHttpClient is created for each save; the enqueued callbacks run on OkHttp's
        // worker threads, not the main thread.
        OkHttpClient client = new OkHttpClient();
        client.newCall(request).enqueue(new Callback() {

            @Override
            public void onFailure(Call call, IOException e) {
                e.printStackTrace();
                Log.i("DOWNLOAD", "download failed");
                // UI work is posted through mHandler because this callback runs off the main
                // thread.
                mHandler.sendEmptyMessage(0);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                BufferedSink sink = null;
                try {
                    // A non-2xx response reports failure; the finally block still closes the
                    // response.
                    if (!response.isSuccessful()) {
                        mHandler.sendEmptyMessage(0);
                        return;
                    }
                    File dir = new File(Environment.getExternalStorageDirectory(), "htxq/other");
                    if (!dir.exists()) {
                        dir.mkdirs();
                    }
                    String savePath = dir.getAbsolutePath();
                    Logger.e("图片格式为： " + response.header("content-type"));
                    String name = null;
                    // The extension comes from content-type: "image/png" gives .png, while
                    // "image/jpeg" and every other type give .jpg.
                    if ("image/jpeg".equals(response.header("content-type"))) {
                        name = ".jpg";
                    } else if ("image/png".equals(response.header("content-type"))) {
                        name = ".png";
                    } else {
                        name = ".jpg";
                    }
                    // The file name is the current time in milliseconds plus the extension, for
                    // example 123456789.png.
                    File outImg = new File(savePath, new Date().getTime() + name);
                    sink = Okio.buffer(Okio.sink(outImg));
                    sink.writeAll(response.body().source());
                    // The sink is closed before the scanner broadcast so the file is fully written
                    // when the gallery scans it. The finally block closes it again.
                    sink.close();
                    // Asks the media scanner to index the new file so it appears in gallery apps.
                    sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.parse("file://" + outImg.getAbsolutePath())));
                    mHandler.sendEmptyMessage(1);
                    Log.i("DOWNLOAD", "download success");
                    long totalTime = System.currentTimeMillis() - startTime;
                    Log.i("DOWNLOAD", "totalTime=" + totalTime);

                } catch (Exception e) {
                    e.printStackTrace();
                    mHandler.sendEmptyMessage(0);
                } finally {
                    if (sink != null) {
                        sink.close();
                    }
                    response.close();
                }
            }
        });


    }

    /**
     * Built without an explicit Looper, so it handles messages on the thread that created the
     * activity, the main thread. what 0 means a failed save, 1 a successful save, and 2 is
     * accepted but does nothing.
     */
    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0:
                    MyToast.show("保存失败");
                    dialog.dismiss();
                    break;
                case 1:
                    MyToast.show("已保存到sdcard/htxq/other/ 文件夹");
                    dialog.dismiss();
                    break;
                case 2:
                    break;
            }
        }
    };
}
