/*
 * Wraps one MediaPlayer that is created lazily and reused across URLs until stop releases it.
 * playUrl prepares asynchronously. onPrepared marks the player ready, sets up the views and calls
 * play, which starts a one-second updater. pause, stop and onCompletion cancel the updater, and
 * the prepared flag gates every call that is only legal after preparation.
 */
package com.calverio.life.util;

import android.media.AudioAttributes;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

/**
 * Plays one audio URL with MediaPlayer and drives the given views: the loading label shows until
 * the audio is prepared, the play button is selected while playing, the seek bar and the time text
 * ("mm:ss") follow the position every second, and dragging the seek bar seeks.
 */
public class Player implements MediaPlayer.OnPreparedListener, MediaPlayer.OnCompletionListener,
        SeekBar.OnSeekBarChangeListener {
    private final SeekBar seekBar;
    private final ImageView playImg;
    private final TextView timeText;
    private final TextView loadingText;
    private final MediaPlayer.OnCompletionListener completionListener;
    /**
     * Bound to the main looper, so the updater touches the views on the UI thread whichever thread
     * calls play.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    private MediaPlayer mediaPlayer;
    /**
     * False from playUrl until onPrepared, and again after stop. While it is false, play, pause,
     * seeking and the updater leave the player alone.
     */
    private boolean prepared;

    private final Runnable updater = new Runnable() {
        @Override
        public void run() {
            if (mediaPlayer != null && prepared) {
                int pos = mediaPlayer.getCurrentPosition();
                seekBar.setProgress(pos);
                timeText.setText(Formatter.formatMsTime(pos));
                // Reposts only while playing, so after a pause or the end of the track the loop
                // stops after one last refresh.
                if (mediaPlayer.isPlaying()) {
                    handler.postDelayed(this, 1000);
                }
            }
        }
    };

    public Player(SeekBar seekBar, ImageView playImg, TextView timeText, TextView loadingText,
                  MediaPlayer.OnCompletionListener completionListener) {
        this.seekBar = seekBar;
        this.playImg = playImg;
        this.timeText = timeText;
        this.loadingText = loadingText;
        this.completionListener = completionListener;
        seekBar.setOnSeekBarChangeListener(this);
    }

    public void playUrl(String url) {
        try {
            if (mediaPlayer == null) {
                mediaPlayer = new MediaPlayer();
                mediaPlayer.setAudioAttributes(new AudioAttributes.Builder()
                        .setContentType(AudioAttributes.CONTENT_TYPE_MUSIC).build());
                mediaPlayer.setOnPreparedListener(this);
                mediaPlayer.setOnCompletionListener(this);
            } else {
                // reset returns a reused player to its idle state, which setDataSource requires.
                mediaPlayer.reset();
            }
            prepared = false;
            mediaPlayer.setDataSource(url);
            mediaPlayer.prepareAsync();
        } catch (Exception e) {
            Logger.e("Player", "playUrl: " + e.getMessage());
            loadingText.setVisibility(View.INVISIBLE);
        }
    }

    public void play() {
        if (mediaPlayer != null && prepared) {
            mediaPlayer.start();
            // Removing first keeps a repeated play from starting a second update loop.
            handler.removeCallbacks(updater);
            handler.post(updater);
        }
    }

    public void pause() {
        if (mediaPlayer != null && prepared && mediaPlayer.isPlaying()) {
            mediaPlayer.pause();
        }
        handler.removeCallbacks(updater);
    }

    public void stop() {
        handler.removeCallbacks(updater);
        if (mediaPlayer != null) {
            if (prepared && mediaPlayer.isPlaying()) {
                mediaPlayer.stop();
            }
            mediaPlayer.release();
            // Nulling the field makes the next playUrl build a fresh player.
            mediaPlayer = null;
        }
        prepared = false;
    }

    public boolean isPlaying() {
        return mediaPlayer != null && prepared && mediaPlayer.isPlaying();
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        prepared = true;
        loadingText.setVisibility(View.INVISIBLE);
        // The bar's range is the duration in milliseconds, so progress equals position; a 3-minute
        // track gives a max of 180000.
        seekBar.setMax(mp.getDuration());
        playImg.setSelected(true);
        play();
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        handler.removeCallbacks(updater);
        if (completionListener != null) {
            completionListener.onCompletion(mp);
        }
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // The updater's own setProgress also arrives here, with fromUser false; this check keeps
        // it from seeking the player every second.
        if (fromUser && mediaPlayer != null && prepared) {
            mediaPlayer.seekTo(progress);
            timeText.setText(Formatter.formatMsTime(progress));
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
    }
}
