// Stand-in for zhy.com.highlight.position.OnBottomPosCallback of the HighLight guide library (not
// served): puts the tip below the target, offset px away.
package zhy.com.highlight.position;

import android.graphics.RectF;

public class OnBottomPosCallback extends OnBaseCallback {

    public OnBottomPosCallback() {
        super();
    }

    public OnBottomPosCallback(float offset) {
        super(offset);
    }

    @Override
    public float[] position(RectF target, float tipW, float tipH, float width) {
        return new float[]{target.left, target.bottom + offset};
    }
}
