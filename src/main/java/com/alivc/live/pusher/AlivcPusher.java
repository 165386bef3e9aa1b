/*
 * Wraps one AlivcLivePusher behind the AbstractPusher API: each public call checks that the pusher
 * still exists and, for most camera and beauty calls, that it is previewing or pushing, then
 * forwards to it. Callers pass result callbacks to start preview, start push, stop push and
 * reconnect; these wait in a map keyed by PushEventName until the pusher's info or network
 * listener reports the matching event. The three listeners built here receive every pusher event
 * and relay it to the caller's notify, network and error listeners, the event reporter and the
 * log. The expected order is init, setPushUrl and setLocalView, then startPreview, startPush,
 * stopPush, stopPreview, and finally release, after which guarded calls throw
 * IllegalStateException.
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
 * 通用推流器
 */
public class AlivcPusher extends AbstractPusher {
    /**
     * Tag passed with every message that debugLog and errorLog write.
     */
    private final static String TAG = "AlivcPusher";

    /**
     * Created in the constructor and set to null only by release, so the "init first" null checks
     * below trip only after release.
     */
    private AlivcLivePusher mLivePusher = null;

    /**
     * Set by init; getCurrentCameraType reads the camera type from here and falls back to front
     * when init has not run.
     */
    private PusherConfig mAlivcPusherConfig = null;

    /**
     * Stored by setPushUrl and read by startPush and reconnect; startPush rejects it while it is
     * null or empty.
     */
    private String mUrl = null;

    /**
     * startPreview dereferences this view, so setLocalView must run before startPreview.
     */
    public AlivcSurfaceView mPreviewView = null;

    /**
     * Optional log sink; while it is null, debugLog and errorLog drop every message.
     */
    private AlivcLog mAlivcLog;

    /**
     * Optional analytics sink, given the push url in setPushUrl and sent events by the network and
     * error listeners.
     */
    private AlivcEventReporter mEventReporter;

    /**
     * Cached zoom level, 0 until setZoom succeeds in a previewing or pushing state.
     */
    private int mCurrentZoom = 0;

    /**
     * Caller's surface listener; mCallback forwards every surface event to it after doing its own
     * work.
     */
    private AlivcSurfaceView.SurfaceListener mExternalCallback;

    /**
     * push callback event name.
     */
    protected enum PushEventName {
        /**
         * Each name keys at most one pending callback in mEventCallback; storing again under the
         * same name replaces the earlier callback.
         */
        LIVE_PUSH_START_PREVIEW,
        LIVE_PUSH_START_PUSH,
        LIVE_PUSH_STOP_PUSH,
        LIVE_PUSH_STOP_PREVIEW,
        LIVE_PUSH_RECONNECT
    }

    /**
     * Callbacks for start preview, start push and stop push stay here after firing until replaced
     * or cleared by release; the reconnect entry is removed as soon as a result arrives.
     */
    private Map<PushEventName, IAlivcCallback<AlivcCommonSuccess, AlivcCommonError>> mEventCallback
            = new HashMap<PushEventName, IAlivcCallback<AlivcCommonSuccess, AlivcCommonError>>();

    /**
     * Receives push lifecycle events relayed from mLivePusherInfoListner.
     */
    private IAlivcPusherNotifyListener mPushNotifyListener = null;

    /**
     * Receives network and reconnect events relayed from mLivePusherNetworkListener.
     */
    private IPushNetworkListener mPushNetworkNotifyListener = null;

    /**
     * Receives translated errors from handlePusherError, and only for errors raised by the current
     * mLivePusher.
     */
    private IAlivcErrorListener mPushErrorListener = null;

    /**
     * Registering the three internal listeners here routes every pusher event through this class
     * before any caller listener sees it.
     */
    public AlivcPusher() {
        mCurrentZoom = 0;

        mLivePusher = new AlivcLivePusher();
        mLivePusher.setLivePushInfoListener(mLivePusherInfoListner);
        mLivePusher.setLivePushNetworkListener(mLivePusherNetworkListener);
        mLivePusher.setLivePushErrorListener(mLivePusherErrorListner);
    }

    @Override
    public void init(Context context, PusherConfig config) throws IllegalArgumentException {
        if (context == null) {
            throw new IllegalArgumentException("illegal context !");
        }
        if (config == null) {
            throw new IllegalArgumentException("illegal config !");
        }

        mAlivcPusherConfig = config;
        mLivePusher.init(context, mAlivcPusherConfig.getAlivcLivePusherConfig());
        // setPreviewMode maps every mode other than AspectFit to ASPECT_FILL, so this default of
        // AspectFitWithCropping becomes ASPECT_FILL on the pusher.
        setPreviewMode(AlivcLiveScalingMode.AlivcLiveScalingModeAspectFitWithCropping);
    }

