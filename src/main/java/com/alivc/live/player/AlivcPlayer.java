/*
 * Wraps AliVcMediaPlayer for live playback and turns its raw callbacks into this player's start,
 * stop, reconnect and error notifications. init must run first: it builds and configures the media
 * player and attaches the five listener fields, and startPlay, stopPlay and reconnect throw
 * IllegalStateException without it. setPlayUrl must come before startPlay or reconnect. A prepare
 * leads through the prepared callback to play, and the first-frame info event completes a pending
 * start or reconnect. Internal restarts set mStopedNoCallback so their stops stay silent. release
 * drops the player and most listeners, so init is needed again afterwards.
 */
package com.alivc.live.player;

import android.content.Context;
import android.text.TextUtils;
import android.view.SurfaceHolder;

import com.alivc.AlivcCommonError;
import com.alivc.AlivcCommonSuccess;
import com.alivc.conan.event.AlivcEventReporter;
import com.alivc.conan.log.AlivcLog;
import com.alivc.live.base.AlivcError;
import com.alivc.live.base.AlivcModule;
import com.alivc.live.base.AlivcSurfaceView;
import com.alivc.live.base.HeartBeatEvent;
import com.alivc.live.base.IAlivcCallback;
import com.alivc.live.base.IAlivcErrorListener;
import com.alivc.live.pusher.SurfaceStatus;
import com.alivc.player.AliVcMediaPlayer;
import com.alivc.player.AliyunErrorCode;
import com.alivc.player.MediaPlayer;

import java.util.HashMap;
import java.util.Map;

public class AlivcPlayer extends AbstractPlayer {
    private static String TAG = "AlivcPlayer";
    private AliVcMediaPlayer mMediaPlayer = null;
    private String mUrl = null;
    private String mExpireTime = null;
    private IAlivcPlayerNotifyListener mNotifyListener = null;
    private IPlayerNetworkListener mPlayerNetworkListener = null;
    private IAlivcErrorListener mErrorListener = null;
    private String mMicId = null;
    /**
     * Budget of silent restarts after a loading timeout. It starts at 0, so timeouts before the
     * first frame get no retry. Each first frame refills it to PLAY_RETRY_TIMES: after a frame,
     * two timeouts each restart playback and the third takes the error path.
     */
    private int retryTimes = 0;
    private static final int PLAY_RETRY_TIMES = 2;
    /**
     * When true, onPlayerStoped skips every callback, so stops caused by a retry or reconnect are
     * not reported. Only a rendered first frame clears it.
     */
    private boolean mStopedNoCallback = false;
    /**
     * Set by reconnect and cleared by a first frame or by startPlay. While it is set, the first
     * frame goes to the reconnect callbacks and not to onPlayerStarted.
     */
    private boolean mReconnecting = false;
    private IAlivcCallback<AlivcCommonSuccess, AlivcCommonError> mReconnectListener = null;

    private AlivcLog mAlivcLog;
    private String mSessionId;
    private AlivcEventReporter mEventReporter;

    public enum PlayEventName {
        LIVE_PLAY_START_PLAY,
        LIVE_PLAY_STOP_PLAY
    }
    /**
     * Holds at most one pending callback per event, and a new put replaces the older one. The
     * start entry is removed after the first frame. The stop entry is removed after a stop that is
     * reported.
     */
    private Map<PlayEventName, IAlivcCallback<IPlayer, AlivcCommonError>> mEventListenerMap = new HashMap<>();

