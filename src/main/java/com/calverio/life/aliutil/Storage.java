package com.calverio.life.aliutil;

import android.content.Context;
import android.content.res.AssetManager;

import com.calverio.life.app.AppContext;
import com.calverio.life.util.Logger;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Where the Aliyun player keeps its files: the video download folder and the encrypted
 * security file that the download config points at (copied once from the app's assets).
 */
public class Storage {
    private static final String ENCRYPTED_NAME = "encryptedApp.dat";

    private static File baseDir(Context context) {
        File dir = context.getExternalFilesDir(null);
        return dir != null ? dir : context.getFilesDir();
    }

    /** The download folder for videos; created when missing. */
    public static File getVideoDir(Context context) {
        File dir = new File(baseDir(context), "video");
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir;
    }

    /** The security file the download config uses. */
    public static File getEncryptedFile() {
        return new File(baseDir(AppContext.getInstance()), ENCRYPTED_NAME);
    }

    /** Copies the security file from the assets to getEncryptedFile(). */
    public static void moveEncryptedToStorage(AssetManager assets) {
        File out = getEncryptedFile();
        try (InputStream in = assets.open(ENCRYPTED_NAME); OutputStream os = new FileOutputStream(out)) {
            byte[] buf = new byte[8192];
            int n;
            while ((n = in.read(buf)) > 0) {
                os.write(buf, 0, n);
            }
        } catch (IOException e) {
            Logger.e("moveEncryptedToStorage: " + e.getMessage());
        }
    }
}