    @Override
    public void setPusherNotifyListener(IAlivcPusherNotifyListener notifyListener) {
        mPushNotifyListener = notifyListener;
    }

    @Override
    public void setNetworkListener(IPushNetworkListener networkNotifyListener) {
        mPushNetworkNotifyListener = networkNotifyListener;
    }

    @Override
    public void setErrorListener(IAlivcErrorListener errorNotifyListener) {
        mPushErrorListener = errorNotifyListener;
    }

    /**
     * 设置push URL.
     *
     * @param url
     * @param expiredTime
     * @throws IllegalArgumentException
     */
    @Override
    public void setPushUrl(String url, String expiredTime) throws IllegalArgumentException {
        // An empty string passes this check, but startPush later rejects it through
        // TextUtils.isEmpty.
        if (url == null) {
            throw new IllegalArgumentException("illegal url !");
        }
        mUrl = url;
        if (mEventReporter != null) {
            mEventReporter.updateVideoUrl(url);
        }
        // The expiry string goes unchecked to the shared HeartBeatEvent instance, so the last
        // pusher to set a url decides its value.
        HeartBeatEvent.getInstance().setLiveUserUrlExpiredTime(expiredTime);
    }

    /**
     * 设置本地预览.
     *
     * @param previewView
     * @throws IllegalArgumentException
     */
    @Override
    public void setLocalView(AlivcSurfaceView previewView) throws IllegalArgumentException {
        if (previewView == null) {
            throw new IllegalArgumentException("illegal local view");
        }
        mPreviewView = previewView;
    }

    /**
     * 开始预览.
     * @throws IllegalStateException
     */
    @Override
    public void startPreview(IAlivcCallback<AlivcCommonSuccess, AlivcCommonError> callback) throws IllegalStateException {
        // mLivePusher exists from construction, so this throws only after release.
        if (mLivePusher == null) {
            throw new IllegalStateException("you should init first!");
        }

        // Preview may start only from INIT or PREVIEWED; for example, a call while PUSHED throws
        // with the state name in the message.
        if (mLivePusher.getCurrentStatus() != AlivcLivePushStats.INIT
                && mLivePusher.getCurrentStatus() != AlivcLivePushStats.PREVIEWED) {
            throw new IllegalStateException("status error current state is "
                    + AlivcLivePushStats.values()[mLivePusher.getCurrentStatus().ordinal()]);
        }

        // Stored before starting so that onPreviewStarted, or a failure inside
        // mCallback.onPrepared, can reach it.
        if (callback != null) {
            mEventCallback.put(PushEventName.LIVE_PUSH_START_PREVIEW, callback);
        }

        // If the surface is ready, preview starts now; otherwise mCallback.onPrepared starts it
        // later, provided the pusher is still in INIT by then.
        if (mPreviewView.getSurfacePrepared(mCallback)) {
            try {
                mLivePusher.startPreview(mPreviewView);
            } catch (IllegalStateException e) {
                // A synchronous failure here uses code 1017, while the deferred path in onPrepared
                // uses 1001; the stored callback stays in the map in both cases.
                if (callback != null) {
                    callback.onFailure(AlivcError.generateCommonError(
                            1017, e.getMessage(), AlivcModule.ModulePusher.getModuleCode()));
                }
            }
        }
    }

    /**
     * 开始推流.
     *
     * @throws IllegalStateException
     * @throws IllegalArgumentException
     */
    @Override
    public void startPush(IAlivcCallback<AlivcCommonSuccess, AlivcCommonError> callback) throws IllegalStateException, IllegalArgumentException {
        if (mLivePusher == null) {
            throw new IllegalStateException("you should init first!");
        }

        // Null or empty url both throw before any callback is stored.
        if (TextUtils.isEmpty(mUrl)) {
            throw new IllegalArgumentException("illegal url");
        }

        if (callback != null) {
            mEventCallback.put(PushEventName.LIVE_PUSH_START_PUSH, callback);
        }

        try {
            mLivePusher.startPush(mUrl);
        } catch (IllegalArgumentException | IllegalStateException e) {
            // Dropping the entry keeps a later onPushStarted from reporting success to a callback
            // already told of failure.
            mEventCallback.remove(PushEventName.LIVE_PUSH_START_PUSH);
            if (callback != null) {
                callback.onFailure(AlivcError.generateCommonError(
                        1017, e.getMessage(), AlivcModule.ModulePusher.getModuleCode()));
            }
        }
    }

