/*
 * Gathers all live-room settings behind one object. It builds a PusherConfig and a RoomConfig in
 * its constructor, and most setters and getters pass straight through to one of them. Push
 * settings therefore end up in the PusherConfig, which writes them on into its
 * AlivcLivePushConfig. Play resolution and play URL type are kept here, and their getters fall
 * back to defaults while unset. Camera type is translated between AlivcCameraType and
 * AlivcLivePushCameraTypeEnum in both directions.
 */
package com.alivc.live.room.config;

import com.alivc.live.pusher.AlivcBeautyMode;
import com.alivc.live.pusher.AlivcEncodeModeEnum;
import com.alivc.live.pusher.AlivcFpsEnum;
import com.alivc.live.pusher.AlivcLivePushCameraTypeEnum;
import com.alivc.live.pusher.AlivcLivePushOrientation;
import com.alivc.live.pusher.AlivcResolutionMode;
import com.alivc.live.pusher.PusherConfig;
import com.alivc.live.pusher.WaterMarkInfo;

import java.util.ArrayList;

/**
 * LIVEROOM 的配置类
 **/
public class AlivcLiveRoomConfig {

    /**
     * Created in the constructor and never replaced here, so the instance returned by
     * getAlivcPusherConfig is the same one every push setter writes into.
     */
    private PusherConfig mAlivcPusherConfig = null;
    private RoomConfig mAlivcRoomConfig = null;
    /**
     * Null means unset; getPlayResolution and getPlayUrlType then return defaults instead of null.
     */
    private AlivcResolutionMode mPlayResolution = null;
    private AlivcPlayUrlType mPlayUrlType = null;

    public AlivcLiveRoomConfig() {
        mAlivcPusherConfig = new PusherConfig();
        mAlivcRoomConfig = new RoomConfig();
    }

    public PusherConfig getAlivcPusherConfig() {
        return mAlivcPusherConfig;
    }

    public RoomConfig getAlivcRoomConfig() {
        return mAlivcRoomConfig;
    }

    /**
     * The protected getters can be read only from this package or from subclasses, not by general
     * callers.
     */
    protected AlivcEncodeModeEnum getAudioEncodeMode() {
        return mAlivcPusherConfig.getAudioEncodeMode();
    }

    public AlivcBeautyMode getBeautyMode() {
        return mAlivcPusherConfig.getBeautyMode();
    }

    /**
     * PusherConfig reports BACK only when the stored camera id equals the back camera's id and
     * FRONT otherwise, so this also yields only BACK or FRONT.
     */
    public AlivcCameraType getCameraType() {

        if (mAlivcPusherConfig.getCameraType().equals(AlivcLivePushCameraTypeEnum.CAMERA_TYPE_BACK)){
            return AlivcCameraType.BACK;
        }else {
            return AlivcCameraType.FRONT;
        }
    }

    public String getPausePushImage() {
        return mAlivcPusherConfig.getPausePushImage();
    }

    public AlivcResolutionMode getPlayResolution() {
        // With setPlayResolution never called, or called with null, this returns RESOLUTION_540P.
        if (mPlayResolution == null){
            return AlivcResolutionMode.RESOLUTION_540P;
        }

        return mPlayResolution;
    }

    public AlivcPlayUrlType getPlayUrlType() {
        // Same fallback rule as the play resolution: while unset or set to null, the type reads as
        // HTTP_FLV.
        if (mPlayUrlType == null)
            return AlivcPlayUrlType.HTTP_FLV;
        return mPlayUrlType;
    }

    protected AlivcResolutionMode getPushResolutionMode() {
        return mAlivcPusherConfig.getPushResolutionMode();
    }

    public int getReportLikeInterval() {
        return mAlivcRoomConfig.getReportLikeInterval();
    }

    protected AlivcEncodeModeEnum getVideoEncodeMode() {
        return mAlivcPusherConfig.getVideoEncodeMode();
    }

    /**
     * Returns the PusherConfig's own list rather than a copy, so changes made to it change the
     * configuration.
     */
    protected ArrayList<WaterMarkInfo> getWaterMarkInfos() {
        return mAlivcPusherConfig.getWaterMarkInfos();
    }

    protected boolean isAudioOnly() {
        return mAlivcPusherConfig.isAudioOnly();
    }