    private MediaPlayer.MediaPlayerErrorListener mPlayerErrorListener = new MediaPlayer.MediaPlayerErrorListener() {
        @Override
        public void onError(int errCode, String err) {
            errorLog("onError: code=" + errCode + " message=" + err);
            // Only a loading timeout with retries left is absorbed: the stop is marked silent, the
            // same URL is prepared again and the budget shrinks by one. Any other error, or a
            // timeout with the budget at 0, is reported.
            if(errCode == AliyunErrorCode.ALIVC_ERROR_LOADING_TIMEOUT.getCode() && retryTimes > 0) {
                mStopedNoCallback = true;
                mMediaPlayer.stop();
                mMediaPlayer.prepare(mUrl, 0, 0, null, 0, null);
                retryTimes--;
            } else {
                if (mEventReporter != null) {
                    Map<String, String> params = new HashMap<>();
                    params.put("error_code", String.valueOf(errCode));
                    params.put("error_msg", err);
                    params.put("error_module", AlivcModule.ModulePlayer.getModule());
                    params.put("sa", "0");
                    // Event 4001 carries the code, message and player module; the reporter is only
                    // present after setAlivcEventReporter.
                    mEventReporter.sendEvent(4001, params);
                }
                // The error goes to mErrorListener first. If a reconnect is in progress, its
                // listener then gets the failure and is dropped, so it cannot also get a success
                // later.
                handlePlayerError(errCode, err);
                if (mReconnecting && mReconnectListener != null) {
                    mReconnectListener.onFailure(AlivcError.handleAlivcPlayerError(errCode, err));
                    mReconnectListener = null;
                }
            }
        }
    };

    private MediaPlayer.MediaPlayerPreparedListener mPlayerPreparedListener = new MediaPlayer.MediaPlayerPreparedListener() {
        @Override
        public void onPrepared() {
            // prepare alone starts playback because this callback calls play as soon as the stream
            // is ready.
            mMediaPlayer.play();
        }
    };

    private MediaPlayer.MediaPlayerStoppedListener mPlayerStoppedListener = new MediaPlayer.MediaPlayerStoppedListener() {
        @Override
        public void onStopped() {
            // A stop and a natural completion both take the same path, so either one can answer a
            // pending stopPlay listener.
            onPlayerStoped();
        }
    };

    private MediaPlayer.MediaPlayerCompletedListener mPlayerCompletedListener = new MediaPlayer.MediaPlayerCompletedListener() {
        @Override
        public void onCompleted() {
            onPlayerStoped();
        }
    };

    private MediaPlayer.MediaPlayerInfoListener mPlayerInfoListener = new MediaPlayer.MediaPlayerInfoListener() {
        @Override
        public void onInfo(int what, int extra) {
            // 3: first frame rendered, 101: buffering start, 102: buffering end
            if (what == 3) {
                debugLog("First Frame Render");
                // A rendered frame proves the stream works: internal stops count as real again and
                // the retry budget is refilled.
                mStopedNoCallback = false;
                retryTimes = PLAY_RETRY_TIMES;
                if (mEventListenerMap.get(PlayEventName.LIVE_PLAY_START_PLAY) != null) {
                    // The start listener is called once and then removed, so a later first frame,
                    // for example after a retry, does not call it again.
                    mEventListenerMap.get(PlayEventName.LIVE_PLAY_START_PLAY).onSuccess(AlivcPlayer.this);
                }
                mEventListenerMap.remove(PlayEventName.LIVE_PLAY_START_PLAY);
                // A reconnect reports onReconnectSucceed and its listener's success instead of
                // onPlayerStarted, never both.
                if (mReconnecting) {
                    mReconnecting = false;
                    if (mPlayerNetworkListener != null) {
                        mPlayerNetworkListener.onReconnectSucceed();
                    }
                    if (mReconnectListener != null) {
                        mReconnectListener.onSuccess(null);
                    }
                } else {
                    if (null != mNotifyListener) {
                        mNotifyListener.onPlayerStarted(AlivcPlayer.this, mMicId);
                    }
                }
            } else if (what == 101) {
                debugLog("buffering start");
                if (null != mNotifyListener) {
                    mNotifyListener.onPlayerBufferingStarted(AlivcPlayer.this, mMicId);
                }
            } else if (what == 102) {
                debugLog("buffering end");
                if (null != mNotifyListener) {
                    mNotifyListener.onPlayerBufferingEnded(AlivcPlayer.this, mMicId);
                }
            }
        }
    };