    /**
     * 停止推流.
     *
     * @throws IllegalStateException
     */
    @Override
    public void stopPush(IAlivcCallback<AlivcCommonSuccess, AlivcCommonError> callback) throws IllegalStateException {

        if (mLivePusher == null) {
            throw new IllegalStateException("you should init first!");
        }
        try {
            if (callback != null) {
                // Stored before stopPush runs, so an onPushStoped raised during the call still
                // finds it.
                mEventCallback.put(PushEventName.LIVE_PUSH_STOP_PUSH, callback);
            }
            mLivePusher.stopPush();
        } catch (IllegalStateException e) {
            debugLog(Log.getStackTraceString(e));
            // Removed on failure so a later onPushStoped does not also report success for this
            // request.
            mEventCallback.remove(PushEventName.LIVE_PUSH_STOP_PUSH);
            if (callback != null) {
                callback.onFailure(AlivcError.generateCommonError(
                        1017, e.getMessage(), AlivcModule.ModulePusher.getModuleCode()));
            }
        }
    }

    /**
     * 停止预览.
     * @throws IllegalStateException
     */
    @Override
    public void stopPreview() throws IllegalStateException {
        if (mLivePusher == null) {
            throw new IllegalStateException("you should init first!");
        }
        try {
            // Unlike the other lifecycle calls, stopPreview takes no callback and only logs a
            // state error without rethrowing it.
            mLivePusher.stopPreview();
        } catch (IllegalStateException e) {
            debugLog(Log.getStackTraceString(e));
        }
    }

    /**
     * 系统 pause
     */
    @Override
    public void pause() {
        if (mLivePusher != null) {
            try {
                // A state error from the pusher is swallowed, so pausing in the wrong state leaves
                // no trace.
                mLivePusher.pause();
            } catch (IllegalStateException e) {
                // LivePusher 内部状态不对时抛出
            }
        }
    }

    /**
     * 系统 resume
     */
    @Override
    public void resume() {
        if (mLivePusher != null) {
            try {
                mLivePusher.resume();
            } catch (IllegalStateException e) {
                // LivePusher 内部状态不对时抛出
            }
        }
    }

    /**
     * 释放推流器资源.
     */
    @Override
    public void release() {
        // Clearing the callbacks first means no pending result fires after release.
        if (mEventCallback != null) {
            mEventCallback.clear();
        }
        if (mLivePusher != null) {
            mLivePusher.destroy();
        }
        // After this, guarded methods throw IllegalStateException and getters return their
        // defaults, such as IDLE from getPushStatus.
        mLivePusher = null;
        mAlivcLog = null;
        mPreviewView = null;
        mEventReporter = null;
        mExternalCallback = null;
        mPushErrorListener = null;
        mPushNotifyListener = null;
        mPushNetworkNotifyListener = null;
    }

    /**
     * 重推流.
     * @throws IllegalStateException
     */
    @Override
    public void reconnect(IAlivcCallback<AlivcCommonSuccess, AlivcCommonError> callback) throws IllegalStateException {
        if (mLivePusher == null) {
            throw new IllegalStateException("you should init first!");
        }
        // The reconnect runs asynchronously with the url last given to setPushUrl. Its outcome
        // comes back through the network listener's reconnect events and, once, to the callback.
        mLivePusher.reconnectPushAsync(mUrl);
        // The callback is stored after the async call starts; if it is null, the get checks in the
        // reconnect handlers skip it.
        mEventCallback.put(PushEventName.LIVE_PUSH_RECONNECT, callback);
    }

    /**
     * 切换前后置摄像头.
     * @throws IllegalStateException
     */
    @Override
    public void switchCamera() throws IllegalStateException {
        if (mLivePusher == null) {
            throw new IllegalStateException("you should init first !");
        }
        // In any state other than PREVIEWED or PUSHED the switch is silently skipped.
        AlivcLivePushStats currStats = mLivePusher.getCurrentStatus();
        if (currStats == AlivcLivePushStats.PREVIEWED
                || currStats == AlivcLivePushStats.PUSHED) {
            mLivePusher.switchCamera();
        }
    }

