/*
 * Center-crops each loaded image to the requested size, then cuts it into a circle for Glide. The
 * three-argument constructor converts the border width from dp to pixels and builds a stroke
 * paint, so a ring is drawn on top of the circle. The one-argument constructor leaves the paint
 * null and the width 0, so no ring is drawn. The disk cache key covers whether a border exists,
 * its width and its color, so differently configured instances cache apart.
 */
package com.calverio.life.glide;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Shader;

import androidx.annotation.NonNull;

import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.bumptech.glide.load.resource.bitmap.TransformationUtils;
import com.calverio.life.util.UIHelper;

import java.nio.ByteBuffer;
import java.security.MessageDigest;

public class GlideCircleTransform extends BitmapTransformation {
    /**
     * Null when built by the one-argument constructor; circleCrop and the cache key both branch on
     * this.
     */
    private Paint mBorderPaint;
    /**
     * Border width already in pixels; it stays 0 when there is no border.
     */
    private int mBorderWidth;

    /**
     * The context is ignored; this builds a plain circle with no border.
     */
    public GlideCircleTransform(Context context) {
    }

    public GlideCircleTransform(Context context, int borderWidth, int borderColor) {
        this.mBorderWidth = UIHelper.dp2px(context, borderWidth);

        this.mBorderPaint = new Paint();
        this.mBorderPaint.setDither(true);
        this.mBorderPaint.setAntiAlias(true);
        this.mBorderPaint.setColor(borderColor);
        this.mBorderPaint.setStyle(Paint.Style.STROKE);
        this.mBorderPaint.setStrokeWidth(mBorderWidth);
    }

    @Override
    protected Bitmap transform(com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool pool, Bitmap toTransform, int outWidth, int outHeight) {
        Bitmap inBitmap = TransformationUtils.centerCrop(pool, toTransform, outWidth, outHeight);
        return circleCrop(pool, inBitmap);
    }

    private Bitmap circleCrop(com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool glideBitmapPool, Bitmap source) {
        if (source == null) {
            return null;
        }

        int size = Math.min(source.getWidth(), source.getHeight());
        // Shrinks the square by half the border width. Example: a 100x80 input with a 4 px border
        // gives min 80, then size 78.
        size = size - (mBorderWidth / 2);

        // Centers the square crop. For 100x80 with size 78: x = (100-78)/2 = 11 and y = (80-78)/2
        // = 1.
        int x = (source.getWidth() - size) / 2;
        int y = (source.getHeight() - size) / 2;

        // TODO this could be acquired from the pool too
        Bitmap squared = Bitmap.createBitmap(source, x, y, size, size);

        // The pool may have no bitmap of this size and config, so null falls back to a fresh
        // allocation.
        Bitmap result = glideBitmapPool.get(size, size, Bitmap.Config.ARGB_8888);
        if (result == null) {
            result = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        }

        Canvas canvas = new Canvas(result);
        Paint paint = new Paint();
        // The shader paints the square from the canvas origin, so the circle of radius size/2 is
        // inscribed exactly in it.
        paint.setShader(new BitmapShader(squared, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
        paint.setAntiAlias(true);
        float r = size / 2f;
        canvas.drawCircle(r, r, r, paint);
        if (mBorderPaint != null) {
            // Pulls the stroke in by half its width with integer division, so the whole stroke
            // stays inside the bitmap. Example: r = 39 with a 4 px border gives radius 37, and the
            // stroke covers 35 to 39.
            canvas.drawCircle(r, r, r - mBorderWidth/2, mBorderPaint);
        }
        return result;
    }

    @Override
    public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
        messageDigest.update("com.calverio.life.glide.GlideCircleTransform".getBytes(CHARSET));
        // Nine bytes: one flag byte, then four for the width and four for the color.
        messageDigest.update(ByteBuffer.allocate(9)
                .put((byte) (mBorderPaint != null ? 1 : 0))
                .putInt(mBorderWidth)
                .putInt(mBorderPaint != null ? mBorderPaint.getColor() : 0)
                .array());
    }
}
