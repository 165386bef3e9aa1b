// Stand-in for zhy.com.highlight.position.OnRightPosCallback of the HighLight guide library (not
// served): puts the tip right of the target, offset px away.
package zhy.com.highlight.position;

import android.graphics.RectF;

public class OnRightPosCallback extends OnBaseCallback {

    public OnRightPosCallback() {
        super();
    }

    public OnRightPosCallback(float offset) {
        super(offset);
    }

    @Override
    public float[] position(RectF target, float tipW, float tipH, float width) {
        return new float[]{target.right + offset, target.top};
    }
}
