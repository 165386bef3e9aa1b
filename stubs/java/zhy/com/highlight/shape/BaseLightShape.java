// Stand-in for zhy.com.highlight.shape.BaseLightShape of the HighLight guide library (not served):
// the lit hole cut into the mask around a target, grown by dx/dy px.
package zhy.com.highlight.shape;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;

public abstract class BaseLightShape {
    protected final float dx;
    protected final float dy;
    protected final float blurRadius;

    public BaseLightShape(float dx, float dy, float blurRadius) {
        this.dx = dx;
        this.dy = dy;
        this.blurRadius = blurRadius;
    }

    /** Draws the hole for the target with the given (clearing) paint. */
    public abstract void draw(Canvas canvas, Paint clearPaint, RectF target);
}
