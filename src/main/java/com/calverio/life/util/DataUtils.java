/*
 * Rounds to one decimal, so 15,600 gives "1.6万". Counts below 10,000, including negative ones, are
 * printed unchanged.
 */
package com.calverio.life.util;

/** Count texts: 9999 -> "9999", 12345 -> "1.2万"; null -> "0". */
public class DataUtils {

    public static String get(Long count) {
        if (count == null) {
            return "0";
        }
        if (count >= 10000) {
            return String.format(java.util.Locale.US, "%.1f万", count / 10000.0);
        }
        return String.valueOf(count);
    }
}
