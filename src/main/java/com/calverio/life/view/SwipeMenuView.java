/*
 * Horizontal row whose trailing children are shown by scrolling the whole row, not by moving
 * views: onLayout puts them past the right edge and the touch methods set scrollX between 0 and
 * their total width. onInterceptTouchEvent takes the gesture from the children after a short
 * horizontal move, and onTouchEvent follows the finger and settles the scroll on release.
 */
package com.calverio.life.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

/**
 * A list row that slides left to show its menu: the first child fills the row, the children after
 * it (the menu buttons) sit beyond its right edge and come into view while the row is dragged left;
 * on release it snaps open when dragged over half the menu width, else closed.
 */
public class SwipeMenuView extends LinearLayout {
    private float downX;
    private int startScroll;
    private boolean dragging;

    public SwipeMenuView(Context context) {
        this(context, null);
    }

    public SwipeMenuView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (getChildCount() > 0) {
            View content = getChildAt(0);
            // LinearLayout may give the first child less than the row; measuring it again at
            // exactly the row's size makes it fill the row, while the menu children keep their own
            // widths.
            content.measure(MeasureSpec.makeMeasureSpec(getMeasuredWidth(), MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(getMeasuredHeight(), MeasureSpec.EXACTLY));
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // Children go side by side from x 0 with no padding, so everything after the first child
        // lies beyond the row's width until scrolled in.
        int x = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View c = getChildAt(i);
            c.layout(x, 0, x + c.getMeasuredWidth(), c.getMeasuredHeight());
            x += c.getMeasuredWidth();
        }
    }

    private int menuWidth() {
        int w = 0;
        for (int i = 1; i < getChildCount(); i++) {
            w += getChildAt(i).getMeasuredWidth();
        }
        return w;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Stores the down point and scroll for onTouchEvent, which may not see ACTION_DOWN when a
        // child took it; more than 20px of horizontal travel claims the gesture and stops the
        // parent list from taking it back.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            downX = ev.getX();
            startScroll = getScrollX();
            dragging = false;
        } else if (ev.getAction() == MotionEvent.ACTION_MOVE && Math.abs(ev.getX() - downX) > 20) {
            dragging = true;
            getParent().requestDisallowInterceptTouchEvent(true);
            return true;
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                startScroll = getScrollX();
                return true;
            case MotionEvent.ACTION_MOVE:
                // Dragging left raises the scroll: closed at 0, down at x 300 and finger now at
                // 220 gives 80, then clamped to the range 0 to menuWidth.
                int x = (int) (startScroll + downX - ev.getX());
                scrollTo(Math.max(0, Math.min(menuWidth(), x)), 0);
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Snaps by half the menu: with a 160px menu, a scroll of 90 opens to 160 and 70
                // closes to 0.
                scrollTo(getScrollX() > menuWidth() / 2 ? menuWidth() : 0, 0);
                dragging = false;
                return true;
            default:
                return super.onTouchEvent(ev);
        }
    }
}
