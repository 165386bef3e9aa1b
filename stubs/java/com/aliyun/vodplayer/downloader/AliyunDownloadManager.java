// Stand-in for com.aliyun.vodplayer.downloader.AliyunDownloadManager of the Aliyun VOD player SDK
// (not served by any registry, notes/B-deps.md §1b/§1c). No media is served to download, so the
// stand-in writes the media file itself: prepareDownloadMedia reports one item (vid, quality, save
// path "<downloadDir>/<vid>_<quality>.mp4", STAND_IN_SIZE bytes), startDownloadMedia writes that
// many zero bytes into the save path in chunks on a worker thread, reporting onStart / onProgress /
// onCompletion (onError when the file cannot be written) on the main looper. At most maxNums items
// run at once; the others wait (onWait) and start when a slot frees. Only what the project calls.
package com.aliyun.vodplayer.downloader;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.aliyun.vodplayer.media.AliyunPlayAuth;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class AliyunDownloadManager {

    /** Byte size of each stand-in media file. */
    public static final long STAND_IN_SIZE = 512 * 1024;
    private static final int CHUNKS = 10;

    private static AliyunDownloadManager instance;

    private final Handler main = new Handler(Looper.getMainLooper());
    private final List<AliyunDownloadMediaInfo> medias = new ArrayList<>();
    private AliyunDownloadConfig config = new AliyunDownloadConfig();
    private AliyunDownloadInfoListener listener;
    private AliyunRefreshPlayAuthCallback refreshCallback;

    public static synchronized AliyunDownloadManager getInstance(Context context) {
        if (instance == null) instance = new AliyunDownloadManager();
        return instance;
    }

    public void setDownloadConfig(AliyunDownloadConfig config) { this.config = config; }

    public void setDownloadInfoListener(AliyunDownloadInfoListener listener) { this.listener = listener; }

    public void setRefreshAuthCallBack(AliyunRefreshPlayAuthCallback callback) { this.refreshCallback = callback; }

    public void prepareDownloadMedia(final AliyunPlayAuth auth) {
        final AliyunDownloadMediaInfo info = new AliyunDownloadMediaInfo();
        info.setVid(auth.getVid());
        info.setTitle(auth.getTitle() != null ? auth.getTitle() : auth.getVid());
        info.setQuality(auth.getQuality());
        info.setFormat(auth.getFormat() != null ? auth.getFormat() : "mp4");
        info.setSize(STAND_IN_SIZE);
        info.setSavePath(new File(config.getDownloadDir(), auth.getVid() + "_" + auth.getQuality() + "." + info.getFormat()).getPath());
        info.setStatus(AliyunDownloadMediaInfo.Status.Prepare);
        main.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) listener.onPrepared(new ArrayList<>(Collections.singletonList(info)));
            }
        });
    }

    public void addDownloadMedia(AliyunDownloadMediaInfo info) {
        if (!medias.contains(info)) medias.add(info);
        if (info.getStatus() == AliyunDownloadMediaInfo.Status.Prepare) info.setStatus(AliyunDownloadMediaInfo.Status.Idle);
    }

    public void startDownloadMedia(final AliyunDownloadMediaInfo info) {
        if (!medias.contains(info)) medias.add(info);
        if (info.getStatus() == AliyunDownloadMediaInfo.Status.Start || info.getStatus() == AliyunDownloadMediaInfo.Status.Complete) return;
        int running = 0;
        for (AliyunDownloadMediaInfo m : medias) if (m.getStatus() == AliyunDownloadMediaInfo.Status.Start) running++;
        if (running >= Math.max(1, config.getMaxNums())) {
            info.setStatus(AliyunDownloadMediaInfo.Status.Wait);
            if (listener != null) listener.onWait(info);
            return;
        }
        info.setStatus(AliyunDownloadMediaInfo.Status.Start);
        if (listener != null) listener.onStart(info);
        new Thread(new Runnable() {
            @Override
            public void run() {
                write(info);
            }
        }, "AliyunDownload").start();
    }

    private void write(final AliyunDownloadMediaInfo info) {
        File file = new File(info.getSavePath());
        File dir = file.getParentFile();
        if (dir != null) dir.mkdirs();
        byte[] chunk = new byte[(int) (info.getSize() / CHUNKS)];
        try (FileOutputStream out = new FileOutputStream(file)) {
            for (int i = 1; i <= CHUNKS; i++) {
                if (info.getStatus() != AliyunDownloadMediaInfo.Status.Start) return;
                out.write(chunk);
                final int percent = i * 100 / CHUNKS;
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        info.setProgress(percent);
                        if (listener != null) listener.onProgress(info, percent);
                    }
                });
                Thread.sleep(50);
            }
        } catch (final IOException | InterruptedException e) {
            main.post(new Runnable() {
                @Override
                public void run() {
                    info.setStatus(AliyunDownloadMediaInfo.Status.Error);
                    if (listener != null) listener.onError(info, -1, String.valueOf(e.getMessage()), "");
                    startNextWaiting();
                }
            });
            return;
        }
        main.post(new Runnable() {
            @Override
            public void run() {
                if (info.getStatus() != AliyunDownloadMediaInfo.Status.Start) return;
                info.setStatus(AliyunDownloadMediaInfo.Status.Complete);
                info.setProgress(100);
                if (listener != null) listener.onCompletion(info);
                startNextWaiting();
            }
        });
    }

    public void stopDownloadMedia(AliyunDownloadMediaInfo info) {
        if (info.getStatus() == AliyunDownloadMediaInfo.Status.Complete) return;
        info.setStatus(AliyunDownloadMediaInfo.Status.Stop);
        if (listener != null) listener.onStop(info);
        startNextWaiting();
    }

    private void startNextWaiting() {
        for (AliyunDownloadMediaInfo m : medias) {
            if (m.getStatus() == AliyunDownloadMediaInfo.Status.Wait) {
                startDownloadMedia(m);
                return;
            }
        }
    }

    /** The manager's own list of the items added so far. */
    public List<AliyunDownloadMediaInfo> getDownloadingMedias() { return medias; }
}
