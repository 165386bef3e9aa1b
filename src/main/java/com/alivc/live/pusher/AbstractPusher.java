/*
 * Declares the live pusher's operations as abstract methods: setup, preview and push control,
 * reconnect, camera control (switching, zoom, focus, flash, exposure), beauty settings, custom
 * filter and detector hooks, muting, resolution and listener registration. It holds no state or
 * code of its own. Preview, push start and stop, and reconnect answer through IAlivcCallback. Many
 * camera and push operations also declare IllegalStateException, so callers must handle a
 * synchronous throw as well as onFailure.
 */
package com.alivc.live.pusher;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.view.SurfaceHolder;
import com.alivc.AlivcCommonError;
import com.alivc.AlivcCommonSuccess;
import com.alivc.component.custom.AlivcLivePushCustomDetect;
import com.alivc.component.custom.AlivcLivePushCustomFilter;
import com.alivc.conan.event.AlivcEventReporter;
import com.alivc.conan.log.AlivcLog;
import com.alivc.live.base.AlivcError;
import com.alivc.live.base.AlivcModule;
import com.alivc.live.base.AlivcSurfaceView;
import com.alivc.live.base.HeartBeatEvent;
import com.alivc.live.base.IAlivcCallback;
import com.alivc.live.base.IAlivcErrorListener;
import com.alivc.live.player.AlivcLiveScalingMode;
import java.util.HashMap;
import java.util.Map;

/**
 * Base of AlivcPusher: the operations it overrides, as abstract methods (the class is missing from the
 * first commit; written from its one subclass).
 */
public abstract class AbstractPusher implements IPusher {
    public abstract AlivcLivePushCameraTypeEnum getCurrentCameraType();
    public abstract AlivcLivePushStats getPushStatus();
    public abstract int getCurrentExposure();
    public abstract int getCurrentZoom();
    /**
     * Of the zoom and exposure queries, only getMaxZoom declares IllegalStateException.
     */
    public abstract int getMaxZoom() throws IllegalStateException;
    /**
     * The exposure bounds and the current exposure are plain ints, and setExposure declares no
     * exception.
     */
    public abstract int getSupportedMaxExposure();
    public abstract int getSupportedMinExposure();
    public abstract void changePushResolutionMode(AlivcResolutionMode mode);
    public abstract void focusCameraAtAdjustedPoint(float x, float y, boolean autoFocus) throws IllegalStateException;
    /**
     * init takes both the Android Context and a PusherConfig, and declares
     * IllegalArgumentException.
     */
    public abstract void init(Context context, PusherConfig config) throws IllegalArgumentException;
    public abstract void pause();
    public abstract void reconnect(IAlivcCallback<AlivcCommonSuccess, AlivcCommonError> callback) throws IllegalStateException;
    public abstract void release();
    public abstract void resume();
    public abstract void setAutoFocus(boolean autoFocus) throws IllegalStateException;
    /**
     * This method declares both unchecked exceptions, as setCustomDetect and setCustomFilter below
     * also do.
     */
    public abstract void setBeautyBeautyParams(AlivcBeautyParams params) throws IllegalStateException, IllegalArgumentException;
    public abstract void setBeautyOn(boolean beatyOn) throws IllegalStateException;
    public abstract void setCustomDetect(AlivcLivePushCustomDetect customFilter) throws IllegalArgumentException, IllegalStateException;
    public abstract void setCustomFilter(AlivcLivePushCustomFilter customFilter) throws IllegalArgumentException, IllegalStateException;
    public abstract void setErrorListener(IAlivcErrorListener errorNotifyListener);
    public abstract void setExposure(int exposure);
    public abstract void setFlash(boolean isOn) throws IllegalStateException;
    public abstract void setLocalView(AlivcSurfaceView previewView) throws IllegalArgumentException;
    public abstract void setMute(boolean mute) throws IllegalStateException;
    public abstract void setNetworkListener(IPushNetworkListener networkNotifyListener);
    public abstract void setPreviewMode(AlivcLiveScalingMode mode);
    /**
     * The push expiry is a String, matching the player's setPlayUrl.
     */
    public abstract void setPushUrl(String url, String expiredTime) throws IllegalArgumentException;
    public abstract void setPusherNotifyListener(IAlivcPusherNotifyListener notifyListener);
    public abstract void setZoom(int zoom) throws IllegalStateException;
    public abstract void startPreview(IAlivcCallback<AlivcCommonSuccess, AlivcCommonError> callback) throws IllegalStateException;
    /**
     * startPush declares both exceptions, while startPreview and stopPush declare only
     * IllegalStateException.
     */
    public abstract void startPush(IAlivcCallback<AlivcCommonSuccess, AlivcCommonError> callback) throws IllegalStateException, IllegalArgumentException;
    public abstract void stopPreview() throws IllegalStateException;
    public abstract void stopPush(IAlivcCallback<AlivcCommonSuccess, AlivcCommonError> callback) throws IllegalStateException;
    /**
     * switchCamera takes no camera argument; getCurrentCameraType is how a caller reads which
     * camera is in use.
     */
    public abstract void switchCamera() throws IllegalStateException;
}