    @Override
    public AlivcLivePushCameraTypeEnum getCurrentCameraType() {
        if (mAlivcPusherConfig != null) {
            // Reads the camera type from the config given to init, not from the running pusher.
            return mAlivcPusherConfig.getCameraType();
        }
        return AlivcLivePushCameraTypeEnum.CAMERA_TYPE_FRONT;
    }

    @Override
    public int getCurrentExposure() {
        if (mLivePusher != null) {
            // Returns 0 once released, the same value the other exposure getters use.
            return mLivePusher.getCurrentExposure();
        }
        return 0;
    }

    @Override
    public AlivcLivePushStats getPushStatus() {
        if (mLivePusher != null) {
            return mLivePusher.getCurrentStatus();
        }
        // IDLE is reported only after release, because mLivePusher is otherwise always present.
        return AlivcLivePushStats.IDLE;
    }

    @Override
    public int getSupportedMaxExposure() {
        if (mLivePusher != null) {
            return mLivePusher.getSupportedMaxExposure();
        }
        return 0;
    }

    @Override
    public int getSupportedMinExposure() {
        if (mLivePusher != null) {
            return mLivePusher.getSupportedMinExposure();
        }
        return 0;
    }

    @Override
    public void setAutoFocus(boolean autoFocus) throws IllegalStateException {
        if (mLivePusher == null) {
            throw new IllegalStateException("you should init first !");
        }
        // Autofocus is applied only while PREVIEWED or PUSHED and is otherwise dropped without
        // error.
        AlivcLivePushStats currStats = mLivePusher.getCurrentStatus();
        if (currStats == AlivcLivePushStats.PREVIEWED
                || currStats == AlivcLivePushStats.PUSHED) {
            mLivePusher.setAutoFocus(autoFocus);
        }
    }

    @Override
    public void setBeautyBeautyParams(AlivcBeautyParams params) throws IllegalStateException, IllegalArgumentException {
        if (mLivePusher == null) {
            throw new IllegalStateException("you should init first !");
        }

        // A null params object throws even in states where nothing would be applied.
        if (params == null) {
            throw new IllegalArgumentException("illegal beauty params !");
        }

        AlivcLivePushStats currStats = mLivePusher.getCurrentStatus();
        // All seven beauty values are pushed one after another, and only while PREVIEWED or
        // PUSHED.
        if (currStats == AlivcLivePushStats.PREVIEWED
                || currStats == AlivcLivePushStats.PUSHED) {
            mLivePusher.setBeautyWhite(params.beautyWhite);
            mLivePusher.setBeautyBuffing(params.beautyBuffing);
            mLivePusher.setBeautyCheekPink(params.beautyCheekPink);
            mLivePusher.setBeautyRuddy(params.beautyRuddy);
            mLivePusher.setBeautySlimFace(params.beautySlimFace);
            mLivePusher.setBeautyShortenFace(params.beautyShortenFace);
            mLivePusher.setBeautyBigEye(params.beautyBigEye);
        }
    }

    @Override
    public void setBeautyOn(boolean beatyOn) throws IllegalStateException {
        if (mLivePusher == null) {
            throw new IllegalStateException("you should init first !");
        }
        AlivcLivePushStats currStats = mLivePusher.getCurrentStatus();
        // Unlike most camera calls, this also accepts PAUSED.
        if (currStats == AlivcLivePushStats.PREVIEWED
                || currStats == AlivcLivePushStats.PUSHED
                || currStats == AlivcLivePushStats.PAUSED) {
            mLivePusher.setBeautyOn(beatyOn);
        }
    }

    @Override
    public void setFlash(boolean isOn) throws IllegalStateException {
        if (mLivePusher == null) {
            throw new IllegalStateException("you should init first !");
        }
        AlivcLivePushStats currStats = mLivePusher.getCurrentStatus();
        if (currStats == AlivcLivePushStats.PREVIEWED
                || currStats == AlivcLivePushStats.PUSHED) {
            mLivePusher.setFlash(isOn);
        }
    }

    @Override
    public void setMute(boolean mute) throws IllegalStateException {
        if (mLivePusher == null) {
            throw new IllegalStateException("you should init first !");
        }
        AlivcLivePushStats currStats = mLivePusher.getCurrentStatus();
        // Mute likewise also applies while PAUSED.
        if (currStats == AlivcLivePushStats.PREVIEWED
                || currStats == AlivcLivePushStats.PUSHED
                || currStats == AlivcLivePushStats.PAUSED) {
            mLivePusher.setMute(mute);
        }
    }

