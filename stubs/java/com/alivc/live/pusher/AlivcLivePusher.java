/*
 * Moves only through the states IDLE, INIT, PREVIEWED, PUSHED and PAUSED and posts listener
 * callbacks to the main looper. Unlike the SDK, it opens no camera and sends no stream, so every
 * success callback arrives and no network or error callback is ever raised.
 */
package com.alivc.live.pusher;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.SurfaceView;

import com.alivc.component.custom.AlivcLivePushCustomDetect;
import com.alivc.component.custom.AlivcLivePushCustomFilter;

/*
 * Stand-in for the Aliyun live pusher SDK class com.alivc.live.pusher.AlivcLivePusher (camera capture and RTMP push), which is not served by any
 * repository. Plain version: no camera or encoder; it keeps the settings and moves through the pusher states.
 */
public class AlivcLivePusher {
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private AlivcLivePushStats mStatus = AlivcLivePushStats.IDLE;
    private AlivcLivePushConfig mConfig;
    private AlivcLivePushInfoListener mInfoListener;
    private AlivcLivePushNetworkListener mNetworkListener;
    private AlivcLivePushErrorListener mErrorListener;
    private AlivcLivePushCustomDetect mCustomDetect;
    private AlivcLivePushCustomFilter mCustomFilter;
    private AlivcPreviewDisplayMode mPreviewMode;
    private String mPushUrl;
    private int mCameraId;
    private boolean mMute, mFlash, mAutoFocus, mBeautyOn;
    private int mExposure, mZoom;
    private int mBeautyWhite, mBeautyBuffing, mBeautyCheekPink, mBeautyRuddy, mBeautySlimFace, mBeautyShortenFace, mBeautyBigEye;

    public void init(Context context, AlivcLivePushConfig config) throws IllegalArgumentException, IllegalStateException {
        if (config == null) {
            throw new IllegalArgumentException("config can not be null");
        }
        mConfig = config;
        mCameraId = config.getCameraType();
        mStatus = AlivcLivePushStats.INIT;
    }

    public AlivcLivePushConfig getLivePushConfig() {
        return mConfig;
    }

    public void setLivePushInfoListener(AlivcLivePushInfoListener l) {
        mInfoListener = l;
    }

    public void setLivePushNetworkListener(AlivcLivePushNetworkListener l) {
        mNetworkListener = l;
    }

    public void setLivePushErrorListener(AlivcLivePushErrorListener l) {
        mErrorListener = l;
    }

    public void setCustomDetect(AlivcLivePushCustomDetect detect) {
        mCustomDetect = detect;
    }

    public void setCustomFilter(AlivcLivePushCustomFilter filter) {
        mCustomFilter = filter;
    }

    public AlivcLivePushStats getCurrentStatus() {
        return mStatus;
    }

    /**
     * The view is ignored. onPreviewStarted and onFirstFramePreviewed are posted together, whereas
     * the SDK reports the first frame only once the camera has rendered one.
     */
    public void startPreview(SurfaceView view) throws IllegalStateException {
        check(mStatus == AlivcLivePushStats.INIT, "startPreview");
        mStatus = AlivcLivePushStats.PREVIEWED;
        post(new Runnable() {
            @Override
            public void run() {
                if (mInfoListener != null) {
                    mInfoListener.onPreviewStarted(AlivcLivePusher.this);
                    mInfoListener.onFirstFramePreviewed(AlivcLivePusher.this);
                }
            }
        });
    }

    public void stopPreview() throws IllegalStateException {
        check(mStatus == AlivcLivePushStats.PREVIEWED, "stopPreview");
        mStatus = AlivcLivePushStats.INIT;
        post(new Runnable() {
            @Override
            public void run() {
                if (mInfoListener != null) {
                    mInfoListener.onPreviewStoped(AlivcLivePusher.this);
                }
            }
        });
    }

    /**
     * The url is only stored and no connection is made, so onPushStarted and onFirstAVFramePushed
     * are posted at once and onConnectFail never comes. The SDK connects to the RTMP url.
     */
    public void startPush(String url) throws IllegalArgumentException, IllegalStateException {
        check(mStatus == AlivcLivePushStats.PREVIEWED, "startPush");
        if (TextUtils.isEmpty(url)) {
            throw new IllegalArgumentException("url can not be empty");
        }
        mPushUrl = url;
        mStatus = AlivcLivePushStats.PUSHED;
        post(new Runnable() {
            @Override
            public void run() {
                if (mInfoListener != null) {
                    mInfoListener.onPushStarted(AlivcLivePusher.this);
                    mInfoListener.onFirstAVFramePushed(AlivcLivePusher.this);
                }
            }
        });
    }

