// Stand-in for com.aliyun.vodplayer.downloader.AliyunDownloadManager of the Aliyun VOD player SDK
// (not served by any registry). It downloads what the VOD service serves:
// the play auth the app gets from its server is, as the SDK's, Base64 JSON carrying the video meta
// (VideoMeta.Title) and the play domain (PlayDomain); the media is fetched over HTTP from
// http://<PlayDomain>/vod/<vid>.mp4 (through the JVM's proxy settings, so the server stand-in
// answers) and copied into the save path "<downloadDir>/<vid>_<quality>.mp4". prepareDownloadMedia
// reports one item (vid, title, quality, save path); startDownloadMedia copies it on a worker
// thread, reporting onStart / onProgress / onCompletion (onError when the auth is unreadable, the
// media cannot be fetched or the file cannot be written) on the main looper. At most maxNums items
// run at once; the others wait (onWait) and start when a slot frees. Only what the project calls.
package com.aliyun.vodplayer.downloader;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.aliyun.vodplayer.media.AliyunPlayAuth;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class AliyunDownloadManager {

    private static final int CHUNK = 8192;

    private static AliyunDownloadManager instance;

    private final Handler main = new Handler(Looper.getMainLooper());
    private final List<AliyunDownloadMediaInfo> medias = new ArrayList<>();
    /** The media URL of each prepared item (from its play auth). */
    private final java.util.Map<AliyunDownloadMediaInfo, String> sources = new java.util.HashMap<>();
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
        String metaTitle = null;
        String domain = null;
        try {
            org.json.JSONObject a = new org.json.JSONObject(new String(
                    android.util.Base64.decode(auth.getPlayAuth(), android.util.Base64.DEFAULT), StandardCharsets.UTF_8));
            domain = a.optString("PlayDomain", null);
            org.json.JSONObject meta = a.optJSONObject("VideoMeta");
            metaTitle = meta == null ? null : meta.optString("Title", null);
        } catch (Exception e) {
            // not a play auth: reported as an error at start
        }
        info.setVid(auth.getVid());
        info.setTitle(auth.getTitle() != null ? auth.getTitle() : metaTitle != null ? metaTitle : auth.getVid());
        info.setQuality(auth.getQuality());
        info.setFormat(auth.getFormat() != null ? auth.getFormat() : "mp4");
        info.setSavePath(new File(config.getDownloadDir(), auth.getVid() + "_" + auth.getQuality() + "." + info.getFormat()).getPath());
        info.setStatus(AliyunDownloadMediaInfo.Status.Prepare);
        if (domain != null) {
            sources.put(info, "http://" + domain + "/vod/" + auth.getVid() + "." + info.getFormat());
        }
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
        String source = sources.get(info);
        try {
            if (source == null) throw new IOException("no play auth for " + info.getVid());
            HttpURLConnection c = (HttpURLConnection) new URL(source).openConnection();
            if (c.getResponseCode() != 200) throw new IOException("HTTP " + c.getResponseCode() + " for " + source);
            final long total = c.getContentLengthLong();
            if (total > 0) info.setSize(total);
            try (InputStream in = c.getInputStream(); FileOutputStream out = new FileOutputStream(file)) {
                byte[] buf = new byte[CHUNK];
                long done = 0;
                int lastPercent = -1;
                int n;
                while ((n = in.read(buf)) > 0) {
                    if (info.getStatus() != AliyunDownloadMediaInfo.Status.Start) return;
                    out.write(buf, 0, n);
                    done += n;
                    final int percent = total > 0 ? (int) (done * 100 / total) : 0;
                    if (percent != lastPercent) {
                        lastPercent = percent;
                        main.post(new Runnable() {
                            @Override
                            public void run() {
                                info.setProgress(percent);
                                if (listener != null) listener.onProgress(info, percent);
                            }
                        });
                    }
                }
                if (total <= 0) info.setSize(done);
            }
        } catch (final IOException e) {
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

    /** Drops the item from the manager and deletes its saved file. */
    public void removeDownloadMedia(AliyunDownloadMediaInfo info) {
        medias.remove(info);
        sources.remove(info);
        if (info.getSavePath() != null) new File(info.getSavePath()).delete();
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
