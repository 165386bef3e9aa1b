/*
 * Lets the user pick videos from an album to cache offline. The album list arrives in the intent;
 * entries flagged as waiting are dropped, and the screen closes if nothing is left. Each row is
 * matched against the downloader's saved records by video id to show whether it is finished, in
 * progress or not started. A tap on a row that is not yet downloaded passes a cache limit of 10, a
 * Wi-Fi check and a storage permission request. The video data is then fetched and handed to
 * VideoDownLoadActivity. The status is refreshed again on every resume.
 */
package com.calverio.life.core.study.video.download;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.aliyun.vodplayer.downloader.AliyunDownloadMediaInfo;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.calverio.life.R;
import com.calverio.life.aliutil.AsyncHandler;
import com.calverio.life.aliutil.Storage;
import com.calverio.life.base.BaseTitleActivity;
import com.calverio.life.bean.ApiResponse;
import com.calverio.life.bean.VedioPalyDataBean;
import com.calverio.life.bean.VideoAlbumBean;
import com.calverio.life.dialog.DialogUtil;
import com.calverio.life.download.DownloadSaveInfoUtil;
import com.calverio.life.model.UserDao;
import com.calverio.life.network.HtxqApiFactory;
import com.calverio.life.network.callback.CallBackAsCode;
import com.calverio.life.util.Logger;
import com.calverio.life.util.MyToast;
import com.calverio.life.util.NetUtil;
import com.calverio.life.view.MyFzlthTextView;
import com.tbruyelle.rxpermissions2.RxPermissions;

import io.reactivex.functions.Consumer;

import java.io.File;
import java.util.List;

import retrofit2.Response;

