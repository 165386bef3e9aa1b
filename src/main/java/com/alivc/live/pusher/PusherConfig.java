package com.alivc.live.pusher;

import java.util.ArrayList;

/**
 * @brief 直播推流配置类
 */
public class PusherConfig {

    /**
     * Default retry settings applied by the constructor: 10 reconnect attempts, 2000 between
     * attempts (the unit is whatever setConnectRetryInterval expects).
     */
    private static final int DEFAULT_RECONNECT_TIME = 10;
    private static final int DEFAULT_RECONNECT_INTERVAL = 2000;


    /**
     * This is the object the settings end up in. Most setters write both a local field and this
     * object, and the local copies only serve the getters.
     */
    private AlivcLivePushConfig mAlivcLivePusherConfig = null;
    private String mTraceId;
    private ArrayList<WaterMarkInfo> waterMarkInfos = new ArrayList<WaterMarkInfo>();

    /**
     * The resolution and orientation defaults are held here only. The constructor does not forward
     * them, so the push config keeps its own values until setPushResolutionMode or
     * setPushOrientationMode is called.
     */
    private AlivcResolutionMode mResolutionMode = AlivcResolutionMode.RESOLUTION_540P;
    private AlivcLivePushOrientation mPushOrientationMode = AlivcLivePushOrientation.PushOrientationPortrait;

    private boolean isAudioOnly = false;
    private boolean isAutoFocus = true;
    private boolean isPreviewMirror = false;
    private boolean isPushMirror = false;
    private boolean isBeautyOn = true;

    /**
     * The encode mode defaults are local too. They reach the push config only through
     * setVideoEncodeMode or setAudioEncodeMode.
     */
    private AlivcEncodeModeEnum mVideoEncodeMode = AlivcEncodeModeEnum.Encode_MODE_HARD;
    private AlivcEncodeModeEnum mAudioEncodeMode = AlivcEncodeModeEnum.Encode_MODE_SOFT;
    private AlivcBeautyMode mBeautyMode = AlivcBeautyMode.BEAUTY_LEVEL_PROFESSIONAL;

    /**
     * The push config must exist before the reconnect defaults are applied, because both setters
     * write straight into it.
     */
    public PusherConfig() {
        mAlivcLivePusherConfig = new AlivcLivePushConfig();
        setReconnectCount(DEFAULT_RECONNECT_TIME);
        setReconnectInterval(DEFAULT_RECONNECT_INTERVAL);
    }

    /**
     * 绝对位置水印接口
     * @param waterMarkPath 水印资源路径
     * @param waterMarkCoordX 水印横向坐标
     * @param waterMarkCoordY 水印竖直方向坐标
     * @param waterMarkWidth 水印宽度
     */
    public void addWaterMark(String waterMarkPath, float waterMarkCoordX, float waterMarkCoordY,
            float  waterMarkWidth){
        // The info is built before the limit check. A fourth or later watermark is dropped
        // silently, with no error and no return value. Duplicates count toward the limit.
        WaterMarkInfo info = new WaterMarkInfo();
        info.mWaterMarkPath = waterMarkPath;
        info.mWaterMarkCoordX = waterMarkCoordX;
        info.mWaterMarkCoordY = waterMarkCoordY;
        info.mWaterMarkWidth = waterMarkWidth;

        if (waterMarkInfos.size() < 3) { //最多叠加3个水印
            waterMarkInfos.add(info);
        }
    }

    /**
     * Get pusher config object.
     *
     * @return AlivcLivePushConfig object.
     */
    public AlivcLivePushConfig getAlivcLivePusherConfig() {
        return mAlivcLivePusherConfig;
    }

    public AlivcEncodeModeEnum getAudioEncodeMode() {
        return mAudioEncodeMode;
    }

    public AlivcBeautyMode getBeautyMode() {
        return mBeautyMode;
    }

    /**
     * Get the type of recording device that is being used.
     *
     * @return  {@link AlivcLivePushCameraTypeEnum} camera type.
     */
    public AlivcLivePushCameraTypeEnum getCameraType() {
        // The push config stores a camera id. Only the back camera's id maps to BACK; any other id
        // is reported as FRONT.
        if (mAlivcLivePusherConfig.getCameraType() == AlivcLivePushCameraTypeEnum.CAMERA_TYPE_BACK.getCameraId()) {
            return AlivcLivePushCameraTypeEnum.CAMERA_TYPE_BACK;
        }else {
            return AlivcLivePushCameraTypeEnum.CAMERA_TYPE_FRONT;
        }
    }

