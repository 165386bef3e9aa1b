/*
 * Builds the intents for camera capture, gallery pick and system crop, and routes their results to
 * a CropHandler. The caller starts a capture, which writes to params.uri, or a pick. When that
 * result arrives, handleResult launches the crop from that image with its output set to
 * params.uri, and when the crop result arrives, the handler receives params.uri. A cancel at any
 * step reports onCropCancel. getRealFilePath and clearCachedCropFile map Uris to files and remove
 * the cached result.
 */
package com.calverio.life.photocroperlib;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

import java.io.File;

/**
 * 拍照 / 相册选图 / 系统裁剪的 Intent 与结果处理。
 * 请求码：128 拍照、129 相册（与 PersonInfoActivity 的 startActivityForResult 一致），127 裁剪。
 * (filled in from the callers: PersonInfoActivity, RealNameActivity, SourceUploadActivity)
 */
public class CropHelper {

    public static final String CROP_CACHE_FILE_NAME = "crop_cache_file.jpg";

    /**
     * Request codes that handleResult dispatches on, so the activity must pass its requestCode
     * through unchanged.
     */
    public static final int REQUEST_CROP = 127;
    public static final int REQUEST_CAMERA = 128;
    public static final int REQUEST_PICK = 129;

    /** 把拍照、选图、裁剪的结果交给 handler */
    public static void handleResult(CropHandler handler, int requestCode, int resultCode, Intent data) {
        if (handler == null) return;

        // A cancel at any of the three steps is reported the same way, whatever the request code.
        if (resultCode == Activity.RESULT_CANCELED) {
            handler.onCropCancel();
        } else if (resultCode == Activity.RESULT_OK) {
            CropParams params = handler.getCropParams();
            if (params == null) {
                handler.onCropFailed("CropHandler's params MUST NOT be null!");
                return;
            }
            switch (requestCode) {
                case REQUEST_PICK:
                    if (data == null || data.getData() == null) {
                        handler.onCropFailed("Data MUST NOT be null!");
                        return;
                    }
                    // The picked image's Uri is the crop source; the cropped output still goes to
                    // params.uri.
                    handler.getContext().startActivityForResult(buildCropFromUriIntent(data.getData(), params), REQUEST_CROP);
                    break;
                case REQUEST_CAMERA:
                    // The camera result carries no data here; the crop reads from params.uri, so
                    // the capture must have been started with buildCaptureIntent(params.uri).
                    handler.getContext().startActivityForResult(buildCropFromUriIntent(params.uri, params), REQUEST_CROP);
                    break;
                case REQUEST_CROP:
                    // The cropped image is taken from params.uri; the result intent is not read.
                    handler.onPhotoCropped(params.uri);
                    break;
            }
        }
    }

    /** 删除缓存的裁剪文件 */
    public static boolean clearCachedCropFile(Uri uri) {
        if (uri == null || uri.getPath() == null) return false;
        File file = new File(uri.getPath());
        if (file.exists()) {
            // True only when the file existed and deleting it succeeded.
            return file.delete();
        }
        return false;
    }

    /** 拍照，照片写到 uri */
    public static Intent buildCaptureIntent(Uri uri) {
        return new Intent(MediaStore.ACTION_IMAGE_CAPTURE)
                .putExtra(MediaStore.EXTRA_OUTPUT, uri);
    }

    /** 从相册选一张图片 */
    public static Intent buildPickPictureIntent() {
        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        intent.setType(CropParams.CROP_TYPE);
        return intent;
    }

    /** 系统裁剪，结果写到 params.uri */
    public static Intent buildCropFromUriIntent(Uri source, CropParams params) {
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(source, params.type);
        // returnData, false by default, together with EXTRA_OUTPUT asks the crop activity to write
        // its result to params.uri instead of returning a bitmap in the intent.
        intent.putExtra("crop", params.crop)
                .putExtra("scale", params.scale)
                .putExtra("aspectX", params.aspectX)
                .putExtra("aspectY", params.aspectY)
                .putExtra("outputX", params.outputX)
                .putExtra("outputY", params.outputY)
                .putExtra("return-data", params.returnData)
                .putExtra("outputFormat", params.outputFormat)
                .putExtra("noFaceDetection", params.noFaceDetection)
                .putExtra("scaleUpIfNeeded", params.scaleUpIfNeeded)
                .putExtra(MediaStore.EXTRA_OUTPUT, params.uri);
        return intent;
    }

    /** Uri（file:// 或 content://）对应的本地文件路径，找不到时为 null */
    public static String getRealFilePath(Context context, Uri uri) {
        if (uri == null) return null;
        String scheme = uri.getScheme();
        String data = null;
        // A Uri with no scheme is treated as a plain path.
        if (scheme == null || ContentResolver.SCHEME_FILE.equals(scheme)) {
            data = uri.getPath();
        } else if (ContentResolver.SCHEME_CONTENT.equals(scheme)) {
            // Reads the DATA column of the first row; data stays null when there is no row or no
            // such column.
            Cursor cursor = context.getContentResolver().query(uri,
                    new String[]{MediaStore.Images.ImageColumns.DATA}, null, null, null);
            if (cursor != null) {
                if (cursor.moveToFirst()) {
                    int index = cursor.getColumnIndex(MediaStore.Images.ImageColumns.DATA);
                    if (index > -1) {
                        data = cursor.getString(index);
                    }
                }
                // Closed whether or not a row was found.
                cursor.close();
            }
        }
        return data;
    }
}
