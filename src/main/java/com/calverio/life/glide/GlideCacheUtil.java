/*
 * Lazily created single instance that measures and clears Glide's image caches. getCacheSize walks
 * Glide's photo cache directory recursively and sums the file lengths. clearImageAllCache chooses
 * its threads according to the calling looper.
 */
package com.calverio.life.glide;

import android.content.Context;
import android.os.Looper;

import com.bumptech.glide.Glide;

import java.io.File;

/**
 * Glide 图片缓存：取磁盘缓存大小（字节），清除磁盘与内存缓存。
 * (filled in from the caller: core/mine/set/SettingActivity 的缓存大小显示与"清理缓存")
 */
public class GlideCacheUtil {

    private static GlideCacheUtil instance;

    public static synchronized GlideCacheUtil getInstance() {
        if (instance == null) {
            instance = new GlideCacheUtil();
        }
        return instance;
    }

    /** Glide 磁盘缓存目录的总大小 */
    public long getCacheSize(Context context) {
        File dir = Glide.getPhotoCacheDir(context);
        // A missing cache directory counts as 0 bytes.
        return dir == null ? 0 : getFolderSize(dir);
    }

    /** 清除 Glide 的磁盘缓存（后台线程）与内存缓存（主线程） */
    public void clearImageAllCache(Context context) {
        final Context app = context.getApplicationContext();
        // Glide needs clearDiskCache off the main thread and clearMemory on it. From the main
        // thread, the disk clear runs on a new thread and memory is cleared in place. From any
        // other thread, only the disk cache is cleared.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    Glide.get(app).clearDiskCache();
                }
            }).start();
            Glide.get(app).clearMemory();
        } else {
            Glide.get(app).clearDiskCache();
        }
    }

    private long getFolderSize(File file) {
        long size = 0;
        // listFiles returns null for a plain file or an unreadable folder. A file then counts its
        // own length, and anything else counts 0.
        File[] files = file.listFiles();
        if (files == null) {
            return file.isFile() ? file.length() : 0;
        }
        for (File f : files) {
            // Subfolders are summed recursively, so nested cache entries are counted too.
            size += f.isDirectory() ? getFolderSize(f) : f.length();
        }
        return size;
    }
}
