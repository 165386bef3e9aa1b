package com.calverio.life.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * Description:自定义高度的ImageView
 */
public class CustomHeightImageView extends AppCompatImageView {
    /**
     * Fixed height in px; 0 means unset.
     */
    private int mHeight;
    private double mHeightRatio;

    public CustomHeightImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomHeightImageView(Context context) {
        super(context);
    }

    /**
     * Get the height:width ratio
     *
     * @return double ratio of height:width
     */
    public double getHeightRatio() {
        return mHeightRatio;
    }

    /**
     * Uses the given width and the fixed height, or else the height from the
     * height:width ratio, once either has been set.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // A positive ratio alone also selects this branch; the height then comes from the ratio.
        // A height set by setHeight takes precedence. Width is the spec size
        // whatever its mode.
        if (mHeightRatio > 0.0 || mHeight > 0) {
            // Width from the spec, height from setHeight() or the ratio
            int pxWidth  = View.MeasureSpec.getSize(widthMeasureSpec);
            int pxHeight = mHeight > 0 ? mHeight : (int) (pxWidth * mHeightRatio);

            setMeasuredDimension(pxWidth, pxHeight);

        } else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }

    /**
     * Set the View's height
     *
     * @param px int px Height in px
     */
    public void setHeight(int px) {
        // Setting the same value skips the relayout.
        if (px != mHeight) {
            mHeight = px;
            requestLayout();
        }
    }

    /**
     * Set the height:width ratio
     *
     * @param ratio double ratio of height:width
     */
    public void setHeightRatio(double ratio) {
        if (ratio != mHeightRatio) {
            mHeightRatio = ratio;
            requestLayout();    // We should request a new layout based on
                                // the new height:width ratio
        }
    }
}
