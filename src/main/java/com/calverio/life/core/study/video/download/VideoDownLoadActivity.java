/*
 * Shows the cached-video list and drives the Aliyun download manager behind it. On creation the
 * activity reads a video bean, an id and a scroll position from the intent. It then builds the
 * list and its listeners and configures the shared manager with a limit of one through setMaxNums.
 * After loading the manager's current tasks into contentList, it posts startDownload through
 * AsyncHandler. When a bean was passed, an LD-quality prepare request follows, and onPrepared adds
 * and starts the task unless its file already exists. Manager callbacks and user actions funnel
 * into updateListItem, which rebinds the adapter to contentList and recomputes the title-bar
 * total.
 */
package com.calverio.life.core.study.video.download;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alivc.player.VcPlayerLog;
import com.aliyun.vodplayer.downloader.AliyunDownloadConfig;
import com.aliyun.vodplayer.downloader.AliyunDownloadInfoListener;
import com.aliyun.vodplayer.downloader.AliyunDownloadManager;
import com.aliyun.vodplayer.downloader.AliyunDownloadMediaInfo;
import com.aliyun.vodplayer.downloader.AliyunRefreshPlayAuthCallback;
import com.aliyun.vodplayer.media.AliyunPlayAuth;
import com.calverio.life.R;
import com.calverio.life.aliutil.AsyncHandler;
import com.calverio.life.aliutil.Storage;
import com.calverio.life.base.BaseTitleActivity;
import com.calverio.life.bean.VedioPalyDataBean;
import com.calverio.life.broadcast.NetChangeObserver;
import com.calverio.life.broadcast.NetWorkConnectChangedReceiver;
import com.calverio.life.core.study.video.StudyVideoDetailActivity;
import com.calverio.life.dialog.DialogUtil;
import com.calverio.life.download.DownloadDataProvider;
import com.calverio.life.model.UserDao;
import com.calverio.life.network.HtxqApiFactory;
import com.calverio.life.util.FileUtil;
import com.calverio.life.util.Logger;
import com.calverio.life.util.MyToast;
import com.calverio.life.util.NetUtil;
import com.calverio.life.util.StringUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/*缓存列表*/
public class VideoDownLoadActivity extends BaseTitleActivity {

    private RecyclerView recyclerView;
    private StudyDownLoadAdapter adapter;

    private LinearLayoutManager linearLayoutManager;
    private Activity act;
    /**
     * Shared list behind the adapter. configDownload and onPrepared replace it with the manager's
     * downloading list, and deletes edit it in place.
     */
    private List<AliyunDownloadMediaInfo> contentList;
    /**
     * Passed by the caller; when present, startDownload prepares this video, and when null the
     * screen only lists existing tasks.
     */
    private VedioPalyDataBean vedioPalyDataBean;
    private boolean refresh;
    /**
     * Id from the intent, appended to the title of each task added here.
     */
    private String id;
    /**
     * Row to scroll to after the list first loads; defaults to 0.
     */
    private int position;
    public Dialog downLoadWifiDialog;
    TextView empty_tv;
    private String mSavePath;
    private String TAG;
    AliyunDownloadManager downloadManager;
    private DownloadDataProvider downloadDataProvider;
    AliyunPlayAuth.AliyunPlayAuthBuilder aliyunAuthInfoBuilder;

    private IntentFilter filter;
    private NetChangeObserver mNetChangeObserver;
    private NetWorkConnectChangedReceiver netWorkConnectChangedReceiver;

    /**
     * Tags the title before queueing so the id can be split back out later, e.g. title "Intro"
     * with id "17" becomes "Intro###17". Does nothing if configDownload has not set the manager.
     */
    private void addNewInfo(AliyunDownloadMediaInfo info) {
        if (downloadManager != null) {
            String title = info.getTitle();
            //将id  做成一个标识 拼在title后面  一派使用
            title = title + "###" + id;
            info.setTitle(title);
            Logger.e("######" + info.getTitle());
            downloadManager.addDownloadMedia(info);
            // The task is added and started at once. The total is recomputed here, and onPrepared
            // replaces contentList right after this returns.
            downloadManager.startDownloadMedia(info);
            updateAllSize();
        }
    }