public class AlbumDownLoadActivity extends BaseTitleActivity {
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.count_tv)
    MyFzlthTextView countTv;
    @BindView(R.id.down_list_ll)
    LinearLayout downListLl;
    /**
     * The adapter is created in initRecyclerView, and updateDownLoadStatus depends on it when it
     * calls notifyDataSetChanged.
     */
    AlbumDownLoadAdapter adapter;
    DownloadSaveInfoUtil downloadSaveInfoUtil;
    private Activity context;
    /**
     * The same list backs the adapter, so row positions from clicks index straight into it.
     */
    List<VideoAlbumBean> list;
    /**
     * Number of saved download records, refreshed on each status update and compared against the
     * limit of 10 in goToDownLoad.
     */
    int videoCount;
    /**
     * The dialogs are kept in fields so their own button listeners can dismiss them.
     */
    private Dialog downLoadWifiDialog;
    private Dialog downLoadFullDialog;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_album_download);
        ButterKnife.bind(this);
        context = this;
        // This is an unchecked cast; the extra must be a serialized List of VideoAlbumBean or the
        // assignment fails.
        list = (List<VideoAlbumBean>) getIntent().getSerializableExtra("VideoAlbumBean");
        if (list != null && list.size() > 0) {
            // Removing while walking by index needs i-- after each removal. With [waitA, waitB,
            // c], removing waitA at i=0 moves waitB to index 0, and i-- makes the next pass check
            // it instead of skipping it.
            for (int i = 0; i < list.size(); i++) {
                if (list.get(i).isWait()) {
                    list.remove(i);
                    i--;
                }
            }
        }
        // The method returns before any view setup, so later methods can assume the list is
        // non-empty.
        if (list == null || list.size() <= 0) {
            MyToast.show("暂无可缓存的视频");
            finish();
            return;
        }
        downloadSaveInfoUtil = new DownloadSaveInfoUtil(Storage.getVideoDir(context).toString());
        // The order matters: initOwnView creates the adapter that updateDownLoadStatus notifies.
        initOwnView();
        updateDownLoadStatus();
    }

    private void initOwnView() {
        setTopTxt("选择缓存视频");
        initRecyclerView();
    }

    private void updateDownLoadStatus() {
        List<AliyunDownloadMediaInfo> alivcDownloadeds = downloadSaveInfoUtil.getAlivcDownloadeds();
        videoCount = alivcDownloadeds.size();
        countTv.setText(videoCount+"");
        for (int i = 0; i < list.size(); i++) {
            String videoId = list.get(i).getVideoId();
            // The flag is reset first, so a video whose record was deleted elsewhere shows as not
            // downloaded after a resume.
            list.get(i).setInList(false);
            for (int j = 0; j < alivcDownloadeds.size(); j++) {
                AliyunDownloadMediaInfo aliyunDownloadMediaInfo = alivcDownloadeds.get(j);
                // Each saved title must contain "###"; the text between the first and second
                // marker is taken as the video id, e.g. "Intro###v42" gives "v42".
                String optimiTitle = aliyunDownloadMediaInfo.getTitle().split("###")[1];
                if (optimiTitle.equals(videoId)) {
                    list.get(i).setInList(true);
                    AliyunDownloadMediaInfo.Status mStatus = aliyunDownloadMediaInfo.getStatus();
                    // The first matching record's status is copied onto the row and the inner
                    // search stops.
                    list.get(i).setDownLoadState(mStatus);
                    break;
                } else {
                    list.get(i).setInList(false);
                }
            }
        }
        adapter.notifyDataSetChanged();
    }

    private void initRecyclerView() {
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        // The large bottom padding with clipping off lets the last rows scroll above the bottom
        // area while items still draw through the padding.
        recyclerView.setPadding(0, getResources().getDimensionPixelOffset(R.dimen.dp_15), 0, getResources().getDimensionPixelOffset(R.dimen.dp_70));
        recyclerView.setClipToPadding(false);
        adapter = new AlbumDownLoadAdapter(this);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Rapid repeated taps are ignored, so one tap cannot start two permission requests
                // or fetches.
                if (NetUtil.isFastDoubleClick()) {
                    return;
                }
                VideoAlbumBean bean = list.get(position);
                // Rows already in the download list, whether finished or in progress, do nothing
                // on tap.
                if (!bean.isInList()) {
                    goToDownLoad(bean.getVideoId());
                }
            }
        });
        adapter.setNewData(list);
    }

    private void goToDownLoad(String videoId) {
        // With 10 or more saved records, the user is offered the download manager screen instead
        // of starting a new download.
        if (videoCount >= 10) {
            downLoadFullDialog = DialogUtil.showTowBtnDialog(context, "您的缓存列表已满，请清理后下载。是否前往清理？", "是", "否", 1,
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            startActivity(new Intent(context, VideoDownLoadActivity.class));
                            downLoadFullDialog.dismiss();
                        }
                    }, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            downLoadFullDialog.dismiss();
                        }
                    });
            return;
        }
        //检查 wifi
        if (!NetUtil.checkNetWifi(context)) {
            downLoadWifiDialog = DialogUtil.showConfirmDialog(context, "视频下载仅可以在Wi- Fi下使用，请检查网络状态。", "关闭", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    downLoadWifiDialog.dismiss();
                }
            });
            return;
        }
        //检查储存权限
        new RxPermissions(context).request(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE})
                .subscribe(new Consumer<Boolean>() {
                    @Override
                    public void accept(Boolean aBoolean) throws Exception {
                        if (aBoolean) {
                            // The copy runs on a background handler and is not awaited, so it may
                            // overlap the network request; it only copies when the target file is
                            // absent.
                            copyEncryptedFile();
                            getVedioReq(videoId);
                        }else {
                            MyToast.show("请先打开APP存储权限！");
                        }
                    }
                });
    }

    private void copyEncryptedFile() {
        AsyncHandler.post(new Runnable() {
            @Override
            public void run() {
                //复制加密文件到存储
                File dir = Storage.getEncryptedFile();
                if (!dir.exists()) {
                    Storage.moveEncryptedToStorage(context.getAssets());
                }
            }
        });

    }

    private void getVedioReq(String videoId) {
        HtxqApiFactory.getApi().getVedioData(videoId, 2, UserDao.getUserId())
                .enqueue(new CallBackAsCode<ApiResponse<VedioPalyDataBean>>() {
                    @Override
                    public void onSuc(Response<ApiResponse<VedioPalyDataBean>> response) {
                        try {
                            VedioPalyDataBean bean = response.body().getData();
                            // When the response has no data, the method returns quietly and no
                            // screen opens.
                            if (bean == null) {
                                return;
                            }
                            Intent intent = new Intent(context, VideoDownLoadActivity.class);
                            intent.putExtra("VedioPalyDataBean", bean);
                            intent.putExtra("id", videoId + "");
                            startActivity(intent);
                        } catch (Exception e) {
                            Logger.e(Log.getStackTraceString(e));
                        }
                    }

                    // Request failures are silent: the user sees no message and nothing opens.
                    @Override
                    public void onFail(String errorCode, String errorMsg) {

                    }

                    @Override
                    public void onFinish() {

                    }
                });
    }

    @OnClick(R.id.down_list_ll)
    public void onViewClicked() {
        startActivity(new Intent(context, VideoDownLoadActivity.class));
    }

    /**
     * Returning from the download screen runs the record matching again, so the count and row
     * states pick up changes made there.
     */
    @Override
    public void onResume() {
        super.onResume();
        updateDownLoadStatus();
    }
}
