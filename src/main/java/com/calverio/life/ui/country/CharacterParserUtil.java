package com.calverio.life.ui.country;

import android.os.Build;

/**
 * Spells Chinese text in pinyin (getSelling), for sorting the country list by name. Uses the
 * platform's ICU transliterator (Android 10 and later); below that the text is kept as it is.
 */
public class CharacterParserUtil {

    private Object transliterator;

    /** The pinyin spelling of text, without tone marks or spaces, e.g. "中国" -> "zhongguo". */
    public String getSelling(String text) {
        if (text == null) {
            return null;
        }
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
            return text;
        }
        if (transliterator == null) {
            transliterator = android.icu.text.Transliterator.getInstance("Han-Latin; Latin-ASCII");
        }
        String spelled = ((android.icu.text.Transliterator) transliterator).transliterate(text);
        return spelled.replace(" ", "").toLowerCase();
    }
}