    /**
     * Get replacement image  path .
     *
     * @return    {@link String} path of picture.
     */
    public String getPausePushImage() {
        return mAlivcLivePusherConfig.getPausePushImage();
    }

    public AlivcResolutionMode getPushResolutionMode() {
        return mResolutionMode;
    }

    /**
     * Get the tracing ID for the pusher.
     *
     * @return The trace ID for the pusher.
     */
    public String getTraceId(){
        return mTraceId;
    }

    public AlivcEncodeModeEnum getVideoEncodeMode() {
        return mVideoEncodeMode;
    }

    /**
     * Returns the live list, not a copy. Changes made through it bypass the three-watermark limit.
     */
    public ArrayList<WaterMarkInfo> getWaterMarkInfos() {
        return waterMarkInfos;
    }

    public boolean isAudioOnly() {
        return isAudioOnly;
    }

    public boolean isAutoFocus() {
        return isAutoFocus;
    }

    public boolean isBeautyOn() {
        return isBeautyOn;
    }

    public boolean isPreviewMirror() {
        return isPreviewMirror;
    }

    public boolean isPushMirror() {
        return isPushMirror;
    }

     /**
     * Set the config object.
     *
     * @param config {@link AlivcLivePushConfig} object.
     */
    public void setAlivcLivePusherConfig(AlivcLivePushConfig config){
        // Replacing the object leaves the locally mirrored fields as they were. Getters that read
        // through it, such as camera type and pause image, follow the new object.
        mAlivcLivePusherConfig = config;
    }

    /**
     * 设置音频编码模式，软编和硬编机制.
     * Encode_MODE_SOFT 软编(默认为软编)
     *Encode_MODE_HARD 硬编
     */

    public void setAudioEncodeMode(AlivcEncodeModeEnum minEncodeMode) {
        mAudioEncodeMode = minEncodeMode;
        mAlivcLivePusherConfig.setAudioEncodeMode(mAudioEncodeMode);
    }

    /**
     * Set audio only mode.
     *
     * @param audioOnly 布尔值，是否音频采集播放
     */
    public void setAudioOnly(boolean audioOnly){
        isAudioOnly = audioOnly;
        mAlivcLivePusherConfig.setAudioOnly(audioOnly);
    }

    /**
     * Set auto focus.
     *
     * @param autoFocus 是否自动聚焦.
     */
    public void setAutoFocus(boolean autoFocus){
        isAutoFocus = autoFocus;
        mAlivcLivePusherConfig.setAutoFocus(autoFocus);
    }

    /**
     * Beauty mode is stored locally only and is never written to the push config here.
     */
    public void setBeautyMode(AlivcBeautyMode mode) {
        mBeautyMode = mode;
    }

    /**
     * Set whether open beauty function.
     *
     * @param openBeauty 是否美颜 .
     */
    public void setBeautyOn(boolean openBeauty){
        isBeautyOn = openBeauty;
        mAlivcLivePusherConfig.setBeautyOn(openBeauty);
    }

    /**
     * Set the type of recording device you would like to use.
     *
     * @param    cameraType {@link AlivcLivePushCameraTypeEnum} type of the recording camera
     */
    public void setCameraType(AlivcLivePushCameraTypeEnum cameraType) {
        // Camera type is not mirrored locally. getCameraType reads it back from the push config.
        mAlivcLivePusherConfig.setCameraType(cameraType);
    }

    /**
     * 设置视频帧率
     */
    public void setFps(AlivcFpsEnum targetFps) {
        mAlivcLivePusherConfig.setFps(targetFps);
    }

    /**
     * Set replacement  image path
     *
     * @param pausePushImage 字符串，占位图本地图片路径
     */
    public void setPausePushImage(String pausePushImage){
        mAlivcLivePusherConfig.setPausePushImage(pausePushImage);
    }

