/*
 * Sizes an ImageView by the aspect ratio in mWidth:mHeight. The width comes from the parent's
 * measure spec and the height is derived from it; until both fields are positive, it measures as a
 * plain ImageView.
 */
package com.calverio.life.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * 瀑布流图片：宽度随父布局，高度按 mWidth:mHeight 的比例计算（未设置时按普通 ImageView 测量）
 */
public class STGVImageView extends ImageView {

	public int mWidth = 0;
	public int mHeight = 0;

	public STGVImageView(Context context) {
		super(context);
	}

	public STGVImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public STGVImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		if (mWidth <= 0 || mHeight <= 0) {
			super.onMeasure(widthMeasureSpec, heightMeasureSpec);
			return;
		}
		int width = MeasureSpec.getSize(widthMeasureSpec);
		// Multiplying before dividing keeps integer precision. For example, width 300 with mWidth
		// 200 and mHeight 300 gives 300*300/200 = 450. The spec's mode is not consulted.
		int height = width * mHeight / mWidth;
		setMeasuredDimension(width, height);
	}
}
