// Stand-in for zhy.com.highlight.position.OnLeftPosCallback of the HighLight guide library (not
// served): puts the tip left of the target, offset px away.
package zhy.com.highlight.position;

import android.graphics.RectF;

public class OnLeftPosCallback extends OnBaseCallback {

    public OnLeftPosCallback() {
        super();
    }

    public OnLeftPosCallback(float offset) {
        super(offset);
    }

    @Override
    public float[] position(RectF target, float tipW, float tipH, float width) {
        return new float[]{target.left - tipW - offset, target.top};
    }
}