    /**
     * Set whether the preview to mirror .
     *
     * @param isPreviewMirror {@link Boolean} set the mirror type of display for preview.
     */
    public void setPreviewMirror(boolean isPreviewMirror) {
        this.isPreviewMirror = isPreviewMirror;
        mAlivcLivePusherConfig.setPreviewMirror(isPreviewMirror);
    }

    /**
     * Set whether to push the mirror .
     *
     * @param isPushMirror {@link Boolean} Set Mirror display type for push stream.
     */
    public void setPushMirror(boolean isPushMirror) {
        this.isPushMirror = isPushMirror;
        mAlivcLivePusherConfig.setPushMirror(isPushMirror);
    }

    /**
     * Set the camera push orientation.
     */
    public void setPushOrientationMode(AlivcLivePushOrientation orientation) {
        mPushOrientationMode = orientation;
        // Only the three listed orientations change the preview orientation. Any other value, null
        // included, updates mPushOrientationMode but leaves the push config untouched.
        if (AlivcLivePushOrientation.PushOrientationPortrait.equals(mPushOrientationMode)){
            mAlivcLivePusherConfig.setPreviewOrientation(AlivcPreviewOrientationEnum.ORIENTATION_PORTRAIT);
        }else if (AlivcLivePushOrientation.PushOrientationLandscapeLeft.equals(mPushOrientationMode)){
            mAlivcLivePusherConfig.setPreviewOrientation(AlivcPreviewOrientationEnum.ORIENTATION_LANDSCAPE_HOME_LEFT);
        }else if (AlivcLivePushOrientation.PushOrientationLandscapeRight.equals(mPushOrientationMode)){
            mAlivcLivePusherConfig.setPreviewOrientation(AlivcPreviewOrientationEnum.ORIENTATION_LANDSCAPE_HOME_RIGHT);
        }
    }

    /**
     * mode must be non-null, since equals is called on it. A value outside the six listed is
     * stored locally but leaves the push config resolution unchanged.
     */
    public void setPushResolutionMode(AlivcResolutionMode mode) {
        mResolutionMode = mode;

        if (mode.equals(AlivcResolutionMode.RESOLUTION_180P)) {
            mAlivcLivePusherConfig.setResolution(AlivcResolutionEnum.RESOLUTION_180P);
        } else if (mode.equals(AlivcResolutionMode.RESOLUTION_240P)) {
            mAlivcLivePusherConfig.setResolution(AlivcResolutionEnum.RESOLUTION_240P);
        } else if (mode.equals(AlivcResolutionMode.RESOLUTION_360P)) {
            mAlivcLivePusherConfig.setResolution(AlivcResolutionEnum.RESOLUTION_360P);
        } else if (mode.equals(AlivcResolutionMode.RESOLUTION_480P)) {
            mAlivcLivePusherConfig.setResolution(AlivcResolutionEnum.RESOLUTION_480P);
        } else if (mode.equals(AlivcResolutionMode.RESOLUTION_540P)) {
            // default value
            mAlivcLivePusherConfig.setResolution(AlivcResolutionEnum.RESOLUTION_540P);
        } else if (mode.equals(AlivcResolutionMode.RESOLUTION_720P)) {
            mAlivcLivePusherConfig.setResolution(AlivcResolutionEnum.RESOLUTION_720P);
        }
    }

    /**
     * Retry stream after immediate interruption
     * @param num Retry number of times
     */
    public void setReconnectCount(int num){
        // The count has no local copy and no getter. It goes straight to the push config.
        mAlivcLivePusherConfig.setConnectRetryCount(num);
    }

    /**
     * Set the interval when retrying to connect
     * @param interval Interval when retrying to connect
     */
    public void setReconnectInterval(int interval){
        mAlivcLivePusherConfig.setConnectRetryInterval(interval);
    }

    /**
     * Set the tracing ID for the pusher. This id is passed by the user as the identifier for the pusher
     * instance.
     *
     * @param id The trace ID for pushter.
     */
    public void setTraceId(String id){
        // Kept locally for getTraceId and also forwarded to the push config.
        mTraceId = id;
        mAlivcLivePusherConfig.setTraceId(mTraceId);
    }

    public void setVideoEncodeMode(AlivcEncodeModeEnum mModeEnum) {
        mVideoEncodeMode = mModeEnum;
        mAlivcLivePusherConfig.setVideoEncodeMode(mModeEnum);
    }
}
