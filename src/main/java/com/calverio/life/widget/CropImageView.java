/*
 * Image view that positions its drawable with its own matrix each time its frame is set. The image
 * is scaled up to cover the frame only when the frame is larger in either dimension. It is then
 * centered horizontally and shifted vertically by a fraction of the overflow.
 */
package com.calverio.life.widget;

import android.content.Context;
import android.graphics.Matrix;
import android.util.AttributeSet;
import android.widget.ImageView;

import androidx.appcompat.widget.AppCompatImageView;

public class CropImageView  extends AppCompatImageView {

    public CropImageView(Context context) {
        super(context);
        setup();
    }

    public CropImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setup();
    }

    public CropImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setup();
    }

    /**
     * CENTER_CROP is replaced at once by MATRIX, which is the mode that makes the image matrix set
     * in setFrame take effect.
     */
    private void setup() {
        setScaleType(ImageView.ScaleType.CENTER_CROP);
        setScaleType(ScaleType.MATRIX);
    }

    @Override
    protected boolean setFrame(int l, int t, int r, int b) {
        final float frameWidth = r - l;
        final float frameHeight = b - t;

        float scale, dx, dy;
        float bitmapWidth = 0;
        float bitmapHeight = 0;
        if (getDrawable() != null) {
            bitmapWidth = getDrawable().getIntrinsicWidth();
            bitmapHeight = getDrawable().getIntrinsicHeight();
        }
        // only scale up when the frame is larger than the image
        scale = 1;
        // Taking the larger ratio makes the image cover both dimensions. For a 200x400 image in a
        // 300x300 frame, scale is 1.5, giving 300x600, dx 0 and dy -50.
        if (frameWidth > bitmapWidth || frameHeight > bitmapHeight) {
            scale = Math.max(frameWidth / bitmapWidth, frameHeight / bitmapHeight);
        }

        final float scaledWidth = bitmapWidth * scale;
        final float scaledHeight = bitmapHeight * scale;
        dx = (frameWidth - scaledWidth) / 2.0f;
        // shift up by a sixth of the overflow instead of centering vertically
        dy = (int)-((scaledHeight - frameHeight) / 6);

        final Matrix matrix = getImageMatrix();
        matrix.setScale(scale, scale, 0, 0);
        matrix.postTranslate(dx, dy);
        setImageMatrix(matrix);
        return super.setFrame(l, t, r, b);
    }
}