    @Override
    public void setPreviewMode(AlivcLiveScalingMode mode) {
        if (mLivePusher != null) {
            // mode must be non-null because equals is called on it; only AspectFit maps to
            // ASPECT_FIT.
            if (mode.equals(AlivcLiveScalingMode.AlivcLiveScalingModeAspectFit)) {
                mLivePusher.setPreviewMode(AlivcPreviewDisplayMode.ALIVC_LIVE_PUSHER_PREVIEW_ASPECT_FIT);
            } else {
                mLivePusher.setPreviewMode(AlivcPreviewDisplayMode.ALIVC_LIVE_PUSHER_PREVIEW_ASPECT_FILL);
            }
        }
    }

    @Override
    public void changePushResolutionMode(AlivcResolutionMode mode) {
        if (mLivePusher != null) {
            // Each listed mode maps to the resolution enum of the same name; any other mode does
            // nothing.
            if (mode.equals(AlivcResolutionMode.RESOLUTION_180P)) {
                mLivePusher.changeResolution(AlivcResolutionEnum.RESOLUTION_180P);
            } else if (mode.equals(AlivcResolutionMode.RESOLUTION_240P)) {
                mLivePusher.changeResolution(AlivcResolutionEnum.RESOLUTION_240P);
            } else if (mode.equals(AlivcResolutionMode.RESOLUTION_360P)) {
                mLivePusher.changeResolution(AlivcResolutionEnum.RESOLUTION_360P);
            } else if (mode.equals(AlivcResolutionMode.RESOLUTION_480P)) {
                mLivePusher.changeResolution(AlivcResolutionEnum.RESOLUTION_480P);
            } else if (mode.equals(AlivcResolutionMode.RESOLUTION_540P)) {
                mLivePusher.changeResolution(AlivcResolutionEnum.RESOLUTION_540P);
            } else if (mode.equals(AlivcResolutionMode.RESOLUTION_720P)) {
                mLivePusher.changeResolution(AlivcResolutionEnum.RESOLUTION_720P);
            }
        }
    }

    @Override
    public void setExposure(int exposure) {
        if (mLivePusher != null) {
            // No state check here: exposure is forwarded in any state until release.
            mLivePusher.setExposure(exposure);
        }
    }

    @Override
    public void focusCameraAtAdjustedPoint(float x, float y, boolean autoFocus) throws IllegalStateException {
        if (mLivePusher == null) {
            throw new IllegalStateException("you should init first !");
        }
        AlivcLivePushStats currStats = mLivePusher.getCurrentStatus();
        // Focusing runs only while PREVIEWED or PUSHED; x, y and autoFocus pass through unchanged.
        if (currStats == AlivcLivePushStats.PREVIEWED
                || currStats == AlivcLivePushStats.PUSHED) {
            mLivePusher.focusCameraAtAdjustedPoint(x, y, autoFocus);
        }
    }

    @Override
    public int getMaxZoom() throws IllegalStateException {
        if (mLivePusher == null) {
            throw new IllegalStateException("you should init first !");
        }
        AlivcLivePushStats currStats = mLivePusher.getCurrentStatus();
        if (currStats == AlivcLivePushStats.PREVIEWED
                || currStats == AlivcLivePushStats.PUSHED) {
            return mLivePusher.getMaxZoom();
        }
        // -1 tells the caller that the max zoom could not be read in the current state.
        return -1;
    }

    @Override
    public int getCurrentZoom() {
        // Returns the cached value without asking the pusher, so it is 0 before any successful
        // setZoom.
        return mCurrentZoom;
    }

    @Override
    public void setZoom(int zoom) throws IllegalStateException {
        if (mLivePusher == null) {
            throw new IllegalStateException("you should init first !");
        }
        AlivcLivePushStats currStats = mLivePusher.getCurrentStatus();
        if (currStats == AlivcLivePushStats.PREVIEWED
                || currStats == AlivcLivePushStats.PUSHED) {
            mLivePusher.setZoom(zoom);
            // The cache updates only after the pusher call returns, so a throwing setZoom leaves
            // the old value.
            mCurrentZoom = zoom;
        }
    }

    @Override
    public void setCustomDetect(AlivcLivePushCustomDetect customFilter) throws IllegalArgumentException, IllegalStateException {
        try {
            // Errors from the pusher are logged and not rethrown, despite the throws clause.
            mLivePusher.setCustomDetect(customFilter);
        } catch (IllegalArgumentException | IllegalStateException e) {
            debugLog(Log.getStackTraceString(e));
        }
    }