    /**
     * Must run after initView and initListeners, because it scrolls recyclerView and its
     * updateListItem needs the adapter. Points the manager singleton at Storage's encrypted file
     * and video directory, installs this activity's listener and auth callback, then takes the
     * manager's downloading list as contentList.
     */
    private void configDownload() {
        AliyunDownloadConfig config = new AliyunDownloadConfig();
        config.setSecretImagePath(Storage.getEncryptedFile().toString());
        // 设定缓存路径
        config.setDownloadDir(Storage.getVideoDir(this).toString());
        config.setMaxNums(1);
        downloadManager = AliyunDownloadManager.getInstance(this);
        downloadManager.setDownloadConfig(config);
        downloadDataProvider = DownloadDataProvider.getSingleton(act);
        downloadManager.setDownloadInfoListener(mDownloadInfoListener);
        downloadManager.setRefreshAuthCallBack(mRefreshAuthCallback);
        if (contentList == null) {
            contentList = new ArrayList<AliyunDownloadMediaInfo>();
        }
        downloadDataProvider.getAllDownloadMediaInfo();

        contentList = downloadManager.getDownloadingMedias();
        Logger.e("contentList 个数 ：" + contentList.size());
        updateListItem();
        updateAllSize();

        // Jumps to the row the caller passed as downPosition.
        recyclerView.scrollToPosition(position);
    }

    private void initRecycler() {
        linearLayoutManager = new LinearLayoutManager(act);
        recyclerView.setLayoutManager(linearLayoutManager);
        adapter = new StudyDownLoadAdapter(act);
        recyclerView.setAdapter(adapter);
    }

    /**
     * Called by the manager when a task's play auth needs renewing. The id comes from the part of
     * the title after "###" and is used to fetch a fresh token. A new auth is built from that
     * token plus the vid, title, quality and format the manager supplied. Returns null when the
     * fetch fails or yields no token.
     */
    AliyunRefreshPlayAuthCallback mRefreshAuthCallback = new AliyunRefreshPlayAuthCallback() {

        //重新刷新playAuth
        @Override
        public AliyunPlayAuth refreshPlayAuth(String vid, String quality, String format, String title, boolean isTranscode) {
            Logger.e("title  ----" + title);
            String[] ids = title.split("###");
            VedioPalyDataBean bean = getVPBean(ids[1]);
            String playAuth = bean == null ? null : bean.playAuth;
            if (playAuth == null) {
                Logger.e("#############playauth########## ddd");
                return null;
            }

            Logger.e("#############playauth##########" + playAuth);
            AliyunPlayAuth.AliyunPlayAuthBuilder resBuilder = new AliyunPlayAuth.AliyunPlayAuthBuilder();
            resBuilder.setPlayAuth(playAuth);
            resBuilder.setVid(vid);
            resBuilder.setTitle(title);
            resBuilder.setQuality(quality);
            resBuilder.setFormat(format);
            // The encrypted flag mirrors isTranscode: true becomes 1, false becomes 0.
            resBuilder.setIsEncripted(isTranscode ? 1 : 0);
            return resBuilder.build();
        }
    };

    /**
     * Runs the request synchronously through execute() on the calling thread and unwraps
     * body().getData(). Any exception, including one from a null body, is logged and turned into
     * null.
     */
    public VedioPalyDataBean getVPBean(String vid) {
        try {
            String userId = StringUtils.getString(UserDao.getUserId());
            return HtxqApiFactory.getApi().getVedioData(vid, 2, userId).execute().body().getData();
        } catch (Exception e) {
            VcPlayerLog.e(TAG, "e = " + e.getMessage());
            return null;
        }
    }

    /**
     * Manager callbacks. Progress, stop, wait and error only redraw from contentList, so the rows
     * show whatever state the manager holds in those shared info objects.
     */
    private AliyunDownloadInfoListener mDownloadInfoListener = new AliyunDownloadInfoListener() {
        @Override
        public void onPrepared(List<AliyunDownloadMediaInfo> infos) {
            Log.d("Download", "onPrepared----------" + infos.size());
            // Only the first prepared entry is used. Its save path decides whether the video is
            // already on disk, and an existing file skips queueing.
            AliyunDownloadMediaInfo info = infos.get(0);
            mSavePath = info.getSavePath();
            File file = new File(mSavePath);
            if (file.exists()) {
                Logger.e("》》》》》》》》已经存在");
                return;
            }
            addNewInfo(info);
            // Re-reads the manager's list so the new task is included; the rows redraw on the next
            // callback that calls updateListItem.
            contentList = downloadManager.getDownloadingMedias();
        }

        @Override
        public void onStart(AliyunDownloadMediaInfo info) {
            //下载开始回调
            Log.d("onStart", "onStart----------");
            MyToast.show(act, "开始下载");
            // Stores the task record once; hasAdded keeps repeated starts from adding it again.
            if (!downloadDataProvider.hasAdded(info)) {
                downloadDataProvider.addDownloadMediaInfo(info);
            }
        }

        @Override
        public void onProgress(AliyunDownloadMediaInfo info, int percent) {
            updateListItem();
        }

        @Override
        public void onStop(AliyunDownloadMediaInfo info) {
            Log.d("Download", "onStop");
            updateListItem();
        }

        @Override
        public void onCompletion(AliyunDownloadMediaInfo info) {
            Log.d("Download", "completion");
            updateListItem();
            downloadDataProvider.addDownloadMediaInfo(info);
        }

        @Override
        public void onError(AliyunDownloadMediaInfo info, int code, String msg, String requestId) {
            // A failed task is stopped before the list redraws. Tapping its row later restarts it
            // on Wi-Fi, since that branch covers every status other than Start, Wait and Complete.
            downloadManager.stopDownloadMedia(info);
            updateListItem();
            Log.d("Download", "" + code + ", " + msg + ", " + requestId);
        }

        @Override
        public void onWait(AliyunDownloadMediaInfo info) {
            updateListItem();
            Log.d("Download", "onWait");
        }

        @Override
        public void onM3u8IndexUpdate(AliyunDownloadMediaInfo aliyunDownloadMediaInfo, int i) {
            Log.d("Download", "onM3u8IndexUpdate");
        }
    };