    /**
     * Tracks the surface lifecycle: the first prepare goes from UNINITED to CREATED, a prepare
     * after destroy goes from DESTROYED to RECREATED, and a change after either goes to CHANGED.
     * For example prepared, destroyed, prepared gives RECREATED.
     */
    AlivcSurfaceView.SurfaceListener mCallback = new AlivcSurfaceView.SurfaceListener() {
        SurfaceStatus mSurfaceStatus = SurfaceStatus.UNINITED;

        @Override
        public void onPrepared(SurfaceHolder holder) {
            if (mSurfaceStatus == SurfaceStatus.UNINITED) {
                mSurfaceStatus = SurfaceStatus.CREATED;
            } else if (mSurfaceStatus == SurfaceStatus.DESTROYED) {
                mSurfaceStatus = SurfaceStatus.RECREATED;
            }
            //Report a recreated surface while the app is in the background
            if (mEventReporter != null) {
                // Event 2085 is sent only for a recreated surface while HeartBeatEvent reports the
                // app in the background.
                if (mSurfaceStatus == SurfaceStatus.RECREATED && HeartBeatEvent.getInstance().isAppBackground()) {
                    HashMap<String, String> params = new HashMap<>();
                    mEventReporter.sendEvent(2085, params);
                }
            }
            if (mMediaPlayer != null) {
                // The new surface is handed to an existing player at once. Before init it is
                // picked up instead by init's getSurfacePrepared check.
                mMediaPlayer.setVideoSurface(holder.getSurface());
            }
            if (mExternalCallback != null) {
                // The external listener hears each event only after the player has been updated.
                mExternalCallback.onPrepared(holder);
            }
        }
        @Override
        public void onChanged(SurfaceHolder holder, int format, int width) {
            if (mSurfaceStatus == SurfaceStatus.CREATED || mSurfaceStatus == SurfaceStatus.RECREATED) {
                mSurfaceStatus = SurfaceStatus.CHANGED;
            }
            if (mExternalCallback != null) {
                mExternalCallback.onChanged(holder, format, width);
            }
        }
        @Override
        public void onDestroy() {
            mSurfaceStatus = SurfaceStatus.DESTROYED;
            if (mExternalCallback != null) {
                mExternalCallback.onDestroy();
            }
        }
    };

    private AlivcSurfaceView mPreview;

    private AlivcSurfaceView.SurfaceListener mExternalCallback;

    /**
     * The callback receives the same prepared, changed and destroyed events that mCallback
     * handles. release clears it.
     */
    public void setAlivcSurfaceCallback(AlivcSurfaceView.SurfaceListener callback) {
        mExternalCallback = callback;
    }

    public synchronized void setAlivcLog(AlivcLog alivcLog) {
        mAlivcLog = alivcLog;
    }

    /**
     * Does nothing when no log is set or the text is empty. It shares the instance lock with
     * setAlivcLog, so the log cannot be swapped mid-call.
     */
    private synchronized void debugLog(String text) {
        if (!TextUtils.isEmpty(text) && mAlivcLog != null) {
            mAlivcLog.debug(TAG, text);
        }
    }

    private synchronized void errorLog(String text) {
        if (!TextUtils.isEmpty(text) && mAlivcLog != null) {
            mAlivcLog.error(TAG, text);
        }
    }

    /**
     * A non-empty session id becomes the media player's trace id in startPlay. The reporter
     * receives URL updates and error events.
     */
    public synchronized void setAlivcEventReporter(String sessionId, AlivcEventReporter eventReporter) {
        mSessionId = sessionId;
        mEventReporter = eventReporter;
    }

    @Override
    public void setErrorListener(IAlivcErrorListener errorListener) {
        mErrorListener = errorListener;
    }

    @Override
    public void init(Context context) throws IllegalArgumentException{
        debugLog("Init Contxt" + context);
        if (context == null) {
            //context cannot be null
            throw new IllegalArgumentException("illegal context !");
        }
        // Repeat calls keep the existing player; only release makes init build a new one.
        if (mMediaPlayer == null) {
            mMediaPlayer = new AliVcMediaPlayer(context);
            mMediaPlayer.setErrorListener(mPlayerErrorListener);
            mMediaPlayer.setPreparedListener(mPlayerPreparedListener);
            mMediaPlayer.setStoppedListener(mPlayerStoppedListener);
            mMediaPlayer.setInfoListener(mPlayerInfoListener);
            mMediaPlayer.setCompletedListener(mPlayerCompletedListener);
            mMediaPlayer.setTimeout(15000);
            mMediaPlayer.setMaxBufferDuration(2000);
            mMediaPlayer.setMediaType(MediaPlayer.MediaType.Live);

            if (mPreview != null) {
                // The surface is attached here only when getSurfacePrepared reports it ready.
                // Otherwise attaching is left to mCallback's onPrepared, which is passed in this
                // same call. This covers setRemoteView being called before init.
                if (mPreview.getSurfacePrepared(mCallback)) {
                    mMediaPlayer.setVideoSurface(mPreview.getHolder().getSurface());
                }
            }
            // Cropping fill is the default scaling mode until setScalingMode changes it.
            mMediaPlayer.setVideoScalingMode(MediaPlayer.VideoScalingMode.VIDEO_SCALING_MODE_SCALE_TO_FIT_WITH_CROPPING);
        }
    }