    @Override
    public void setCustomFilter(AlivcLivePushCustomFilter customFilter) throws IllegalArgumentException, IllegalStateException {
        try {
            // As with setCustomDetect, argument and state errors are only logged.
            mLivePusher.setCustomFilter(customFilter);
        } catch (IllegalArgumentException | IllegalStateException e) {
            debugLog(Log.getStackTraceString(e));
        }
    }

    /**
     * 设置事件打印log 对象.
     *
     * @param nlog
     */
    public synchronized void setAlivcLog(AlivcLog nlog) {
        // Synchronized with debugLog and errorLog so the logger is never swapped in the middle of
        // a write.
        mAlivcLog = nlog;
    }

    /**
     * 设置事件分析EventReporter.
     * @param eventReporter
     */
    public void setAlivcEventReporter(AlivcEventReporter eventReporter) {
        // Takes effect for later setPushUrl calls and for network and error events raised
        // afterwards.
        mEventReporter = eventReporter;
    }

    private synchronized void debugLog(String message) {
        // Null or empty messages are dropped before the logger is consulted.
        if (!TextUtils.isEmpty(message)) {
            if (mAlivcLog != null) {
                mAlivcLog.debug(TAG, message);
            }
        }
    }

    private synchronized void errorLog(String message) {
        // Follows the same rules as debugLog but writes at error level.
        if (!TextUtils.isEmpty(message)) {
            if (mAlivcLog != null) {
                mAlivcLog.error(TAG, message);
            }
        }
    }

    /**
     * 设置 Surface 回调监听
     * @param listener
     */
    public void setAlivcSurfaceCallback(AlivcSurfaceView.SurfaceListener listener) {
        // May be set before or after startPreview; mCallback reads it at each event.
        mExternalCallback = listener;
    }

    /**
     * 设置预览视窗 Surface 监听回调
     */
    AlivcSurfaceView.SurfaceListener mCallback = new AlivcSurfaceView.SurfaceListener() {

        @Override
        public void onChanged(SurfaceHolder holder, int width, int height) {
            // Only forwarded; size changes are not passed to the pusher here.
            if (mExternalCallback != null) {
                mExternalCallback.onChanged(holder, width, height);
            }
        }

        @Override
        public void onPrepared(SurfaceHolder holder) {

            // Starts the preview deferred by startPreview; the INIT check keeps it from running
            // twice when startPreview already started it.
            if (mLivePusher != null && mLivePusher.getCurrentStatus() == AlivcLivePushStats.INIT) {
                try {
                    mLivePusher.startPreview(mPreviewView);
                } catch (IllegalStateException e) {
                    if (mEventCallback.get(PushEventName.LIVE_PUSH_START_PREVIEW) != null) {
                        // Failure here is reported to the stored start-preview callback with code
                        // 1001.
                        mEventCallback.get(PushEventName.LIVE_PUSH_START_PREVIEW).onFailure(AlivcError.generateCommonError(
                                1001, e.getMessage(), AlivcModule.ModulePusher.getModuleCode()
                        ));
                    }
                }
            }
            // The caller is told the surface is ready only after the preview attempt.
            if (mExternalCallback != null) {
                mExternalCallback.onPrepared(holder);
            }
        }

        @Override
        public void onDestroy() {
            // Only forwarded; preview is not stopped when the surface goes away.
            if (mExternalCallback != null) {
                mExternalCallback.onDestroy();
            }
        }
    };

