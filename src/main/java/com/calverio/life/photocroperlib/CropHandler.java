package com.calverio.life.photocroperlib;

import android.app.Activity;
import android.net.Uri;

/**
 * Receives the crop outcome through one of three callbacks and supplies the Activity and
 * CropParams the cropping uses.
 */
public interface CropHandler {

    /**
     * Called with the cropped image.
     * @param uri cropped image Uri
     */
    public void onPhotoCropped(Uri uri);

    /**
     * Called when processing is failed.
     * @param message error message
     */
    public void onCropFailed(String message);

    /**
     * Called when cropping is cancelled.
     */
    public void onCropCancel();

    /**
     * Should return your Activity instance
     * @return Activity instance
     */
    public Activity getContext();

    /**
     * Desired CropParams
     * @return CropParams params for crop
     */
    public CropParams getCropParams();
}
