/*
 * Plays one audio item at a time through a single ExoPlayer in a bound Service, driven through the
 * PlayerBinder that onBind returns. setPlay prepares the item's audio URL and starts it. The other
 * binder calls seek, pause or resume the same player, and each start first asks for audio focus.
 * State changes and a one-second timer post PlayerUpdateUIEvent messages tagged with playId, so
 * the UI can follow playback without holding the player. isUserPause is shared by the binder and
 * the focus listener, so a pause made by the user is not undone when focus returns.
 */
package com.calverio.life.player;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Binder;
import android.os.IBinder;

import androidx.annotation.Nullable;

import com.calverio.life.bean.BookMeetInfo;
import com.calverio.life.event.PlayerFocusEvent;
import com.calverio.life.event.PlayerUpdateUIEvent;
import com.calverio.life.util.Logger;
import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.PlaybackParameters;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.Timeline;
import com.google.android.exoplayer2.source.TrackGroupArray;
import com.google.android.exoplayer2.source.ProgressiveMediaSource;
import com.google.android.exoplayer2.trackselection.TrackSelectionArray;
import com.google.android.exoplayer2.upstream.DataSource;
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;
import com.google.android.exoplayer2.util.Util;

import java.util.Timer;
import java.util.TimerTask;

import org.greenrobot.eventbus.EventBus;

/**
 * 音频播放服务
 */

public class PlayerService extends Service {

    private SimpleExoPlayer player;

    DataSource.Factory dataSourceFactory;
    /**
     * Id of the item last given to setPlay; every PlayerUpdateUIEvent from the listeners and the
     * timer carries it, and it stays null until setPlay succeeds.
     */
    String playId;

