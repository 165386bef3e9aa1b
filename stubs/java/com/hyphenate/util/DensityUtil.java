// Stand-in for com.hyphenate.util.DensityUtil of the Hyphenate (Easemob) IM SDK. The SDK is served,
// but its classes fail bytecode verification on Java 17, so it is not on the
// build's class path. Only what the project calls; written from the callers.
package com.hyphenate.util;

import android.content.Context;

public class DensityUtil {

    /** dp to pixels, rounded. */
    public static int dip2px(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