    protected boolean isAutoFocus() {
        return mAlivcPusherConfig.isAutoFocus();
    }

    protected boolean isBeautyOn() {
        return mAlivcPusherConfig.isBeautyOn();
    }

    protected boolean isPreviewMirror() {
        return mAlivcPusherConfig.isPreviewMirror();
    }

    protected boolean isPushMirror() {
        return mAlivcPusherConfig.isPushMirror();
    }

    /**
     * 设置音频编码模式，软编和硬编机制
     */
    public void setAudioEncodeMode(AlivcEncodeModeEnum minEncodeMode) {
        mAlivcPusherConfig.setAudioEncodeMode(minEncodeMode);
    }

    public void setAudioOnly(boolean audioOnly) {
        mAlivcPusherConfig.setAudioOnly(audioOnly);
    }

    public void setAutoFocus(boolean autoFocus) {
       mAlivcPusherConfig.setAutoFocus(autoFocus);
    }

    public void setBeautyMode(AlivcBeautyMode mode) {
        mAlivcPusherConfig.setBeautyMode(mode);
    }

    /**
     * Switching beauty on or off also overwrites the beauty mode: true sets
     * BEAUTY_LEVEL_PROFESSIONAL and false sets BEAUTY_LEVEL_NONE. To keep a custom level, call
     * setBeautyMode after this method.
     */
    public void setBeautyOn(boolean openBeauty) {
        mAlivcPusherConfig.setBeautyOn(openBeauty);

        if (openBeauty)
            setBeautyMode(AlivcBeautyMode.BEAUTY_LEVEL_PROFESSIONAL);
        else
            setBeautyMode(AlivcBeautyMode.BEAUTY_LEVEL_NONE);
    }

    public void setCameraType(AlivcCameraType cameraType) {
        // Any value other than BACK selects the front camera, and a null argument throws
        // NullPointerException because equals is called on it.
        if (cameraType.equals(AlivcCameraType.BACK)){
            mAlivcPusherConfig.setCameraType(AlivcLivePushCameraTypeEnum.CAMERA_TYPE_BACK);
        }else {
            mAlivcPusherConfig.setCameraType(AlivcLivePushCameraTypeEnum.CAMERA_TYPE_FRONT);
        }
    }

    public void setFps(AlivcFpsEnum targetFps) {
        mAlivcPusherConfig.setFps(targetFps);
    }

    public void setPausePushImage(String pausePushImage){
        mAlivcPusherConfig.setPausePushImage(pausePushImage);
    }

    public void setPlayResolution(AlivcResolutionMode playResolution) {
        mPlayResolution = playResolution;
    }

    public void setPlayUrlType(AlivcPlayUrlType playUrlType) {
        mPlayUrlType = playUrlType;
    }

    public void setPreviewMirror(boolean isPreviewMirror) {
        mAlivcPusherConfig.setPreviewMirror(isPreviewMirror);
    }

    public void setPushMirror(boolean isPushMirror) {
        mAlivcPusherConfig.setPushMirror(isPushMirror);
    }

    public void setPushOrientationMode(AlivcLivePushOrientation orientation) {
        mAlivcPusherConfig.setPushOrientationMode(orientation);
    }

    /**
     * Only the retry count can be set here; the retry interval keeps the 2000 that the
     * PusherConfig constructor applies.
     */
    public void setPushReconnectCount(int num) {
        mAlivcPusherConfig.setReconnectCount(num);
    }

    /**
     * PusherConfig maps each of the six listed modes, 180P to 720P, to the matching
     * AlivcResolutionEnum. Any other mode is recorded, but the underlying resolution is left
     * unchanged.
     */
    public void setPushResolutionMode(AlivcResolutionMode mode) {
        mAlivcPusherConfig.setPushResolutionMode(mode);
    }

    /**
     * Stored in RoomConfig as given, with no range check; the default value is 1.
     */
    public void setReportLikeInterval(int timeInS) {
        mAlivcRoomConfig.setReportLikeInterval(timeInS);
    }

    public void setVideoEncodeMode(AlivcEncodeModeEnum minEncodeMode) {
        mAlivcPusherConfig.setVideoEncodeMode(minEncodeMode);
    }

}