    /**
     * 通用推流器 Push SDK CallBack Listener
     */
    private AlivcLivePushInfoListener mLivePusherInfoListner = new AlivcLivePushInfoListener() {
        @Override
        public void onAdjustBitRate(AlivcLivePusher pusher, int currentBitrate, int targetBitrate) {

        }

        @Override
        public void onAdjustFps(AlivcLivePusher pusher, int currentFps, int targetFps) {

        }

        @Override
        public void onPushStarted(AlivcLivePusher pusher) {
            // The caller's listener is told before the stored start-push callback fires, and the
            // callback stays stored for later push starts.
            if (mPushNotifyListener != null) {
                mPushNotifyListener.onPushStarted(pusher);
            }

            if (mEventCallback.get(PushEventName.LIVE_PUSH_START_PUSH) != null) {
                mEventCallback.get(PushEventName.LIVE_PUSH_START_PUSH).onSuccess(new AlivcCommonSuccess());
            }
        }

        @Override
        public void onPreviewStarted(AlivcLivePusher pusher) {
            // Success for startPreview comes from here, whether preview started directly or from
            // onPrepared.
            if (mEventCallback.get(PushEventName.LIVE_PUSH_START_PREVIEW) != null) {
                mEventCallback.get(PushEventName.LIVE_PUSH_START_PREVIEW).onSuccess(new AlivcCommonSuccess());
            }
        }

        @Override
        public void onPreviewStoped(AlivcLivePusher pusher) {

            // Fires only if a stop-preview callback is present in the map.
            if (mEventCallback.get(PushEventName.LIVE_PUSH_STOP_PREVIEW) != null) {
                mEventCallback.get(PushEventName.LIVE_PUSH_STOP_PREVIEW).onSuccess(new AlivcCommonSuccess());
            }
        }

        @Override
        public void onFirstFramePreviewed(AlivcLivePusher pusher) {
            if (mPushNotifyListener != null) {
                // Passes this wrapper rather than the raw pusher, unlike the other notify calls in
                // this listener.
                mPushNotifyListener.onFirstFramePreviewed(AlivcPusher.this);
            }
        }

        @Override
        public void onDropFrame(AlivcLivePusher pusher, int countBeforeFrame, int countAfterFrame) {
        }


        @Override
        public void onFirstAVFramePushed(AlivcLivePusher pusher) {

        }

        @Override
        public void onPushPauesed(AlivcLivePusher pusher) {
            // Relays the pause notification with the raw pusher.
            if (mPushNotifyListener != null) {
                mPushNotifyListener.onPushPauesed(pusher);
            }
        }

        @Override
        public void onPushResumed(AlivcLivePusher pusher) {
            // Relays the resume notification with the raw pusher.
            if (mPushNotifyListener != null) {
                mPushNotifyListener.onPushResumed(pusher);
            }
        }

        @Override
        public void onPushRestarted(AlivcLivePusher pusher) {

        }

        @Override
        public void onPushStoped(AlivcLivePusher pusher) {
            // Listener first, then the stored stop-push callback.
            if (mPushNotifyListener != null) {
                mPushNotifyListener.onPushStoped(pusher);
            }

            if (mEventCallback.get(PushEventName.LIVE_PUSH_STOP_PUSH) != null) {
                mEventCallback.get(PushEventName.LIVE_PUSH_STOP_PUSH).onSuccess(new AlivcCommonSuccess());
            }
        }
    };

