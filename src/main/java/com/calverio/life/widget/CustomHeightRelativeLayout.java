package com.calverio.life.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

/**
 * Description:自定义高度的RelativeLayout
 */
public class CustomHeightRelativeLayout extends RelativeLayout {
    /**
     * Fixed height in px; 0 means unset.
     */
    private int mHeight;
    private double mHeightRatio;

    /**
     * Constructor used to create view programmatically
     *
     * @param context The Context the view is running in, through which it can
     *        access the current theme, resources, etc.
     */
    public CustomHeightRelativeLayout(Context context) {
        super(context);
    }

    /**
     * Constructor used by the LayoutInflater
     *
     * @param context The Context the view is running in, through which it can
     *        access the current theme, resources, etc.
     * @param attrs The attributes of the XML tag that is inflating the view.
     */
    public CustomHeightRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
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
        // A fixed height takes precedence; otherwise the height comes from the ratio. Children
        // are measured by RelativeLayout against the resulting exact size.
        if (mHeightRatio > 0.0 || mHeight > 0) {
            // Width from the spec, height from setHeight() or the height:width ratio
            int pxWidth  = View.MeasureSpec.getSize(widthMeasureSpec);
            int pxHeight = mHeight > 0 ? mHeight : (int) (pxWidth * mHeightRatio);

            super.onMeasure(View.MeasureSpec.makeMeasureSpec(pxWidth, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(pxHeight, View.MeasureSpec.EXACTLY));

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
