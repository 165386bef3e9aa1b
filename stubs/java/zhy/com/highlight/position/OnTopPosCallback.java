// Stand-in for zhy.com.highlight.position.OnTopPosCallback of the HighLight guide library (not
// served): puts the tip above the target, offset px away.
package zhy.com.highlight.position;

import android.graphics.RectF;

public class OnTopPosCallback extends OnBaseCallback {

    public OnTopPosCallback() {
        super();
    }

    public OnTopPosCallback(float offset) {
        super(offset);
    }

    @Override
    public float[] position(RectF target, float tipW, float tipH, float width) {
        return new float[]{target.left, target.top - tipH - offset};
    }
}
