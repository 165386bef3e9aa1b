/*
 * Clamps a millisecond count at zero, truncates it to whole seconds, and splits it into hours,
 * minutes and seconds for two display forms.
 */
package com.calverio.life.util;

import java.util.Locale;

/** Play-time texts of the video player. */
public class Formatter {

    /** 65000 -> "01:05", 3725000 -> "01:02:05". */
    public static String formatMsTime(int ms) {
        int total = Math.max(ms, 0) / 1000;
        int h = total / 3600;
        int m = total / 60 % 60;
        int s = total % 60;
        if (h > 0) {
            return String.format(Locale.US, "%02d:%02d:%02d", h, m, s);
        }
        return String.format(Locale.US, "%02d:%02d", m, s);
    }

    /** 65000 -> "1分5秒", 3725000 -> "1小时2分5秒". */
    public static String formatMsTimeAsUnit(int ms) {
        int total = Math.max(ms, 0) / 1000;
        int h = total / 3600;
        int m = total / 60 % 60;
        int s = total % 60;
        StringBuilder sb = new StringBuilder();
        if (h > 0) {
            sb.append(h).append("小时");
        }
        // Minutes are kept whenever hours are shown, so 3,605,000 ms gives "1小时0分5秒". Under a
        // minute, only seconds appear, e.g. "5秒".
        if (h > 0 || m > 0) {
            sb.append(m).append("分");
        }
        sb.append(s).append("秒");
        return sb.toString();
    }
}
