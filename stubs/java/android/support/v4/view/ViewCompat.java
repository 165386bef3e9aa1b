// Stand-in for android.support.v4.view.ViewCompat of the old support library, which the served
// hellocharts 1.5.8 (lecho.lib.hellocharts.view.*ChartView) still calls; the project itself uses
// AndroidX, so the support library is not on the class path. Only what hellocharts
// calls: postInvalidateOnAnimation, done by the platform View.
package android.support.v4.view;

import android.view.View;

public final class ViewCompat {
    private ViewCompat() {
    }

    public static void postInvalidateOnAnimation(View view) {
        view.postInvalidateOnAnimation();
    }
}
