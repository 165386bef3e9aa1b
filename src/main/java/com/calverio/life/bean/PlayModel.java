/*
 * Groups a Player with the image, seek bar and text widgets it drives, plus a time string and a
 * position, as public fields with no logic.
 */
package com.calverio.life.bean;

import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.calverio.life.util.Player;

public class PlayModel {
    public Player player;
    public String time;
    public ImageView playImg;
    public SeekBar seekBar;
    public TextView textView;
    public int pos;
}