    @Override
    public void setPlayerNotifyListener(IAlivcPlayerNotifyListener playerNotifyListener) {
        debugLog("setPlayerNotifyListener " + playerNotifyListener);
        mNotifyListener = playerNotifyListener;
    }

    @Override
    public void setPlayUrl(String playUrl, String expireTime) throws IllegalArgumentException{
        debugLog("setPlayUrl " + playUrl);
        if (playUrl == null) {
            throw new IllegalArgumentException("illegal url !");
        }
        // A null expireTime is accepted. It is stored for getPlayUrlExpireTime and passed to the
        // HeartBeatEvent singleton.
        mUrl = playUrl;
        mExpireTime = expireTime;
        if (mEventReporter != null) {
            mEventReporter.updateVideoUrl(mUrl);
        }
        HeartBeatEvent.getInstance().setLiveUserUrlExpiredTime(mExpireTime);
    }

    @Override
    public void startPlay(IAlivcCallback<IPlayer, AlivcCommonError> listener) throws IllegalStateException, IllegalArgumentException{
        // The URL is checked before the player, so a missing URL is reported even if init was
        // never called.
        if (mUrl == null) {
            throw new IllegalArgumentException("illegal url !");
        }
        if (mMediaPlayer == null) {
            throw new IllegalStateException("you should init first !");
        }

        // The listener is registered before prepare so that the first-frame callback can find it.
        mEventListenerMap.put(PlayEventName.LIVE_PLAY_START_PLAY, listener);
        try {
            // Clearing the flag makes the next first frame report onPlayerStarted even if an
            // earlier reconnect never finished.
            mReconnecting = false;
            mMediaPlayer.prepare(mUrl, 0, 0, null, 0, null);
            if (!TextUtils.isEmpty(mSessionId)) {
                mMediaPlayer.setTraceId(mSessionId);
            }
        } catch (IllegalStateException e) {
            // On a failed prepare the listener is unregistered and gets error 1016 directly
            // instead of an exception.
            mEventListenerMap.remove(PlayEventName.LIVE_PLAY_START_PLAY);
            if (listener != null) {
                listener.onFailure(AlivcError.generateCommonError(1016, e.getMessage(), AlivcModule.ModulePlayer.getModuleCode()));
            }
        }
    }

    @Override
    public void stopPlay(IAlivcCallback listener) throws IllegalStateException {
        if (mMediaPlayer == null) {
            throw  new IllegalStateException("you should init first");
        }

        // The listener is answered from the stopped or completed callback through onPlayerStoped.
        // If a silent stop is still flagged, it stays pending.
        mEventListenerMap.put(PlayEventName.LIVE_PLAY_STOP_PLAY, listener);
        mMediaPlayer.stop();
    }

    @Override
    public void setNetworkListener(IPlayerNetworkListener listener) {
        mPlayerNetworkListener = listener;
    }

    @Override
    public void setRemoteView(String uid, AlivcSurfaceView view) throws IllegalArgumentException{
        debugLog("setRemoteView " + uid + ", view " + view);
        // The id is stored before the view check, so a null view still changes the mic id reported
        // in later notify callbacks.
        mMicId = uid;
        if (view == null) {
            //illegal remote view
            throw new IllegalArgumentException("illegal view !");
        }
        mPreview = view;
        if (mMediaPlayer != null) {
            if (mPreview.getSurfacePrepared(mCallback)) {
                mMediaPlayer.setVideoSurface(mPreview.getHolder().getSurface());
            }
        }
    }

