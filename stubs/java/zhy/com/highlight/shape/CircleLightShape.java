// Stand-in for zhy.com.highlight.shape.CircleLightShape of the HighLight guide library (not served):
// a round hole around the target.
package zhy.com.highlight.shape;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;

public class CircleLightShape extends BaseLightShape {

    public CircleLightShape(float dx, float dy, float blurRadius) {
        super(dx, dy, blurRadius);
    }

    @Override
    public void draw(Canvas canvas, Paint clearPaint, RectF target) {
        float r = Math.max(target.width() / 2 + dx, target.height() / 2 + dy);
        canvas.drawCircle(target.centerX(), target.centerY(), Math.max(r, 0), clearPaint);
    }
}
