// Stand-in for zhy.com.highlight.position.OnBaseCallback of the HighLight guide library (not served):
// places a tip beside a target rectangle, moved by an offset in px.
package zhy.com.highlight.position;

import android.graphics.RectF;

public abstract class OnBaseCallback {
    protected final float offset;

    public OnBaseCallback() {
        this(0);
    }

    public OnBaseCallback(float offset) {
        this.offset = offset;
    }

    /**
     * Returns {left, top} of a tip of size tipW x tipH for the target rectangle, inside an
     * overlay of the given width.
     */
    public abstract float[] position(RectF target, float tipW, float tipH, float width);
}
