/*
 * Keeps every push setting in a field with the defaults shown and checks no argument; of the
 * getters, only resolution, camera id and pause image path exist in this stub.
 */
package com.alivc.live.pusher;

/*
 * Stand-in for the Aliyun live pusher SDK class com.alivc.live.pusher.AlivcLivePushConfig (camera capture and RTMP push), which is not served by any
 * repository. Plain version: no camera or encoder; it keeps the settings and moves through the pusher states.
 */
public class AlivcLivePushConfig {
    private AlivcResolutionEnum mResolution = AlivcResolutionEnum.RESOLUTION_540P;
    private AlivcFpsEnum mFps = AlivcFpsEnum.FPS_20;
    private AlivcEncodeModeEnum mVideoEncodeMode = AlivcEncodeModeEnum.Encode_MODE_HARD;
    private AlivcEncodeModeEnum mAudioEncodeMode = AlivcEncodeModeEnum.Encode_MODE_SOFT;
    private AlivcPreviewOrientationEnum mPreviewOrientation = AlivcPreviewOrientationEnum.ORIENTATION_PORTRAIT;
    private int mCameraType = AlivcLivePushCameraTypeEnum.CAMERA_TYPE_FRONT.getCameraId();
    private boolean mAudioOnly;
    private boolean mAutoFocus = true;
    private boolean mBeautyOn = true;
    private boolean mPreviewMirror;
    private boolean mPushMirror;
    private String mPausePushImage;
    private int mConnectRetryCount = 5;
    private int mConnectRetryInterval = 1000;
    private String mTraceId;

    public void setResolution(AlivcResolutionEnum resolution) {
        mResolution = resolution;
    }

    public AlivcResolutionEnum getResolution() {
        return mResolution;
    }

    public void setFps(AlivcFpsEnum fps) {
        mFps = fps;
    }

    public void setVideoEncodeMode(AlivcEncodeModeEnum mode) {
        mVideoEncodeMode = mode;
    }

    public void setAudioEncodeMode(AlivcEncodeModeEnum mode) {
        mAudioEncodeMode = mode;
    }

    public void setPreviewOrientation(AlivcPreviewOrientationEnum orientation) {
        mPreviewOrientation = orientation;
    }

    public void setCameraType(AlivcLivePushCameraTypeEnum type) {
        mCameraType = type.getCameraId();
    }

    public int getCameraType() {
        return mCameraType;
    }

    public void setAudioOnly(boolean audioOnly) {
        mAudioOnly = audioOnly;
    }

    public void setAutoFocus(boolean autoFocus) {
        mAutoFocus = autoFocus;
    }

    public void setBeautyOn(boolean beautyOn) {
        mBeautyOn = beautyOn;
    }

    public void setPreviewMirror(boolean mirror) {
        mPreviewMirror = mirror;
    }

    public void setPushMirror(boolean mirror) {
        mPushMirror = mirror;
    }

    public void setPausePushImage(String path) {
        mPausePushImage = path;
    }

    public String getPausePushImage() {
        return mPausePushImage;
    }

    public void setConnectRetryCount(int count) {
        mConnectRetryCount = count;
    }

    public void setConnectRetryInterval(int interval) {
        mConnectRetryInterval = interval;
    }

    public void setTraceId(String traceId) {
        mTraceId = traceId;
    }
}
