/*
 * Default settings for a square 300 by 300 JPEG crop written to one cache file at the root of
 * external storage. Callers change the public fields or the setters before passing the object to
 * CropHelper, which copies them into the crop intent.
 */
package com.calverio.life.photocroperlib;

import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;

import java.io.File;

/**
 * 裁剪参数：uri 是拍照/裁剪结果共用的缓存文件，其余是系统裁剪 Intent 的附加参数。
 * (filled in from the callers: PersonInfoActivity, RealNameActivity, CropHandler)
 */
public class CropParams {

    public static final String CROP_TYPE = "image/*";
    /**
     * The enum constant's name, "JPEG", sent as the outputFormat extra.
     */
    public static final String OUTPUT_FORMAT = Bitmap.CompressFormat.JPEG.toString();

    public static final int DEFAULT_ASPECT = 1;
    public static final int DEFAULT_OUTPUT = 300;

    public Uri uri;

    public String type;
    public String outputFormat;
    public String crop;

    public boolean scale;
    public boolean returnData;
    public boolean noFaceDetection;
    public boolean scaleUpIfNeeded;

    public int aspectX;
    public int aspectY;

    public int outputX;
    public int outputY;

    public CropParams() {
        // Every instance points to the same file, so two crop flows running at once write to one
        // file.
        uri = Uri.fromFile(new File(Environment.getExternalStorageDirectory(), CropHelper.CROP_CACHE_FILE_NAME));
        type = CROP_TYPE;
        outputFormat = OUTPUT_FORMAT;
        // Sent as the string "true", not a boolean, because buildCropFromUriIntent puts this field
        // in as a String extra.
        crop = "true";
        scale = true;
        // False so the result is written to uri rather than carried back in the result intent.
        returnData = false;
        noFaceDetection = true;
        scaleUpIfNeeded = true;
        aspectX = DEFAULT_ASPECT;
        aspectY = DEFAULT_ASPECT;
        outputX = DEFAULT_OUTPUT;
        outputY = DEFAULT_OUTPUT;
    }

    public void setAspectX(int aspectX) {
        this.aspectX = aspectX;
    }

    public void setOutputX(int outputX) {
        this.outputX = outputX;
    }

    public void setOutputY(int outputY) {
        this.outputY = outputY;
    }
}