    /**
     * 通用推流器 Push SDK CallBack Listener {@link AlivcLivePushNetworkListener}
     */
    private AlivcLivePushNetworkListener mLivePusherNetworkListener = new AlivcLivePushNetworkListener() {
        @Override
        public void onNetworkPoor(AlivcLivePusher pusher) {
            // Network listener callbacks receive this wrapper, not the raw pusher.
            debugLog("onNetworkPoor");

            if (mPushNetworkNotifyListener != null) {
                mPushNetworkNotifyListener.onNetworkPoor(AlivcPusher.this);
            }
        }

        @Override
        public void onNetworkRecovery(AlivcLivePusher pusher) {
            debugLog("onNetworkRecovery");

            if (mPushNetworkNotifyListener != null) {
                mPushNetworkNotifyListener.onNetworkRecovery(AlivcPusher.this);
            }
        }

        @Override
        public void onReconnectStart(AlivcLivePusher pusher) {
            // Only logged and relayed; the reconnect callback waits for fail or succeed.
            debugLog("onReconnectStart");

            if (mPushNetworkNotifyListener != null) {
                mPushNetworkNotifyListener.onReconnectStart();
            }
        }

        @Override
        public void onReconnectFail(AlivcLivePusher pusher) {
            // The network listener hears the failure before the stored callback does.
            debugLog("onReconnectFail");
            if (mPushNetworkNotifyListener != null) {
                mPushNetworkNotifyListener.onReconnectFail();
            }
            if (mEventCallback.get(PushEventName.LIVE_PUSH_RECONNECT) != null) {
                // remove returns the stored callback, so it is told of failure exactly once.
                mEventCallback.remove(PushEventName.LIVE_PUSH_RECONNECT).onFailure(AlivcError.generateCommonError(
                        1017, "reconnect failed", AlivcModule.ModulePusher.getModuleCode()));
            }
        }

        @Override
        public void onReconnectSucceed(AlivcLivePusher pusher) {
            debugLog("onReconnectSucceed");

            if (mPushNetworkNotifyListener != null) {
                mPushNetworkNotifyListener.onReconnectSucceed();
            }
            if (mEventCallback.get(PushEventName.LIVE_PUSH_RECONNECT) != null) {
                // Same one-time delivery as on failure, with a success result.
                mEventCallback.remove(PushEventName.LIVE_PUSH_RECONNECT).onSuccess(new AlivcCommonSuccess());
            }
        }

        @Override
        public void onConnectFail(AlivcLivePusher pusher) {
            // Connect failures are logged only; neither the callbacks nor the listeners hear of
            // them.
            debugLog("onConnectFail");
        }

        @Override
        public void onSendDataTimeout(AlivcLivePusher pusher) {
            // Send timeouts are also logged only.
            debugLog("onSendDataTimeout");
        }

        @Override
        public String onPushURLAuthenticationOverdue(AlivcLivePusher pusher) {
            // Sends event 2074 with an empty parameter map and returns null instead of a new url.
            if (mEventReporter != null) {
                HashMap<String, String> reportParams = new HashMap<String, String>();
                mEventReporter.sendEvent(2074, reportParams);
            }
            return null;
        }

        @Override
        public void onSendMessage(AlivcLivePusher pusher) {
        }

        @Override
        public void onPacketsLost(AlivcLivePusher pusher) {
            debugLog("onPakcetsLost");
            // Relayed to the network listener without the pusher argument.
            if (mPushNetworkNotifyListener != null) {
                mPushNetworkNotifyListener.onPacketsLost();
            }
        }

        @Override
        public void onConnectionLost(AlivcLivePusher pusher) {
            debugLog("onConnectionLost");
            // Reported as event 2081 with empty parameters; no caller listener is told.
            if (mEventReporter != null) {
                HashMap<String, String> reportParams = new HashMap<String, String>();
                mEventReporter.sendEvent(2081, reportParams);
            }
        }
    };

    /**
     * 通用推流器 Push SDK CallBack Listener {@link AlivcLivePushErrorListener}
     */
    private AlivcLivePushErrorListener mLivePusherErrorListner = new AlivcLivePushErrorListener() {
        @Override
        public void onSystemError(AlivcLivePusher pusher, AlivcLivePushError error) {
            // System and SDK errors share one handler.
            handlePusherError(pusher, error);
        }

        @Override
        public void onSDKError(AlivcLivePusher pusher, AlivcLivePushError error) {
            // Same path as onSystemError.
            handlePusherError(pusher, error);
        }

        // Reports to the event reporter first, then translates the error for the caller's error
        // listener; after release mLivePusher is null, so the pusher comparison drops every later
        // error.
        private void handlePusherError(final AlivcLivePusher pusher, AlivcLivePushError error) {

            if (mEventReporter != null && error != null) {
                Map<String, String> eventParams = new HashMap<>();
                // The reported code and message are the pusher's own, taken before the message is
                // rewritten below.
                eventParams.put("error_code", String.valueOf(error.getCode()));
                eventParams.put("error_msg", error.getMsg());
                eventParams.put("error_module", AlivcModule.ModulePusher.getModule());
                eventParams.put("sa", "0");
                mEventReporter.sendEvent(4001, eventParams);
            }

            if (pusher == mLivePusher && mPushErrorListener != null) {
                String errorMessage = null;
                // 1017 is the default code; only the two exact pusher codes checked below change
                // it.
                int errorCode = 1017;

                if (error != null) {
                    if (error.getCode() == 268455939) {
                        errorCode = 1018;
                    } else if (error.getCode() == 268455940) {
                        errorCode = 1019;
                    }
                    // errorMessage keeps the original text, so the caller sees it even though the
                    // error object's message is replaced next.
                    errorMessage = error.getMsg();
                }

                if (error != null && !TextUtils.isEmpty(error.getMsg())) {
                    // Only a non-empty message is rewritten to the hex form; for example, a code
                    // of 255 gives "Internal error code 0xff".
                    error.setMsg(String.format("Internal error code 0x%x", error.getCode()));
                }

                if (mPushErrorListener != null) {
                    mPushErrorListener.onSDKError(AlivcPusher.this, AlivcError.generateCommonError(errorCode, errorMessage, AlivcModule.ModulePusher.getModuleCode()));
                }
            }
        }
    };
}
