package com.calverio.life.view;

import android.animation.ArgbEvaluator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

/**
 * Background that fades from one colour to the next as the ViewPager given to setmViewPager is
 * swiped from page to page. It listens to the pager itself and passes every page event on to the
 * listener set with setOnPageChangeListener.
 */
public class ColorAnimationView extends View implements ViewPager.OnPageChangeListener,
		ValueAnimator.AnimatorUpdateListener {

	private static final int RED = 0xffFF8080;
	private static final int BLUE = 0xff8080FF;
	private static final int WHITE = 0xffffffff;
	private static final int GREEN = 0xff80ff80;
	private static final int DURATION = 3000;

	ValueAnimator colorAnim = null;
	private ViewPager.OnPageChangeListener mOnPageChangeListener;

	public ColorAnimationView(Context context) {
		this(context, null, 0);
	}

	public ColorAnimationView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public ColorAnimationView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}

	public void setOnPageChangeListener(ViewPager.OnPageChangeListener onPageChangeListener) {
		this.mOnPageChangeListener = onPageChangeListener;
	}

	/**
	 * @param mViewPager the pager whose swipes drive the colour
	 * @param count      number of pages
	 * @param colors     one colour per page; none: red, blue, white, green
	 */
	public void setmViewPager(ViewPager mViewPager, int count, int... colors) {
		if (mViewPager.getAdapter() == null) {
			throw new IllegalStateException("ViewPager does not have adapter instance.");
		}
		if (colors.length == 0) {
			createDefaultAnimation();
		} else {
			createAnimation(colors);
		}
		// The animator is never started: the pages set its play time by hand.
		colorAnim.setDuration((long) (count - 1) * DURATION);
		mViewPager.addOnPageChangeListener(this);
		seek(0);
	}

	private void createDefaultAnimation() {
		colorAnim = ValueAnimator.ofInt(RED, BLUE, WHITE, GREEN);
		colorAnim.setEvaluator(new ArgbEvaluator());
		colorAnim.addUpdateListener(this);
	}

	private void createAnimation(int... colors) {
		colorAnim = ValueAnimator.ofInt(colors);
		colorAnim.setEvaluator(new ArgbEvaluator());
		colorAnim.addUpdateListener(this);
	}

	private void seek(long seekTime) {
		if (colorAnim == null) {
			createDefaultAnimation();
		}
		colorAnim.setCurrentPlayTime(seekTime);
	}

	@Override
	public void onAnimationUpdate(ValueAnimator animation) {
		setBackgroundColor((Integer) animation.getAnimatedValue());
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		seek((long) ((position + positionOffset) * DURATION));
		if (mOnPageChangeListener != null) {
			mOnPageChangeListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
		}
	}

	@Override
	public void onPageSelected(int position) {
		if (mOnPageChangeListener != null) {
			mOnPageChangeListener.onPageSelected(position);
		}
	}

	@Override
	public void onPageScrollStateChanged(int state) {
		if (mOnPageChangeListener != null) {
			mOnPageChangeListener.onPageScrollStateChanged(state);
		}
	}
}
