package com.calverio.life.download;

import com.aliyun.vodplayer.downloader.AliyunDownloadMediaInfo;
import com.calverio.life.util.Logger;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Reader;
import java.io.Writer;
import java.util.ArrayList;
import java.util.List;

/**
 * Keeps the records of the downloaded videos as a JSON list in a file of the download folder,
 * so they are known again after the app restarts.
 */
public class DownloadSaveInfoUtil {
    private static final String FILE_NAME = "downloads.json";
    private final File file;

    public DownloadSaveInfoUtil(String dir) {
        this.file = new File(dir, FILE_NAME);
    }

    /** The saved download records; empty when none were saved. */
    public List<AliyunDownloadMediaInfo> getAlivcDownloadeds() {
        if (!file.exists()) {
            return new ArrayList<AliyunDownloadMediaInfo>();
        }
        try (Reader r = new InputStreamReader(new FileInputStream(file), "UTF-8")) {
            List<AliyunDownloadMediaInfo> list = new Gson().fromJson(r, new TypeToken<List<AliyunDownloadMediaInfo>>() {
            }.getType());
            return list == null ? new ArrayList<AliyunDownloadMediaInfo>() : list;
        } catch (IOException | RuntimeException e) {
            Logger.e("getAlivcDownloadeds: " + e.getMessage());
            return new ArrayList<AliyunDownloadMediaInfo>();
        }
    }

    /** Replaces the saved records with the given list. */
    public void saveAlivcDownloadeds(List<AliyunDownloadMediaInfo> list) {
        File dir = file.getParentFile();
        if (dir != null && !dir.exists()) {
            dir.mkdirs();
        }
        try (Writer w = new OutputStreamWriter(new FileOutputStream(file), "UTF-8")) {
            new Gson().toJson(list, w);
        } catch (IOException e) {
            Logger.e("saveAlivcDownloadeds: " + e.getMessage());
        }
    }
}
