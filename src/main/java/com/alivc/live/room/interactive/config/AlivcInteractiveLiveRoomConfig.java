/*
 * Configuration for an interactive live room that stores only the service region itself and
 * delegates every other setting to an inner AlivcLiveRoomConfig. The constructor creates that
 * inner object, so every delegating getter and setter can reach it without a null check.
 * getLiveRoomConfig hands out that same object, so changes made through it show up in this
 * wrapper's getters and the reverse.
 */
package com.alivc.live.room.interactive.config;

import com.alivc.DoNotProguard;
import com.alivc.live.pusher.AlivcLivePushOrientation;
import com.alivc.live.pusher.AlivcResolutionMode;
import com.alivc.live.room.config.AlivcCameraType;
import com.alivc.live.room.config.AlivcLiveRoomConfig;
import com.alivc.live.room.config.AlivcPlayUrlType;

/**
 * 实时互动直播房间配置对象类，在创建实时互动直播房间时使用。
 * <br>可以设置部分直播房间实例的参数：<br>
 * 推流分辨率{@link AlivcLiveRoomConfig#setPushResolutionMode(AlivcResolutionMode) }
 * <br>推流横竖屏{@link AlivcLiveRoomConfig#setPushOrientationMode(AlivcLivePushOrientation) }
 * <br>重连次数{@link AlivcLiveRoomConfig#setPushReconnectCount(int) }
 * <br>除地域外的设置都转交给内部的{@link AlivcLiveRoomConfig}
 */
@DoNotProguard
public class AlivcInteractiveLiveRoomConfig {
    /**
     * Created in the constructor and never reassigned.
     */
    private AlivcLiveRoomConfig mLiveRoomConfig = null;
    /**
     * 请求服务的地域
     */
    private AlivcLiveRegion mAlivcLiveRegion = null;

    /**
     * 创建实时互动房间的配置
     */
    @DoNotProguard
    public AlivcInteractiveLiveRoomConfig() {
        mLiveRoomConfig = new AlivcLiveRoomConfig();
    }

    /**
     * 获取设置的地域，未设置时为上海
     * @return 地域
     */
    @DoNotProguard
    public AlivcLiveRegion getAlivcLiveRegion() {
        // A null region stands for the default, so calling setAlivcLiveRegion(null) restores
        // REGION_SHANGHAI.
        if (mAlivcLiveRegion == null) {
            return AlivcLiveRegion.REGION_SHANGHAI;
        }
        return mAlivcLiveRegion;
    }

    /**
     * 获取设置的摄像头{@link AlivcCameraType}
     * @return 摄像头
     */
    @DoNotProguard
    public AlivcCameraType getCameraType() {
        return mLiveRoomConfig.getCameraType();
    }

    /**
     * 获取内部的直播间配置
     * @return 直播间配置
     */
    @DoNotProguard
    public AlivcLiveRoomConfig getLiveRoomConfig() {
        // Returns the held object itself, which callers can modify directly.
        return mLiveRoomConfig;
    }

    /**
     * 获取播放协议的类型
     * @return 播放协议的类型
     */
    @DoNotProguard
    public AlivcPlayUrlType getPlayUrlType() {
        return mLiveRoomConfig.getPlayUrlType();
    }

    /**
     * 设置服务的地域
     *
     * @param alivcLiveRegion 地域信息
     */
    @DoNotProguard
    public void setAlivcLiveRegion(AlivcLiveRegion alivcLiveRegion) {
        // Null is accepted; see getAlivcLiveRegion for how it is read back.
        mAlivcLiveRegion = alivcLiveRegion;
    }

    /**
     * 设置是否自动对焦
     *
     * @param autoFocusOn true：开启自动对焦，false：关闭自动对焦。
     */
    @DoNotProguard
    public void setAutoFocus(boolean autoFocusOn) {
        mLiveRoomConfig.setAutoFocus(autoFocusOn);
    }

    /**
     * 设置是否开启美颜
     *
     * @param beautyOn true：开启美颜，false：关闭美颜
     */
    @DoNotProguard
    public void setBeautyOn(boolean beautyOn) {
        mLiveRoomConfig.setBeautyOn(beautyOn);
    }

    /**
     * 设置摄像头
     *
     * @param cameraType 摄像头类型
     */
    @DoNotProguard
    public void setCameraType(AlivcCameraType cameraType) {
        mLiveRoomConfig.setCameraType(cameraType);
    }

    /**
     * 设置暂停推流背景设置
     *
     * @param pausePushImage 背景图片路径
     */
    @DoNotProguard
    public void setPausePushImage(String pausePushImage) {
        mLiveRoomConfig.setPausePushImage(pausePushImage);
    }

    /**
     * 设置播放协议类型
     *
     * @param playUrlType {@link AlivcPlayUrlType}
     */
    @DoNotProguard
    public void setPlayUrlType(AlivcPlayUrlType playUrlType) {
        mLiveRoomConfig.setPlayUrlType(playUrlType);
    }

    /**
     * 设置推流界面模式
     *
     * @param orientation 推流横竖屏
     *                    {@link AlivcLivePushOrientation}
     */
    @DoNotProguard
    public void setPushOrientationMode(AlivcLivePushOrientation orientation) {
        mLiveRoomConfig.setPushOrientationMode(orientation);
    }

    /**
     * 设置推流断线重联次数
     *
     * @param reconnectCount 重联次数
     */
    @DoNotProguard
    public void setPushReconnectCount(int reconnectCount) {
        // The count is passed through with no range check at this level.
        mLiveRoomConfig.setPushReconnectCount(reconnectCount);
    }

    /**
     * 设置推流分辨率
     *
     * @param resolutionMode {@link AlivcResolutionMode}
     */
    @DoNotProguard
    public void setPushResolutionMode(AlivcResolutionMode resolutionMode) {
        mLiveRoomConfig.setPushResolutionMode(resolutionMode);
    }
}
