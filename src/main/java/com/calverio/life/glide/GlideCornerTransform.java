/*
 * Glide transformation that center-crops to the requested size and rounds corners. The drawing is
 * done by RoundedCornersTransform.roundCorners with each except flag inverted. The radius is
 * converted from dp to px once, in the constructor. equals, hashCode and the disk cache key all
 * use the px radius and all four flags, so results of different shapes are cached apart. Set the
 * flags before the transformation is used, because they feed the cache key.
 */
package com.calverio.life.glide;

import android.content.Context;
import android.graphics.Bitmap;

import androidx.annotation.NonNull;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.bumptech.glide.load.resource.bitmap.TransformationUtils;

import java.nio.charset.Charset;
import java.security.MessageDigest;

/**
 * Crops the picture to the target size and rounds its corners (radius in dp), except the corners
 * chosen with setExceptCorner, which stay square.
 */
public class GlideCornerTransform extends BitmapTransformation {

    private static final String ID = "com.calverio.life.glide.GlideCornerTransform";

    private final float radius;
    private boolean exceptLeftTop, exceptRightTop, exceptLeftBottom, exceptRightBottom;

    public GlideCornerTransform(Context context, float radius) {
        // Converts dp to px once. For example, 4 dp at density 3 gives 12 px.
        this.radius = radius * context.getResources().getDisplayMetrics().density;
    }

    /** 不要圆角的角: true keeps that corner square */
    public void setExceptCorner(boolean leftTop, boolean rightTop, boolean leftBottom, boolean rightBottom) {
        this.exceptLeftTop = leftTop;
        this.exceptRightTop = rightTop;
        this.exceptLeftBottom = leftBottom;
        this.exceptRightBottom = rightBottom;
    }

    @Override
    protected Bitmap transform(@NonNull BitmapPool pool, @NonNull Bitmap toTransform, int outWidth, int outHeight) {
        Bitmap source = TransformationUtils.centerCrop(pool, toTransform, outWidth, outHeight);
        // The flags are negated because roundCorners takes the corners to round, while this class
        // stores the corners to leave square.
        return RoundedCornersTransform.roundCorners(pool, source, radius, !exceptLeftTop,
                !exceptRightTop, !exceptLeftBottom, !exceptRightBottom);
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof GlideCornerTransform)) {
            return false;
        }
        GlideCornerTransform other = (GlideCornerTransform) o;
        // Equality uses the same five values as key(), so transformations that compare equal also
        // share a hash and a disk cache key.
        return other.radius == radius && other.exceptLeftTop == exceptLeftTop
                && other.exceptRightTop == exceptRightTop && other.exceptLeftBottom == exceptLeftBottom
                && other.exceptRightBottom == exceptRightBottom;
    }

    @Override
    public int hashCode() {
        return key().hashCode();
    }

    private String key() {
        // Concatenates ID, the px radius and the four flags, for example ID +
        // "12.0truefalsefalsefalse". hashCode and updateDiskCacheKey both use this one string, so
        // they stay consistent.
        return ID + radius + exceptLeftTop + exceptRightTop + exceptLeftBottom + exceptRightBottom;
    }

    @Override
    public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
        // Writing the key string into the digest keeps disk-cached results separate for each
        // combination of radius and flags.
        messageDigest.update(key().getBytes(Charset.forName("UTF-8")));
    }
}