    @Override
    public void reconnect(IAlivcCallback<AlivcCommonSuccess, AlivcCommonError> listener) throws IllegalStateException{
        if (mUrl == null) {
            // A missing URL throws IllegalArgumentException, as in startPlay, although only
            // IllegalStateException is declared.
            throw new IllegalArgumentException("illegal url !");
        }
        if (mMediaPlayer == null) {
            //init first
            throw new IllegalStateException("you should init first !");
        }

        if (mPlayerNetworkListener != null) {
            // onReconnectStart fires before the restart, even if stop or prepare then throws.
            mPlayerNetworkListener.onReconnectStart();
        }
        try {
            // Both flags must be set before stop(). mReconnecting routes the next first frame to
            // onReconnectSucceed and the listener (a player error before it fails the listener),
            // and mStopedNoCallback hides the stop caused by the restart.
            mReconnecting = true;
            mReconnectListener = listener;
            mStopedNoCallback = true;
            mMediaPlayer.stop();
            mMediaPlayer.prepare(mUrl, 0, 0, null, 0, null);
        } catch (IllegalStateException e) {
            throw e;
        }
    }

    @Override
    public void pause() {
        if (mMediaPlayer != null) {
            mMediaPlayer.pause();
        }
    }

    @Override
    public void resume() {
        if (mMediaPlayer != null) {
            mMediaPlayer.resume();
        }
    }

    @Override
    public void reset() {
        if (mMediaPlayer != null) {
            mMediaPlayer.reset();
        }
    }

    @Override
    public void setScalingMode(AlivcLiveScalingMode mode) {
        if (mMediaPlayer != null) {
            // Any mode other than AspectFit falls back to cropping, matching init's default. The
            // mode is compared only when a player exists, and a null mode then throws
            // NullPointerException.
            if (mode.equals(AlivcLiveScalingMode.AlivcLiveScalingModeAspectFit)) {
                mMediaPlayer.setVideoScalingMode(MediaPlayer.VideoScalingMode.VIDEO_SCALING_MODE_SCALE_TO_FIT);
            } else {
                mMediaPlayer.setVideoScalingMode(MediaPlayer.VideoScalingMode.VIDEO_SCALING_MODE_SCALE_TO_FIT_WITH_CROPPING);
            }
        }
    }

    @Override
    public void setMute(boolean mute) {
        if (mMediaPlayer != null) {
            mMediaPlayer.setMuteMode(mute);
        }
    }

    @Override
    public String getPlayUrlExpireTime() {
        return mExpireTime;
    }

    @Override
    public AlivcPlayerState getPlayerState() {
        if (mMediaPlayer != null) {
            // With no player, for example after release, the state is IDLE.
            return AlivcPlayerState.getPlayerState(mMediaPlayer.getPlayerState());
        }
        return AlivcPlayerState.IDLE;
    }

    @Override
    public void release() {
        if (mMediaPlayer != null) {
            // Listeners are cleared so later events reach no one. mEventListenerMap, mUrl, mMicId
            // and mReconnectListener are kept, so a new init followed by startPlay replays the
            // same URL.
            mMediaPlayer.destroy();
        }
        mMediaPlayer = null;
        mPreview = null;
        mAlivcLog = null;
        mSessionId = null;
        mEventReporter = null;
        mExternalCallback = null;
        mErrorListener = null;
        mNotifyListener = null;
        mPlayerNetworkListener = null;
    }

    //Handling player errors
    private void handlePlayerError(int errCode, String error) {
        if (mErrorListener != null) {
            // The raw code and message are converted by AlivcError before they reach the listener.
            mErrorListener.onSDKError(this, AlivcError.handleAlivcPlayerError(errCode, error));
        }
    }

    private void onPlayerStoped() {
        // Returns early while a retry or reconnect stop is in progress. Otherwise the stop
        // listener is called once and removed, then the notify listener hears onPlayerStopped with
        // the current mic id.
        if (mStopedNoCallback) {
            return;
        }
        if (mEventListenerMap.get(PlayEventName.LIVE_PLAY_STOP_PLAY) != null) {
            mEventListenerMap.get(PlayEventName.LIVE_PLAY_STOP_PLAY).onSuccess(AlivcPlayer.this);
        }
        mEventListenerMap.remove(PlayEventName.LIVE_PLAY_STOP_PLAY);
        if (null != mNotifyListener) {
            mNotifyListener.onPlayerStopped(AlivcPlayer.this, mMicId);
        }
    }
}