    private Timer mTimer;
    private boolean isTimerStart;
    /**
     * Set true by a user pause and false by a focus loss while playing; only when it is false does
     * a later focus gain resume playback.
     */
    private boolean isUserPause;

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        Logger.e("读书会音频--onBind()");
        return new PlayerBinder();
    }


    @Override
    public void onCreate() {
        super.onCreate();
        Logger.e("读书会音频--onCreate()");
        mAm = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        player = new SimpleExoPlayer.Builder(this).build();
        //配置音频数据源
        dataSourceFactory = new DefaultDataSourceFactory(this, Util.getUserAgent(this, "花田小憩"));
        //添加音频状态监听
        player.addListener(eventListener);
        //启动音频更新监听
        mTimer = new Timer();
        // The first tick runs at once, then one follows every 1000 ms on the Timer's own thread
        // until timerStop.
        mTimer.schedule(timerTask, 0, 1000);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Logger.e("读书会音频--onDestroy()");
        // Stops the ticks and gives up focus before releasing the player; binder methods use
        // player without a null check, so they must not be called after this.
        timerStop();
        mAm.abandonAudioFocus(afChangeListener);
        if (null != player) {
            player.release();
            player = null;
        }
    }

    @Override
    public boolean onUnbind(Intent intent) {
        Logger.e("读书会音频--onUnbind()");
        return super.onUnbind(intent);
    }


    private AudioManager mAm;

    //申请音频焦点，返回是否申请成功
    private boolean requestFocus() {
        // Asks for lasting music focus; play, resume and setPlay do nothing when this returns
        // false.
        if (mAm.requestAudioFocus(afChangeListener, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN) == AudioManager.AUDIOFOCUS_REQUEST_GRANTED) {
            return true;
        }
        return false;

    }

    AudioManager.OnAudioFocusChangeListener afChangeListener = new AudioManager.OnAudioFocusChangeListener() {
        public void onAudioFocusChange(int focusChange) {
            // Example: a call arrives while playing, so playback pauses with isUserPause false,
            // and AUDIOFOCUS_GAIN later resumes it; had the user paused first, nothing was
            // playing, isUserPause stays true and nothing resumes.
            if (focusChange == AudioManager.AUDIOFOCUS_LOSS_TRANSIENT) {
                // Pause playback
                //通话之类的，停止播放器
                if (player != null) {
                    if (player.isPlaying()) {
                        player.setPlayWhenReady(false);
                        isUserPause = false;
                    }
                }
            } else if (focusChange == AudioManager.AUDIOFOCUS_GAIN) {
                // Resume playback
                if (player != null) {
                    if (!isUserPause) {
                        player.setPlayWhenReady(true);
                    }
                }
            } else if (focusChange == AudioManager.AUDIOFOCUS_LOSS) {
                // After a full loss the listener is unregistered, so playback only comes back
                // through a binder call that requests focus again.
                mAm.abandonAudioFocus(afChangeListener);
                // Pause playback
                if (player != null) {
                    if (player.isPlaying()) {
                        player.setPlayWhenReady(false);
                        isUserPause = false;
                    }
                }
            }
        }
    };


    //播放器状态监听
    Player.EventListener eventListener = new Player.EventListener() {

        @Override
        public void onSeekProcessed() {
        }

        @Override
        public void onTimelineChanged(Timeline timeline, int reason) {
        }

        @Override
        @Deprecated
        public void onTimelineChanged(Timeline timeline, @Nullable Object manifest, int reason) {
        }

        @Override
        public void onTracksChanged(TrackGroupArray trackGroupArray, TrackSelectionArray trackSelections) {
        }

        @Override
        public void onPlaybackParametersChanged(PlaybackParameters playbackParameters) {
        }

        @Override
        public void onPlayerError(ExoPlaybackException e) {
        }

        @Override
        public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
            switch (playbackState) {
                case Player.STATE_IDLE:
                    // Idle is the state before prepare and after an error; playWhenReady is
                    // cleared and the UI gets the same third argument, 2, that a pause sends.
                    Logger.e("读书会音频--STATE_IDLE");
                    //初始化
                    player.setPlayWhenReady(false);
                    EventBus.getDefault().post(new PlayerUpdateUIEvent(playId, 0, 2));
                    break;
                case Player.STATE_BUFFERING:
                    Logger.e("读书会音频--STATE_BUFFERING");
                    break;
                // Reports the length in whole seconds: a 185,400 ms duration is cast to int and
                // then divided, which gives 185.
                case Player.STATE_READY:
                    //初始化
                    EventBus.getDefault().post(new PlayerUpdateUIEvent(playId, (int) (player.getDuration()) / 1000, 0));
                    Logger.e("读书会音频--STATE_READY");
                    break;
                // The end posts 4 and gives up focus, so a later play must get focus again before
                // it seeks back to 0.
                case Player.STATE_ENDED:
                    Logger.e("读书会音频--STATE_ENDED");
                    EventBus.getDefault().post(new PlayerUpdateUIEvent(playId, 0, 4));
                    mAm.abandonAudioFocus(afChangeListener);
                    break;
                default:
                    break;
            }
        }

        @Override
        public void onPositionDiscontinuity(int reason) {
        }

        @Override
        public void onShuffleModeEnabledChanged(boolean shuffleModeEnabled) {
        }

        @Override
        public void onRepeatModeChanged(int repeatMode) {
        }

        @Override
        public void onPlaybackSuppressionReasonChanged(int playbackSuppressionReason) {
        }

        @Override
        public void onLoadingChanged(boolean isLoading) {
            //缓冲回调
        }

        //播放状态监听，更新UI
        @Override
        public void onIsPlayingChanged(boolean isPlaying) {
            Logger.e("读书会音频--onIsPlayingChanged    " + player.getPlayWhenReady());
            if (isPlaying) {
                EventBus.getDefault().post(new PlayerUpdateUIEvent(playId, 0, 1));
                EventBus.getDefault().post(new PlayerFocusEvent(3));
                isTimerStart = true;
            } else {
                isTimerStart = false;
                // isPlaying also turns false while buffering; 2 is sent only when playWhenReady is
                // false too, so a stall does not show up as a pause.
                if (!player.getPlayWhenReady()) {
                    //判断当前是不是结束。
                    EventBus.getDefault().post(new PlayerUpdateUIEvent(playId, 0, 2));
                }
            }
        }
    };

    //音频长度更新定时任务,
    TimerTask timerTask = new TimerTask() {
        @Override
        public void run() {
            if (isTimerStart) {
                EventBus.getDefault().post(new PlayerUpdateUIEvent(playId, 0, 3));
                Logger.d("计时器");
            }
        }
    };

    public void timerStop(){
        if (null != mTimer) {
            mTimer.cancel();
            mTimer = null;
        }
    }


    /**
     * Implements PlayerOperation on the service's player; positions and lengths pass through it in
     * whole seconds, while ExoPlayer works in milliseconds.
     */
    public class PlayerBinder extends Binder implements PlayerOperation {

        BookMeetInfo bookMeetPlayBean;

        public void resume() {
            if (requestFocus()) {
                // An idle player, for example after an error, is prepared again by retry before
                // playback is asked for.
                if (player.getPlaybackState() == Player.STATE_IDLE) {
                    player.retry();
                }
                player.setPlayWhenReady(true);
            }
        }

        public void play() {
            if (requestFocus()) {
                // Unlike resume, an ended item is first sought back to 0 so it plays from the
                // start.
                if (isPlayEnd()) {
                    rePlay();
                }
                if (player.getPlaybackState() == Player.STATE_IDLE) {
                    player.retry();
                }
                player.setPlayWhenReady(true);
            }
        }

        public void pause() {
            isUserPause = true;
            player.setPlayWhenReady(false);
        }

        public void rePlay() {
            player.seekTo(0L);
        }


        //快进
        public void fastS() {
            //设置了资源音频片段过短的
            if (null == bookMeetPlayBean) return;
            //已经结束了，不进行快进处理
            if (isPlayEnd()) return;
            // Compares in seconds: at 100 s of a 110 s track, 115 >= 110, so it jumps to the end;
            // at 50 s it seeks to 65,000 ms, then resume restarts playback if focus is granted.
            if (getCurrentPosition() + 15 >= getMaxPosition()) {
                player.seekTo(player.getDuration());
            } else {
                player.seekTo(player.getCurrentPosition() + 15 * 1000);
            }
            resume();
            EventBus.getDefault().post(new PlayerUpdateUIEvent(bookMeetPlayBean.getId(), 0, 3));
        }

        public void fastB() {
            //设置了资源音频片段过短的
            if (null == bookMeetPlayBean) return;
            // Jumps back 15 s, clamped at 0: at 10 s, 10,000 - 15,000 <= 0 seeks to 0, and at 40 s
            // it seeks to 25,000 ms; unlike fastS it also runs after the end.
            if (player.getCurrentPosition() - 15 * 1000 <= 0) {
                player.seekTo(0L);
            } else {
                player.seekTo(player.getCurrentPosition() - 15 * 1000);
            }
            resume();
            EventBus.getDefault().post(new PlayerUpdateUIEvent(bookMeetPlayBean.getId(), 0, 3));

        }

        //当前是否播放结束
        public boolean isPlayEnd() {
            return player.getPlaybackState() == Player.STATE_ENDED;
        }

        //当前是否正在播放
        public boolean isPlaying() {
            return player.isPlaying();
        }

        //跳转播放进度
        public void seekTo(int pos) {
            // pos is in seconds, so 90 becomes 90,000 ms; seeking also resumes, so it cannot move
            // a paused item without starting it.
            player.seekTo((long) (pos * 1000));
            resume();
        }

        //获取最大长度
        public int getMaxPosition() {
            // Whole seconds, truncated: 185,400 ms gives 185.
            return (int) player.getDuration() / 1000;
        }

        //获取当前进度
        public int getCurrentPosition() {
            return (int) player.getCurrentPosition() / 1000;
        }

        public BookMeetInfo getPlay() {
            return bookMeetPlayBean;
        }

        //设置需要播放的对象,即将所有信息都设置好
        public void setPlay(BookMeetInfo play) {
            // If focus is denied nothing changes: the previous item, its playId and the loaded
            // media all stay.
            if (requestFocus()) {
                this.bookMeetPlayBean = play;
                playId = play.getId();
                ProgressiveMediaSource videoSource = new ProgressiveMediaSource.Factory(dataSourceFactory)
                        .createMediaSource(Uri.parse(play.getAudioFile()));
                // The audio file string is parsed as a Uri and loaded progressively; prepare
                // replaces what was loaded before, and playback starts as soon as the player is
                // ready.
                player.prepare(videoSource);
                player.setPlayWhenReady(true);
            }
        }


    }


}
