/*
 * Moves through Idle, Prepared, Started, Paused, Stopped and Error and posts callbacks to the main
 * looper. It never reaches Completed and never calls the completed listener or sends buffering
 * info, which the SDK does when a VOD stream ends or playback stalls.
 */
package com.alivc.player;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.Surface;

/*
 * Stand-in for the Aliyun live player SDK class com.alivc.player.AliVcMediaPlayer (com.alivc.player, a video renderer), which is not served by any
 * repository. Plain version: no decoding or drawing; it moves through the player states and calls the listeners.
 */
public class AliVcMediaPlayer implements MediaPlayer {
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private PlayerState mState = PlayerState.Idle;
    private String mUrl;
    private Surface mSurface;
    private boolean mMute;
    private int mTimeout;
    private int mMaxBufferDuration;
    private MediaType mMediaType;
    private VideoScalingMode mScalingMode;
    private String mTraceId;
    private MediaPlayerPreparedListener mPreparedListener;
    private MediaPlayerCompletedListener mCompletedListener;
    private MediaPlayerStoppedListener mStoppedListener;
    private MediaPlayerErrorListener mErrorListener;
    private MediaPlayerInfoListener mInfoListener;

    public AliVcMediaPlayer(Context context) {
    }

    public AliVcMediaPlayer(Context context, Surface surface) {
        mSurface = surface;
    }

    public void setPreparedListener(MediaPlayerPreparedListener l) {
        mPreparedListener = l;
    }

    public void setCompletedListener(MediaPlayerCompletedListener l) {
        mCompletedListener = l;
    }

    public void setStoppedListener(MediaPlayerStoppedListener l) {
        mStoppedListener = l;
    }

    public void setErrorListener(MediaPlayerErrorListener l) {
        mErrorListener = l;
    }

    public void setInfoListener(MediaPlayerInfoListener l) {
        mInfoListener = l;
    }

    public void setVideoSurface(Surface surface) {
        mSurface = surface;
    }

    /**
     * Timeout and buffer duration are only stored; nothing times out here, so onError comes only
     * for an empty url.
     */
    public void setTimeout(int timeout) {
        mTimeout = timeout;
    }

    public void setMaxBufferDuration(int duration) {
        mMaxBufferDuration = duration;
    }

    public void setMediaType(MediaType type) {
        mMediaType = type;
    }

    public void setVideoScalingMode(VideoScalingMode mode) {
        mScalingMode = mode;
    }

    public void setMuteMode(boolean mute) {
        mMute = mute;
    }

    public void setTraceId(String traceId) {
        mTraceId = traceId;
    }

    /** Prepares the url; an empty url reports ALIVC_ERROR_NO_INPUTFILE. onPrepared follows on the main looper. */
    public void prepare(String url, int start, int decoderType, String videoKey, int circleCount, String encryptKey) {
        mUrl = url;
        if (TextUtils.isEmpty(url)) {
            mState = PlayerState.Error;
            post(new Runnable() {
                @Override
                public void run() {
                    if (mErrorListener != null) {
                        mErrorListener.onError(AliyunErrorCode.ALIVC_ERROR_NO_INPUTFILE.getCode(), "no input file");
                    }
                }
            });
            return;
        }
        post(new Runnable() {
            @Override
            public void run() {
                if (mState == PlayerState.Error) {
                    return;
                }
                mState = PlayerState.Prepared;
                if (mPreparedListener != null) {
                    mPreparedListener.onPrepared();
                }
            }
        });
    }

    /** Starts playing; the first frame is reported through the info listener (what = 3). */
    public void play() {
        if (mState != PlayerState.Prepared && mState != PlayerState.Paused) {
            return;
        }
        mState = PlayerState.Started;
        post(new Runnable() {
            @Override
            public void run() {
                if (mInfoListener != null && mState == PlayerState.Started) {
                    mInfoListener.onInfo(MEDIA_INFO_FIRST_FRAME, 0);
                }
            }
        });
    }

    public void pause() {
        if (mState == PlayerState.Started) {
            mState = PlayerState.Paused;
        }
    }

    public void resume() {
        if (mState == PlayerState.Paused) {
            mState = PlayerState.Started;
        }
    }

    public void stop() {
        if (mState == PlayerState.Idle || mState == PlayerState.Stopped) {
            return;
        }
        mState = PlayerState.Stopped;
        post(new Runnable() {
            @Override
            public void run() {
                if (mStoppedListener != null) {
                    mStoppedListener.onStopped();
                }
            }
        });
    }

    public void reset() {
        mState = PlayerState.Idle;
        mUrl = null;
    }

    public void destroy() {
        mState = PlayerState.Idle;
        mHandler.removeCallbacksAndMessages(null);
    }

    public PlayerState getPlayerState() {
        return mState;
    }

    public boolean isMute() {
        return mMute;
    }

    private void post(Runnable r) {
        mHandler.post(r);
    }
}