    public void stopPush() throws IllegalStateException {
        check(mStatus == AlivcLivePushStats.PUSHED || mStatus == AlivcLivePushStats.PAUSED, "stopPush");
        mStatus = AlivcLivePushStats.PREVIEWED;
        post(new Runnable() {
            @Override
            public void run() {
                if (mInfoListener != null) {
                    mInfoListener.onPushStoped(AlivcLivePusher.this);
                }
            }
        });
    }

    public void pause() throws IllegalStateException {
        if (mStatus != AlivcLivePushStats.PUSHED) {
            return;
        }
        mStatus = AlivcLivePushStats.PAUSED;
        post(new Runnable() {
            @Override
            public void run() {
                if (mInfoListener != null) {
                    mInfoListener.onPushPauesed(AlivcLivePusher.this);
                }
            }
        });
    }

    public void resume() throws IllegalStateException {
        if (mStatus != AlivcLivePushStats.PAUSED) {
            return;
        }
        mStatus = AlivcLivePushStats.PUSHED;
        post(new Runnable() {
            @Override
            public void run() {
                if (mInfoListener != null) {
                    mInfoListener.onPushResumed(AlivcLivePusher.this);
                }
            }
        });
    }

    /** Reconnects the push; reports reconnect start and success through the network listener. */
    public void reconnectPushAsync(String url) throws IllegalStateException {
        check(mStatus == AlivcLivePushStats.PUSHED || mStatus == AlivcLivePushStats.PAUSED, "reconnectPushAsync");
        if (!TextUtils.isEmpty(url)) {
            mPushUrl = url;
        }
        post(new Runnable() {
            @Override
            public void run() {
                if (mNetworkListener != null) {
                    mNetworkListener.onReconnectStart(AlivcLivePusher.this);
                    mNetworkListener.onReconnectSucceed(AlivcLivePusher.this);
                }
            }
        });
    }

    public void destroy() {
        mStatus = AlivcLivePushStats.IDLE;
        mHandler.removeCallbacksAndMessages(null);
    }

    public String getPushUrl() {
        return mPushUrl;
    }

    /**
     * Only flips the stored id between back and front; no camera is reopened, unlike the SDK.
     */
    public void switchCamera() {
        mCameraId = mCameraId == AlivcLivePushCameraTypeEnum.CAMERA_TYPE_BACK.getCameraId()
                ? AlivcLivePushCameraTypeEnum.CAMERA_TYPE_FRONT.getCameraId()
                : AlivcLivePushCameraTypeEnum.CAMERA_TYPE_BACK.getCameraId();
    }

    public void changeResolution(AlivcResolutionEnum resolution) {
        if (mConfig != null) {
            mConfig.setResolution(resolution);
        }
    }

    public void setPreviewMode(AlivcPreviewDisplayMode mode) {
        mPreviewMode = mode;
    }

    public void setMute(boolean mute) {
        mMute = mute;
    }

    /**
     * Only stores the flag; no torch is switched, unlike the SDK.
     */
    public void setFlash(boolean flash) {
        mFlash = flash;
    }

    public void setAutoFocus(boolean autoFocus) {
        mAutoFocus = autoFocus;
    }

    public void focusCameraAtAdjustedPoint(float x, float y, boolean autoFocus) {
        mAutoFocus = autoFocus;
    }

    public void setBeautyOn(boolean on) {
        mBeautyOn = on;
    }

    public void setBeautyWhite(int v) {
        mBeautyWhite = v;
    }

    public void setBeautyBuffing(int v) {
        mBeautyBuffing = v;
    }

    public void setBeautyCheekPink(int v) {
        mBeautyCheekPink = v;
    }

    public void setBeautyRuddy(int v) {
        mBeautyRuddy = v;
    }

    public void setBeautySlimFace(int v) {
        mBeautySlimFace = v;
    }

    public void setBeautyShortenFace(int v) {
        mBeautyShortenFace = v;
    }

    public void setBeautyBigEye(int v) {
        mBeautyBigEye = v;
    }

    public void setExposure(int exposure) {
        mExposure = exposure;
    }

    public int getCurrentExposure() {
        return mExposure;
    }

    /**
     * The range is fixed at -4 to 4 here, whereas the SDK reads it from the open camera.
     */
    public int getSupportedMinExposure() {
        return -4;
    }

    public int getSupportedMaxExposure() {
        return 4;
    }

    public void setZoom(int zoom) {
        mZoom = zoom;
    }

    public int getCurrentZoom() {
        return mZoom;
    }

    /**
     * Fixed at 10 here, whereas the SDK gives the open camera's zoom limit.
     */
    public int getMaxZoom() {
        return 10;
    }

    private void check(boolean ok, String what) {
        if (!ok) {
            throw new IllegalStateException(what + " called in state " + mStatus);
        }
    }

    private void post(Runnable r) {
        mHandler.post(r);
    }
}
