/*
 * Glide transformation that center-crops the source to the target size, then draws it into a
 * pooled ARGB_8888 bitmap. It draws the whole picture as a rounded rectangle, then paints square
 * patches back over the corners that should stay sharp. The static roundCorners does this drawing
 * and is shared with GlideCornerTransform. The radius is used as given, in px. All four corners
 * are rounded until setNeedCorner changes them, and the radius and flags make up the equality and
 * cache key.
 */
package com.calverio.life.glide;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;

import androidx.annotation.NonNull;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.bumptech.glide.load.resource.bitmap.TransformationUtils;

import java.nio.charset.Charset;
import java.security.MessageDigest;

/**
 * Crops the picture to the target size and rounds the corners chosen with setNeedCorner
 * (radius in px); the other corners stay square.
 */
public class RoundedCornersTransform extends BitmapTransformation {

    private static final String ID = "com.calverio.life.glide.RoundedCornersTransform";

    private final float radius;
    /**
     * By default all four corners are rounded.
     */
    private boolean leftTop = true, rightTop = true, leftBottom = true, rightBottom = true;

    public RoundedCornersTransform(Context context, float radius) {
        // The radius is stored as passed, in px, with no density scaling.
        this.radius = radius;
    }

    /** 需要圆角的角: true rounds that corner */
    public void setNeedCorner(boolean leftTop, boolean rightTop, boolean leftBottom, boolean rightBottom) {
        this.leftTop = leftTop;
        this.rightTop = rightTop;
        this.leftBottom = leftBottom;
        this.rightBottom = rightBottom;
    }

    @Override
    protected Bitmap transform(@NonNull BitmapPool pool, @NonNull Bitmap toTransform, int outWidth, int outHeight) {
        Bitmap source = TransformationUtils.centerCrop(pool, toTransform, outWidth, outHeight);
        return roundCorners(pool, source, radius, leftTop, rightTop, leftBottom, rightBottom);
    }

    /** Draws source with the given corners rounded by radius px into a bitmap from the pool. */
    static Bitmap roundCorners(BitmapPool pool, Bitmap source, float radius, boolean leftTop,
                               boolean rightTop, boolean leftBottom, boolean rightBottom) {
        int width = source.getWidth();
        int height = source.getHeight();
        // ARGB_8888 with alpha enabled lets the area cut off by the rounded corners stay
        // transparent.
        Bitmap result = pool.get(width, height, Bitmap.Config.ARGB_8888);
        result.setHasAlpha(true);
        Canvas canvas = new Canvas(result);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        // A BitmapShader paints each source pixel at its own coordinates. Any shape drawn with
        // this paint therefore shows the matching part of the picture.
        paint.setShader(new BitmapShader(source, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
        // Draws the whole picture clipped to a rounded rectangle as large as the bitmap.
        canvas.drawRoundRect(new RectF(0, 0, width, height), radius, radius, paint);
        // 不要圆角的角补成直角
        if (!leftTop) {
            // Refills the radius × radius square in this corner with picture pixels, covering the
            // rounded cut. For example, radius 12 fills 0..12 × 0..12.
            canvas.drawRect(0, 0, radius, radius, paint);
        }
        if (!rightTop) {
            // On a 300 × 200 bitmap with radius 12, this fills x 288..300, y 0..12.
            canvas.drawRect(width - radius, 0, width, radius, paint);
        }
        if (!leftBottom) {
            // On a 300 × 200 bitmap with radius 12, this fills x 0..12, y 188..200.
            canvas.drawRect(0, height - radius, radius, height, paint);
        }
        if (!rightBottom) {
            canvas.drawRect(width - radius, height - radius, width, height, paint);
        }
        return result;
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof RoundedCornersTransform)) {
            return false;
        }
        RoundedCornersTransform other = (RoundedCornersTransform) o;
        // Equality uses the same five values as hashCode and the disk cache key, so Glide treats
        // equal instances as producing the same result.
        return other.radius == radius && other.leftTop == leftTop && other.rightTop == rightTop
                && other.leftBottom == leftBottom && other.rightBottom == rightBottom;
    }

    @Override
    public int hashCode() {
        // Built from the same string as the disk cache key, so it agrees with equals.
        return (ID + radius + leftTop + rightTop + leftBottom + rightBottom).hashCode();
    }

    @Override
    public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
        messageDigest.update((ID + radius + leftTop + rightTop + leftBottom + rightBottom)
                .getBytes(Charset.forName("UTF-8")));
    }
}
