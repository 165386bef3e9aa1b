package com.calverio.life.download;

import android.app.Activity;
import android.content.Context;

import com.aliyun.vodplayer.downloader.AliyunDownloadManager;
import com.aliyun.vodplayer.downloader.AliyunDownloadMediaInfo;
import com.calverio.life.aliutil.Storage;

import java.util.ArrayList;
import java.util.List;

/**
 * The saved download records (kept by DownloadSaveInfoUtil in the video folder). Loading them also
 * hands them back to the download manager, so its list shows the earlier downloads again.
 * A record is known by its save path.
 */
public class DownloadDataProvider {
    private static DownloadDataProvider singleton;

    private final Context context;
    private final DownloadSaveInfoUtil saveInfoUtil;
    private List<AliyunDownloadMediaInfo> infos;

    private DownloadDataProvider(Context context) {
        this.context = context;
        this.saveInfoUtil = new DownloadSaveInfoUtil(Storage.getVideoDir(context).toString());
    }

    public static synchronized DownloadDataProvider getSingleton(Activity activity) {
        if (singleton == null) {
            singleton = new DownloadDataProvider(activity.getApplicationContext());
        }
        return singleton;
    }

    /** Loads the saved records and adds the ones the download manager does not hold yet. */
    public List<AliyunDownloadMediaInfo> getAllDownloadMediaInfo() {
        infos = saveInfoUtil.getAlivcDownloadeds();
        AliyunDownloadManager manager = AliyunDownloadManager.getInstance(context);
        List<AliyunDownloadMediaInfo> held = manager.getDownloadingMedias();
        for (AliyunDownloadMediaInfo info : infos) {
            if (indexOf(held, info) < 0) {
                manager.addDownloadMedia(info);
            }
        }
        return infos;
    }

    public boolean hasAdded(AliyunDownloadMediaInfo info) {
        return indexOf(list(), info) >= 0;
    }

    /** Saves the record, replacing an earlier one of the same save path. */
    public void addDownloadMediaInfo(AliyunDownloadMediaInfo info) {
        List<AliyunDownloadMediaInfo> list = list();
        int i = indexOf(list, info);
        if (i >= 0) {
            list.set(i, info);
        } else {
            list.add(info);
        }
        saveInfoUtil.saveAlivcDownloadeds(list);
    }

    public void deleteDownloadMediaInfo(AliyunDownloadMediaInfo info) {
        List<AliyunDownloadMediaInfo> list = list();
        int i = indexOf(list, info);
        if (i >= 0) {
            list.remove(i);
            saveInfoUtil.saveAlivcDownloadeds(list);
        }
    }

    private List<AliyunDownloadMediaInfo> list() {
        if (infos == null) {
            infos = saveInfoUtil.getAlivcDownloadeds();
        }
        return infos;
    }

    private static int indexOf(List<AliyunDownloadMediaInfo> list, AliyunDownloadMediaInfo info) {
        for (int i = 0; i < list.size(); i++) {
            String p = list.get(i).getSavePath();
            if (list.get(i) == info || (p != null && p.equals(info.getSavePath()))) {
                return i;
            }
        }
        return -1;
    }
}
