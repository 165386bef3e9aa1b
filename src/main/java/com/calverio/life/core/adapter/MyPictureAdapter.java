/*
 * Pages through image URLs as zoomable PhotoViews and lets the user save an image to external
 * storage with a long press. A long press opens a one-item list dialog. Choosing that item calls
 * downloadFile, which shows a loading dialog, fetches the URL asynchronously with OkHttp and
 * writes the body under htxq/other. The OkHttp callback runs off the main thread, so it reports
 * the outcome only by posting 0 (failure) or 1 (success) to mHandler, which shows a toast and
 * dismisses the loading dialog. The dialog field is shared: downloadFile sets it, and the handler
 * closes whichever dialog it holds at that moment.
 */
package com.calverio.life.core.adapter;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;

import com.calverio.life.R;
import com.calverio.life.dialog.DialogUtil;
import com.calverio.life.glide.LoadImageViewUtils;
import com.calverio.life.util.Logger;
import com.calverio.life.util.MyToast;
import uk.co.senab.photoview.PhotoView;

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

public class MyPictureAdapter extends PagerAdapter {

    private List<String> strList;
    private android.content.Context context;
    private AlertDialog.Builder builder;
    private Dialog dialog;


    public MyPictureAdapter(ArrayList<String> initialList,Context context) {
        super();
        // strList has no initializer, so it is still null here and this branch builds a fresh copy
        // of initialList; a null initialList leaves the pager empty.
        if (strList==null){
            strList = new ArrayList<>();
            if (initialList != null) {
                this.strList.addAll(initialList);
            }
        }else {
            strList.clear();
            if (initialList != null) {
                this.strList.addAll(initialList);
            }
        }

        this.context = context;
    }

    /**
     * Replaces the whole content rather than appending; a null newList is ignored.
     */
    public void addList(ArrayList<String> newList){
        if (strList!=null&&newList!=null){
            strList.clear();
            this.strList.addAll(newList);
            notifyDataSetChanged();
        }

    }

    @Override
    public int getCount() {
        return strList == null ? 0 : strList.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // instantiateItem returns the PhotoView itself as the page key, so an identity comparison
        // is enough.
        return view == object;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Removes the PhotoView added in instantiateItem, matching the view-as-key scheme.
        container.removeView((View) object);
    }

    @Override
    public View instantiateItem(ViewGroup container, final int position) {
        PhotoView photoView = new PhotoView(container.getContext());
        container.addView(photoView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        photoView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // builder is a field, so each long press overwrites it with a new builder for this
                // page.
                builder=new AlertDialog.Builder(context);
                final String[] str = {"保存到手机"};
                builder.setItems(str, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // position is the page index captured when the page was built; the URL is
                        // looked up only when the option is picked, so it reads the list as it
                        // stands then.
                        String url = strList.get(position);
                        downloadFile(url);
                        builder.create().dismiss();
                    }
                });
                builder.create().show();
                // Returning false reports the long click as not consumed.
                return false;
            }
        });

        LoadImageViewUtils.LoadImageViewNoCenter(context, strList.get(position), R.drawable.transparent_bg, photoView);

        return photoView;
    }

    View.OnClickListener itemListener;

    public void setItemListener(View.OnClickListener listener) {
        this.itemListener = listener;
    }

    private void downloadFile(final String url) {
        // Without mounted external storage, nothing is requested and no loading dialog appears.
        if (!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            MyToast.show("未检测到sdcard");
        } else {
            final long startTime = System.currentTimeMillis();
            Log.i("DOWNLOAD", "startTime=" + startTime);
            Log.i("DOWNLOADURL", url);
            dialog = DialogUtil.createLoadingDialog(context, "正在保存");
            dialog.setCanceledOnTouchOutside(false);
            dialog.show();
            final Request request = new Request.Builder()
                    .url(url)
                    .build();
            // Builds a new OkHttpClient for each save; enqueue runs the request on OkHttp's
            // background threads and returns at once.
            final Call call = new OkHttpClient().newCall(request);
            call.enqueue(new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    e.printStackTrace();
                    Log.i("DOWNLOAD", "download failed");
                    // The outcome goes through mHandler because this callback runs off the main
                    // thread, where the toast and dialog can't be touched.
                    mHandler.sendEmptyMessage(0);
                }

                @Override
                public void onResponse(Call call, Response response) throws IOException {
                    BufferedSink sink = null;
                    File savedFile = null;
                    try {
                        // A non-2xx status counts as a failure and writes no file.
                        if (!response.isSuccessful()) {
                            mHandler.sendEmptyMessage(0);
                            return;
                        }
                        // The result of mkdirs is not checked; if the folder can't be made,
                        // opening the sink throws and the catch below reports failure.
                        File downloadDir = new File(Environment.getExternalStorageDirectory(), "htxq/other");
                        if (!downloadDir.exists()) {
                            downloadDir.mkdirs();
                        }
                        String path = downloadDir.getAbsolutePath();

                        Logger.e("图片格式为： "+response.header("content-type"));
                        String fileSuffix = ".jpg";
                        // Only a content-type of exactly "image/png" yields ".png"; every other
                        // type, or none, keeps ".jpg".
                        if (!"image/jpeg".equals(response.header("content-type"))
                                && "image/png".equals(response.header("content-type")))
                            fileSuffix = ".png";

                        // The file name is the current epoch time in milliseconds plus the chosen
                        // suffix.
                        savedFile = new File(path, new Date().getTime() + fileSuffix);
                        sink = Okio.buffer(Okio.sink(savedFile));
                        sink.writeAll(response.body().source());
                        sink.close();
                        //发送广播，更新相册
                        context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE,Uri.parse("file://"+savedFile.getAbsolutePath())));
                        mHandler.sendEmptyMessage(1);
                        Log.i("DOWNLOAD", "download success");
                        Log.i("DOWNLOAD", "totalTime=" + (System.currentTimeMillis() - startTime));

                    } catch (Exception e) {
                        e.printStackTrace();
                        mHandler.sendEmptyMessage(0);
                    } finally {
                        // The finally closes the response body on every path, including the early
                        // return for a failed status.
                        response.body().close();
                        if (sink != null) {
                            sink.close();
                        }
                    }
                }
            });
        }
    }

    /**
     * Created with the no-argument constructor, it is bound to the Looper of the thread that
     * constructs the adapter, which must have one; the toast and dismiss run on that thread.
     */
    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0:
                    MyToast.show("保存失败");
                    // dialog is the one set by the most recent downloadFile call.
                    dialog.dismiss();
                    break;
                case 1:
                    MyToast.show("已保存到sdcard/htxq/other/ 文件夹");
                    dialog.dismiss();
                    break;
                default:
                    break;
            }
        }
    };

}
