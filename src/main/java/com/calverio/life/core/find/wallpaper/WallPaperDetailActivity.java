/*
 * Shows wallpapers full screen in a swipeable pager. It starts from a list and a position passed
 * in the launching intent, and fetches the next page of the same search whenever the last loaded
 * item is selected. index holds the next page number to request, and currentIndex holds the page
 * on screen, which the download button uses to pick the image URL. Downloads run on an OkHttp
 * background thread. They report back by posting message 0 (failure) or 1 (success) to mHandler,
 * which shows a toast and closes the loading dialog on the main thread.
 */
package com.calverio.life.core.find.wallpaper;

import android.Manifest;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.viewpager.widget.ViewPager;

import com.calverio.life.R;
import com.calverio.life.base.BaseActivity;
import com.calverio.life.bean.ApiResponse;
import com.calverio.life.bean.WallPaper;
import com.calverio.life.dialog.DialogUtil;
import com.calverio.life.network.MainPageTask;
import com.calverio.life.network.callback.CallBackAsCode;
import com.calverio.life.util.Logger;
import com.calverio.life.util.MyToast;
import com.calverio.life.view.HackyViewPager;
import com.tbruyelle.rxpermissions2.RxPermissions;

import io.reactivex.functions.Consumer;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import okio.BufferedSink;
import okio.Okio;

public class WallPaperDetailActivity extends BaseActivity {

    private ViewPager mViewPager;
    private WallPagerDetailAdapter adapter;
    private Context context;
    private Intent intent;
    private List<WallPaper> wallMapList;
    /**
     * Next page number for getDayFindData. It starts from the intent's index extra and goes up by
     * one only when a page returns at least one item.
     */
    private int index;
    private String searchStr;
    /**
     * Position of the page on screen. It is seeded from the intent and then kept current by
     * onPageSelected, so the download button saves whichever wallpaper is showing.
     */
    int currentIndex = 0;
    /**
     * Loading dialog of the download in progress. It is replaced on each download, so only the
     * latest one can be reached from the handler and from onDestroy.
     */
    private Dialog dialog;

    private RelativeLayout topview;
    private ImageView back_iv, download_iv;


    /**
     * Created while the activity is constructed on the main thread, so it runs there and may touch
     * the dialog. The download callbacks run on OkHttp's threads and reach the UI only through it.
     * Any what value other than 0 or 1 is ignored.
     */
    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0:
                    MyToast.show("下载失败");
                    dialog.dismiss();
                    break;

