// Stand-in for com.aliyun.vodplayer.media.AliyunVodPlayer of the Aliyun VOD player SDK (not served by
// any registry). It decodes nothing and draws nothing on the surface: it
// "plays" by moving its position forward with the clock (times the play speed) on the main looper
// and calls the listeners the way the SDK does (prepared, loading, buffering, seek, quality,
// completion). The media length is read from a local/URL source when Android can read it
// (MediaMetadataRetriever), from the video meta of a play auth (VideoMeta.Duration, as the VOD
// service gives it); a source without either counts as DEFAULT_DURATION_MS long. Only what the
// project calls.
package com.aliyun.vodplayer.media;

import android.content.Context;
import android.media.MediaMetadataRetriever;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.SurfaceHolder;

public class AliyunVodPlayer implements IAliyunVodPlayer {

    /** Length given to a source whose real length cannot be read. */
    public static final long DEFAULT_DURATION_MS = 60_000;
    private static final long TICK_MS = 250;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private PlayerState state = PlayerState.Idle;
    private AliyunMediaInfo mediaInfo;
    private long duration;
    private long position;
    private long lastTick;
    private float speed = 1.0f;
    private boolean mute;
    private SurfaceHolder display;

    private OnPreparedListener onPrepared;
    private OnCompletionListener onCompletion;
    private OnErrorListener onError;
    private OnLoadingListener onLoading;
    private OnBufferingUpdateListener onBuffering;
    private OnSeekCompleteListener onSeekComplete;
    private OnChangeQualityListener onChangeQuality;

    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            if (state != PlayerState.Started) return;
            long now = SystemClock.uptimeMillis();
            position += (long) ((now - lastTick) * speed);
            lastTick = now;
            if (position >= duration) {
                position = duration;
                state = PlayerState.Completed;
                if (onCompletion != null) onCompletion.onCompletion();
                return;
            }
            handler.postDelayed(this, TICK_MS);
        }
    };

    /**
     * The context is ignored in this stub, which sets up no decoder or view from it, whereas the
     * SDK's player uses it to build its playback engine.
     */
    public AliyunVodPlayer(Context context) {
    }

    public void prepareAsync(AliyunPlayAuth auth) {
        AliyunMediaInfo info = new AliyunMediaInfo();
        info.setTitle(auth.getTitle());
        info.addQuality(auth.getQuality() == null ? "LD" : auth.getQuality(), 0);
        prepare(info, authDuration(auth.getPlayAuth()));
    }

    /**
     * The length the VOD service gives with a play auth (Base64 JSON, VideoMeta.Duration in seconds);
     * DEFAULT_DURATION_MS when the auth carries none.
     */
    private static long authDuration(String playAuth) {
        try {
            org.json.JSONObject meta = new org.json.JSONObject(new String(
                    android.util.Base64.decode(playAuth, android.util.Base64.DEFAULT), "UTF-8")).optJSONObject("VideoMeta");
            double seconds = meta == null ? 0 : meta.optDouble("Duration", 0);
            return seconds > 0 ? (long) (seconds * 1000) : DEFAULT_DURATION_MS;
        } catch (Exception e) {
            return DEFAULT_DURATION_MS;
        }
    }

    public void prepareAsync(AliyunLocalSource source) {
        AliyunMediaInfo info = new AliyunMediaInfo();
        long length = DEFAULT_DURATION_MS;
        String src = source.getSource();
        if (src != null) {
            MediaMetadataRetriever r = new MediaMetadataRetriever();
            try {
                r.setDataSource(src);
                String d = r.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
                if (d != null && Long.parseLong(d) > 0) length = Long.parseLong(d);
            } catch (RuntimeException e) {
                // unreadable: keep the default length
            } finally {
                try { r.release(); } catch (Exception ignored) { }
            }
            info.addQuality("LD", new java.io.File(src).length());
        }
        prepare(info, length);
    }

    private void prepare(final AliyunMediaInfo info, final long length) {
        handler.removeCallbacks(tick);
        state = PlayerState.Idle;
        position = 0;
        if (onLoading != null) onLoading.onLoadStart();
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (state == PlayerState.Released) return;
                info.setDuration(length);
                mediaInfo = info;
                duration = length;
                state = PlayerState.Prepared;
                if (onLoading != null) {
                    onLoading.onLoadProgress(100);
                    onLoading.onLoadEnd();
                }
                if (onBuffering != null) onBuffering.onBufferingUpdate(100);
                if (onPrepared != null) onPrepared.onPrepared();
            }
        });
    }

    public void start() {
        if (state == PlayerState.Idle || state == PlayerState.Released || state == PlayerState.Stopped) return;
        if (state == PlayerState.Completed) position = 0;
        state = PlayerState.Started;
        lastTick = SystemClock.uptimeMillis();
        handler.removeCallbacks(tick);
        handler.postDelayed(tick, TICK_MS);
    }

    public void pause() {
        if (state != PlayerState.Started) return;
        tick.run();
        if (state == PlayerState.Started) state = PlayerState.Paused;
        handler.removeCallbacks(tick);
    }

    public void stop() {
        handler.removeCallbacks(tick);
        if (state != PlayerState.Released) state = PlayerState.Stopped;
    }

    public void release() {
        handler.removeCallbacksAndMessages(null);
        state = PlayerState.Released;
        display = null;
    }

    /**
     * The seek lands at once and its listener is called on the next main-looper turn with no
     * loading, unlike the SDK, which first fetches media from the new position.
     */
    public void seekTo(int ms) {
        position = Math.max(0, Math.min(ms, duration));
        lastTick = SystemClock.uptimeMillis();
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (onSeekComplete != null) onSeekComplete.onSeekComplete();
            }
        });
    }

    public long getDuration() { return duration; }

    public long getCurrentPosition() {
        if (state == PlayerState.Started) {
            long now = SystemClock.uptimeMillis();
            return Math.min(duration, position + (long) ((now - lastTick) * speed));
        }
        return position;
    }

    /** Nothing is fetched, so the whole prepared media counts as buffered. */
    public long getBufferingPosition() { return duration; }

    public boolean isPlaying() { return state == PlayerState.Started; }

    public PlayerState getPlayerState() { return state; }

    public AliyunMediaInfo getMediaInfo() { return mediaInfo; }

    public void setDisplay(SurfaceHolder holder) { display = holder; }

    /**
     * Does nothing in this stub, since nothing is drawn on the surface; the SDK passes the change
     * on to its renderer.
     */
    public void surfaceChanged() { }

    /**
     * The flag is only kept in this stub: nothing reads it and no sound is played, whereas the SDK
     * silences its audio output.
     */
    public void setMuteMode(boolean mute) { this.mute = mute; }

    public void setPlaySpeed(float speed) {
        if (state == PlayerState.Started) tick.run();
        this.speed = speed;
    }

    /**
     * Reports success for any quality listed in the media info without reloading anything, unlike
     * the SDK, which switches to the other stream before reporting.
     */
    public void changeQuality(final String quality) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (onChangeQuality == null) return;
                if (mediaInfo != null && mediaInfo.getQualities().contains(quality)) {
                    onChangeQuality.onChangeQualitySuccess(quality);
                } else {
                    onChangeQuality.onChangeQualityFail(-1, "quality not available: " + quality);
                }
            }
        });
    }

    public void setOnPreparedListener(OnPreparedListener l) { onPrepared = l; }
    public void setOnCompletionListener(OnCompletionListener l) { onCompletion = l; }
    /**
     * The error listener is stored but never called in this stub, whereas the SDK calls it when
     * preparing or playing fails; here an unreadable source just counts as DEFAULT_DURATION_MS
     * long.
     */
    public void setOnErrorListener(OnErrorListener l) { onError = l; }
    public void setOnLoadingListener(OnLoadingListener l) { onLoading = l; }
    public void setOnBufferingUpdateListener(OnBufferingUpdateListener l) { onBuffering = l; }
    public void setOnSeekCompleteListener(OnSeekCompleteListener l) { onSeekComplete = l; }
    public void setOnChangeQualityListener(OnChangeQualityListener l) { onChangeQuality = l; }
}