    /**
     * Runs through AsyncHandler from onCreate. With a video bean, it asks the manager to prepare
     * an LD download from the bean's play auth and vid, and the result arrives in onPrepared.
     * Without one, it only shows the empty message when contentList holds no tasks.
     */
    private void startDownload() {
        if (vedioPalyDataBean != null) {
            // 获取 PlayAuth
            aliyunAuthInfoBuilder = new AliyunPlayAuth.AliyunPlayAuthBuilder();
            aliyunAuthInfoBuilder.setPlayAuth(vedioPalyDataBean.playAuth);
            Logger.e("vedioPalyDataBean.playAuth     " + vedioPalyDataBean.playAuth);
            aliyunAuthInfoBuilder.setVid(vedioPalyDataBean.vid);
            //这里的清晰度固定为LD
            aliyunAuthInfoBuilder.setQuality("LD");
            AliyunPlayAuth aliyunAuthInfo = aliyunAuthInfoBuilder.build();
            downloadManager.prepareDownloadMedia(aliyunAuthInfo);
        } else {
            // 显示
            if (contentList == null || contentList.size() <= 0) {
                empty_tv.setText("暂无缓存视频");
                empty_tv.setVisibility(View.VISIBLE);
                recyclerView.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Must run after initRecycler, since it installs the adapter callbacks. It also builds the
     * network observer and the Wi-Fi filter that onResume registers.
     */
    public void initListeners() {
        adapter.setOnDelListener(new StudyDownLoadAdapter.onSwipeListener() {
            @Override
            public void onDel(AliyunDownloadMediaInfo bean, int position) {
                // The task is stopped, removed from the manager, dropped from contentList and
                // deleted from the provider before the list redraws.
                downloadManager.stopDownloadMedia(bean);
                downloadManager.removeDownloadMedia(bean);
                contentList.remove(bean);
                downloadDataProvider.deleteDownloadMediaInfo(bean);
                updateListItem();
            }
        });

        adapter.setOnItemContentListener(new StudyDownLoadAdapter.OnItemContentListener() {
            @Override
            public void OnItemContentListener(View view, AliyunDownloadMediaInfo bean) {

                // A row tap acts by status. Complete opens the detail screen with the saved file
                // and the split title parts, and Start or Wait pauses the task. Any other status
                // resumes only on Wi-Fi and otherwise shows the Wi-Fi dialog. For "Intro###17" the
                // extras are id "17" and title "Intro".
                if (bean.getStatus() == AliyunDownloadMediaInfo.Status.Complete) {
                    Intent intent = new Intent(act, StudyVideoDetailActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.putExtra("video", bean.getSavePath());
                    intent.putExtra("id", bean.getTitle().split("###")[1]);
                    intent.putExtra("imgUrl", bean.getCoverUrl());
                    intent.putExtra("title", bean.getTitle().split("###")[0]);
                    startActivity(intent);
                } else {
                    if (bean.getStatus() == AliyunDownloadMediaInfo.Status.Start || bean.getStatus() == AliyunDownloadMediaInfo.Status.Wait) {
                        downloadManager.stopDownloadMedia(bean);
                    } else {
                        if (NetUtil.checkNetWifi(act)) {
                            downloadManager.startDownloadMedia(bean);
                        } else {
                            showWifiDialog();
                        }
                    }
                }
            }
        });
        mNetChangeObserver = new NetChangeObserver() {
            @Override
            public void onNetConnected() {
                Logger.d("haha", "onNetConnected");
            }

            @Override
            public void onNetDisConnect() {
                Logger.d("haha", "onNetDisConnect");
                // On disconnect every unfinished task is stopped, completed ones are left alone,
                // and then the list redraws and the Wi-Fi dialog appears.
                int count = contentList.size();
                for (int i = 0; i < count; i++) {
                    AliyunDownloadMediaInfo bean = contentList.get(i);
                    if (bean.getStatus() != AliyunDownloadMediaInfo.Status.Complete) {
                        downloadManager.stopDownloadMedia(bean);
                    }
                }
                updateListItem();
                showWifiDialog();
            }
        };
        // The filter matches only the Wi-Fi STATE_CHANGE broadcast; the observer is attached
        // separately through NetWorkConnectChangedReceiver.registerObserver in onResume.
        filter = new IntentFilter();
        filter.addAction("android.net.wifi.STATE_CHANGE");
        netWorkConnectChangedReceiver = new NetWorkConnectChangedReceiver();
    }

    public void initView() {
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        // Top and bottom padding from dp_4 and dp_40 with clipToPadding off lets rows scroll
        // through the padded area.
        recyclerView.setPadding(0, getResources().getDimensionPixelOffset(R.dimen.dp_4), 0, getResources().getDimensionPixelOffset(R.dimen.dp_40));
        recyclerView.setClipToPadding(false);
        empty_tv = findViewById(R.id.empty_tv);
        initRecycler();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        vedioPalyDataBean = (VedioPalyDataBean) getIntent().getSerializableExtra("VedioPalyDataBean");
        id = getIntent().getStringExtra("id");
        position = getIntent().getIntExtra("downPosition", 0);
        super.onCreate(savedInstanceState);
        TAG = VideoDownLoadActivity.class.getSimpleName();
        act = this;
        setContentView(R.layout.activity_download);
        setTopTxt("缓存视频列表");
        // Order matters: initView creates the adapter, initListeners attaches to it,
        // configDownload fills and scrolls the list, and only then is startDownload posted.
        initView();
        initListeners();
        configDownload();
        AsyncHandler.post(new Runnable() {
            @Override
            public void run() {
                startDownload();
            }
        });
    }

    @Override
    protected void onDestroy() {
        // Detaches this activity's listener and auth callback from the manager singleton so it
        // stops calling into a destroyed screen. Clearing adapter makes later updateListItem calls
        // return early.
        super.onDestroy();
        if (downloadManager != null) {
            downloadManager.setDownloadInfoListener(null);
            downloadManager.setRefreshAuthCallBack(null);
        }
        if (recyclerView != null) {
            recyclerView = null;
        }
        if (adapter != null) {
            adapter = null;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Network monitoring runs only between onResume and onStop, so a disconnect while the
        // screen is hidden does not pause downloads here.
        NetWorkConnectChangedReceiver.registerObserver(mNetChangeObserver);
        registerReceiver(netWorkConnectChangedReceiver, filter);
    }

    @Override
    protected void onStop() {
        super.onStop();
        unregisterReceiver(netWorkConnectChangedReceiver);
        NetWorkConnectChangedReceiver.removeRegisterObserver(mNetChangeObserver);
    }

    /**
     * Shows a confirm dialog with a single close button, whose click rebinds the adapter to
     * contentList so the rows reflect any stops made meanwhile. The returned dialog is kept in
     * downLoadWifiDialog so the click handler can dismiss it.
     */
    public void showWifiDialog() {
        downLoadWifiDialog = DialogUtil.showConfirmDialog(act,
                "视频下载仅可以在Wi- Fi下使用，请检查网络状态。", "关闭", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (adapter != null) {
                            adapter.setNewData(contentList);
                        }
                        downLoadWifiDialog.dismiss();
                    }
                });
    }

    /**
     * Sums getSize over contentList. A total of zero or less clears the title-bar text, and
     * otherwise the text shows the total through FileUtil, e.g. sizes of 100 MB and 50 MB give 150
     * MB. The color is set only in the non-empty branch.
     */
    public void updateAllSize() {
        long totalAll = 0;
        int cout = contentList.size();
        for (int i = 0; i < cout; i++) {
            AliyunDownloadMediaInfo data = contentList.get(i);
            totalAll = totalAll + data.getSize();
        }

        if (totalAll <= 0) {
            setRightTxt("");
        } else {
            setRightTxt("共" + FileUtil.formatFileSize(totalAll));
            setRightTxtColor(R.color.renzheng_color);
        }

    }

    /**
     * Single refresh point for callbacks and actions; it rebinds the whole list each time and
     * returns quietly once onDestroy has cleared the adapter.
     */
    public void updateListItem() {
        if (adapter == null) {
            return;
        }
        adapter.setNewData(contentList);
        updateAllSize();
    }
}