                case 1:
                    MyToast.show("已下载到sdcard/htxq/wallpaper/ 文件夹");
                    dialog.dismiss();
                    break;

            }
        }
    };

    /**
     * Saves the image at url under htxq/wallpaper on external storage, with a loading dialog
     * covering the wait. The call returns at once; the outcome arrives later through mHandler.
     */
    private void downloadFile(final String url) {
        // Without mounted external storage there is nowhere to write, so a toast is shown and no
        // dialog or request is made.
        if (!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            MyToast.show("未检测到sdcard");
            return;
        }
        final long startTime = System.currentTimeMillis();
        Log.i("DOWNLOAD", "startTime=" + startTime);
        Log.i("DOWNLOADURL", url);
        // The dialog stays open until the handler receives message 0 or 1, or the screen is
        // destroyed.
        dialog = DialogUtil.createLoadingDialog(context, "正在下载");
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
        Request request = new Request.Builder().url(url).build();
        OkHttpClient okHttpClient = new OkHttpClient();
        Call call = okHttpClient.newCall(request);
        // enqueue runs the request asynchronously, so both callbacks below run off the main
        // thread.
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                e.printStackTrace();
                Log.i("DOWNLOAD", "download failed");
                mHandler.sendEmptyMessage(0);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                BufferedSink sink = null;
                try {
                    // A non-2xx status counts as a failure. Returning here still runs the finally
                    // block, which closes the response.
                    if (!response.isSuccessful()) {
                        mHandler.sendEmptyMessage(0);
                        return;
                    }
                    File wallpaperDir = new File(Environment.getExternalStorageDirectory(), "htxq/wallpaper");
                    if (!wallpaperDir.exists()) {
                        // mkdirs also creates htxq if needed. A folder that cannot be made shows
                        // up when the file is opened below, as an exception that the catch turns
                        // into message 0.
                        wallpaperDir.mkdirs();
                    }
                    String defaultDir = wallpaperDir.getAbsolutePath();
                    Logger.e("图片格式为： " + response.header("content-type"));
                    // Only an exact image/png content type gives .png. Any other value, including
                    // a missing header or image/png with parameters, keeps .jpg.
                    String pathName = ".jpg";
                    if ("image/png".equals(response.header("content-type"))) {
                        pathName = ".png";
                    }
                    // The name is the current time in milliseconds plus the extension chosen
                    // above, so successive downloads land in separate files instead of overwriting
                    // each other.
                    File file = new File(defaultDir, new Date().getTime() + pathName);
                    sink = Okio.buffer(Okio.sink(file));
                    // writeAll copies the whole body stream into the file through the buffered
                    // sink.
                    sink.writeAll(response.body().source());
                    sink.close();
                    // The media-scanner broadcast asks the system to index the new file so it
                    // appears in gallery apps.
                    WallPaperDetailActivity.this.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.parse("file://" + file.getAbsolutePath())));
                    mHandler.sendEmptyMessage(1);
                    Log.i("DOWNLOAD", "download success");
                    Log.i("DOWNLOAD", "totalTime=" + (System.currentTimeMillis() - startTime));

                } catch (Exception e) {
                    // Any failure while creating the folder or opening or writing the file sends
                    // message 0, so the dialog is still dismissed.
                    e.printStackTrace();
                    mHandler.sendEmptyMessage(0);
                } finally {
                    // On the error path this closes the sink that was opened. On success it was
                    // already closed above, and closing an Okio buffered sink again has no further
                    // effect.
                    if (sink != null) {
                        sink.close();
                    }
                    // Closing the response releases its body and connection in every case,
                    // including the early return for a failed status.
                    response.close();
                }
            }
        });
    }

    /**
     * Requests page index of the wallpaper list for searchStr and appends the result to the pager.
     * Failures and empty pages change nothing, so the same page is asked for again the next time
     * the last item is selected.
     */
    private void getDayFindData() {
        MainPageTask.getWallPaperList(searchStr, index, new CallBackAsCode<ApiResponse<List<WallPaper>>>() {
            @Override
            public void onSuc(retrofit2.Response<ApiResponse<List<WallPaper>>> response) {
                List<WallPaper> list = response.body().getData();
                if (list != null && list.size() > 0) {
                    try {
                        // The page counter advances only after a non-empty page, so an empty
                        // result never skips a page.
                        index++;
                        wallMapList.addAll(list);
                        adapter.addList(wallMapList);
                    } catch (Exception e) {
                        Logger.e(Log.getStackTraceString(e));
                    }
                }

            }

            @Override
            public void onFinish() {

            }

            @Override
            public void onFail(String code, String msg) {

            }

        });

    }

    /**
     * Reads the launch extras: index (next page), currentindex (page to show first), type (search
     * string passed to getWallPaperList) and Serializable (the wallpapers already loaded). It must
     * run after initViews has created the adapter.
     */
    private void setData() {
        intent = getIntent();
        if (wallMapList == null) {
            wallMapList = new ArrayList<>();
        }

        index = intent.getIntExtra("index", 0);
        currentIndex = intent.getIntExtra("currentindex", 0);
        searchStr = intent.getStringExtra("type");
        List<WallPaper> list = (List<WallPaper>) intent.getSerializableExtra("Serializable");
        // The intent's list replaces the empty one created above, and that same list object is
        // handed to the adapter.
        wallMapList = list;
        adapter.addList(list);

        // This jump happens before the page listener is attached, so it does not reach
        // onPageSelected. Opening on the last item therefore loads no more until that page is
        // selected again.
        mViewPager.setCurrentItem(currentIndex);
    }

    @Override
    public void finish() {
        super.finish();
        // Gives no enter animation to the screen being returned to, while this one fades out.
        overridePendingTransition(0, R.anim.fade_out);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
    }

    @Override
    public void initViews(Bundle savedInstanceState) {
        context = this;
        mViewPager = (HackyViewPager) findViewById(R.id.viewpager);
        back_iv = (ImageView) findViewById(R.id.back_iv);
        download_iv = (ImageView) findViewById(R.id.download_iv);
        topview = (RelativeLayout) findViewById(R.id.topview);

        // The adapter starts with no data; setData fills it from the intent.
        adapter = new WallPagerDetailAdapter(null, context);
        mViewPager.setAdapter(adapter);
        ((HackyViewPager) mViewPager).setLocked(false);

        mImmersionBar.transparentBar().titleBar(topview).init();

        setData();

        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int i) {
                // Reaching the last page loads the next batch
                if (i == wallMapList.size() - 1) {
                    Logger.e("当前位置:" + i + "长度:" + wallMapList.size());
                    // Example: with 20 wallpapers loaded, selecting position 19 requests the next
                    // page. Once 20 more arrive, position 39 becomes the trigger.
                    getDayFindData();
                }
                currentIndex = i;
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });


        back_iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        download_iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // RxPermissions emits true only when both storage permissions are granted. Only
                // then does the download start, using the big-image URL of the wallpaper at
                // currentIndex.
                new RxPermissions(WallPaperDetailActivity.this).request(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE).subscribe(new Consumer<Boolean>() {
                    @Override
                    public void accept(Boolean aBoolean) throws Exception {
                        if (aBoolean) {
                            String string = wallMapList.get(currentIndex).getBigImg();
                            downloadFile(string);

                        } else {
                            MyToast.showLong(context, "下载壁纸需要存储权限，请到系统设置中打开。");
                        }
                    }
                });

            }

        });
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_wallpaper_detail;
    }

    @Override
    protected void initImmersionBar() {
        super.initImmersionBar();
    }

    @Override
    protected void onDestroy() {
        // A download still running when the screen goes has its dialog closed here, while the
        // window is still there; dismissing it again from the handler later does nothing.
        if (dialog != null) {
            dialog.dismiss();
        }
        super.onDestroy();
    }

}
