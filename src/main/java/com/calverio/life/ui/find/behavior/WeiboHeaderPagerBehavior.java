/*
 * Moves a header between two positions by animating its translationY: 0 when open, and minus its
 * collapsible height when closed, leaving only its first child in view. Nested scrolls of the
 * content drive the switch, and openPager/closePager do the same from code. mClosed and mChild are
 * the only state; the header is captured on layout or at scroll start, so calls before then do
 * nothing. ContentBehavior finds the header by its behavior, sizes the content to the space below
 * the kept bar, and copies the header's translation.
 */
package com.calverio.life.ui.find.behavior;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.view.ViewCompat;

/**
 * 发现页头部（标题栏 + 轮播图）的 CoordinatorLayout 行为：内容向上滑动时收起头部（只留第一行标题栏），
 * 内容滑到顶后再下拉或调用 openPager 时展开。头部下方的内容由 ContentBehavior 排在头部下面并随之移动。
 * 收起 / 展开时通知 OnPagerStateListener。
 */
public class WeiboHeaderPagerBehavior extends CoordinatorLayout.Behavior<View> {

    public interface OnPagerStateListener {
        void onPagerClosed();

        void onPagerOpened();
    }

    private static final int DURATION = 300;

    private OnPagerStateListener mPagerStateListener;
    /**
     * Flipped as soon as an animation starts, not when it ends, so further moves during the
     * animation do not start it again.
     */
    private boolean mClosed = false;
    private View mChild;

    public WeiboHeaderPagerBehavior() {
    }

    public WeiboHeaderPagerBehavior(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setPagerStateListener(OnPagerStateListener pagerStateListener) {
        mPagerStateListener = pagerStateListener;
    }

    public boolean isClosed() {
        return mClosed;
    }

    public void openPager() {
        if (mChild == null || !mClosed) {
            return;
        }
        // The listener is told at once, while the header is still moving.
        moveTo(0);
        mClosed = false;
        if (mPagerStateListener != null) {
            mPagerStateListener.onPagerOpened();
        }
    }

    public void closePager() {
        if (mChild == null || mClosed) {
            return;
        }
        // For a 600 px header whose first child is 120 px, the header slides to -480, leaving the
        // 120 px bar in view.
        moveTo(-collapsible(mChild));
        mClosed = true;
        if (mPagerStateListener != null) {
            mPagerStateListener.onPagerClosed();
        }
    }

    @Override
    public boolean onLayoutChild(@NonNull CoordinatorLayout parent, @NonNull View child, int layoutDirection) {
        mChild = child;
        return super.onLayoutChild(parent, child, layoutDirection);
    }

    @Override
    public boolean onStartNestedScroll(@NonNull CoordinatorLayout coordinatorLayout, @NonNull View child,
                                       @NonNull View directTargetChild, @NonNull View target, int axes, int type) {
        mChild = child;
        // Claims every vertical nested scroll so that the pre-scroll and scroll calls below
        // arrive.
        return (axes & ViewCompat.SCROLL_AXIS_VERTICAL) != 0;
    }

    @Override
    public void onNestedPreScroll(@NonNull CoordinatorLayout coordinatorLayout, @NonNull View child,
                                  @NonNull View target, int dx, int dy, @NonNull int[] consumed, int type) {
        // 内容向上滑：先收起头部
        if (dy > 0 && !mClosed) {
            closePager();
            // Consuming all of dy means the content does not scroll on the move that closes the
            // header; later moves, with mClosed set, pass through.
            consumed[1] = dy;
        }
    }

    @Override
    public void onNestedScroll(@NonNull CoordinatorLayout coordinatorLayout, @NonNull View child,
                               @NonNull View target, int dxConsumed, int dyConsumed, int dxUnconsumed,
                               int dyUnconsumed, int type, @NonNull int[] consumed) {
        // 内容已在顶部仍下拉：展开头部
        if (dyUnconsumed < 0 && mClosed) {
            // A negative dyUnconsumed means the content could not scroll further up, so it is
            // already at its top.
            openPager();
        }
    }

    private void moveTo(int offset) {
        mChild.animate().translationY(offset).setDuration(DURATION).start();
    }

    /** 头部的高度减去收起后仍留下的标题栏高度。 */
    static int collapsible(View header) {
        // With no child, or a header that is not a ViewGroup, nothing is kept and the whole header
        // slides away.
        int keep = 0;
        if (header instanceof ViewGroup && ((ViewGroup) header).getChildCount() > 0) {
            keep = ((ViewGroup) header).getChildAt(0).getMeasuredHeight();
        }
        return header.getMeasuredHeight() - keep;
    }

    /**
     * 头部下方内容（Tab + ViewPager）的行为：排在头部下面，随头部一起位移，高度按头部收起后的剩余空间计算。
     */
    public static class ContentBehavior extends CoordinatorLayout.Behavior<View> {

        public ContentBehavior() {
        }

        public ContentBehavior(Context context, AttributeSet attrs) {
            super(context, attrs);
        }

        @Override
        public boolean layoutDependsOn(@NonNull CoordinatorLayout parent, @NonNull View child, @NonNull View dependency) {
            ViewGroup.LayoutParams lp = dependency.getLayoutParams();
            return lp instanceof CoordinatorLayout.LayoutParams
                    && ((CoordinatorLayout.LayoutParams) lp).getBehavior() instanceof WeiboHeaderPagerBehavior;
        }

        @Override
        public boolean onMeasureChild(@NonNull CoordinatorLayout parent, @NonNull View child, int parentWidthMeasureSpec,
                                      int widthUsed, int parentHeightMeasureSpec, int heightUsed) {
            View header = findHeader(parent, child);
            if (header == null) {
                return false;
            }
            // The header is measured first because the content depends on it. The height is the
            // parent's height minus the kept bar: a 1920 px parent and a 120 px bar give 1800 px,
            // which fills the screen once the header is closed.
            int height = View.MeasureSpec.getSize(parentHeightMeasureSpec) - (header.getMeasuredHeight() - collapsible(header));
            parent.onMeasureChild(child, parentWidthMeasureSpec, widthUsed,
                    View.MeasureSpec.makeMeasureSpec(Math.max(height, 0), View.MeasureSpec.EXACTLY), 0);
            return true;
        }

        @Override
        public boolean onLayoutChild(@NonNull CoordinatorLayout parent, @NonNull View child, int layoutDirection) {
            View header = findHeader(parent, child);
            if (header == null) {
                return false;
            }
            parent.onLayoutChild(child, layoutDirection);
            // Places the content's top at the header's bottom. Both carry the same translation, so
            // at -480 the content starts right under the 120 px bar.
            child.offsetTopAndBottom(header.getBottom() - child.getTop());
            // Copies the current translation so that a layout pass after a move keeps the content
            // under the header.
            child.setTranslationY(header.getTranslationY());
            return true;
        }

        @Override
        public boolean onDependentViewChanged(@NonNull CoordinatorLayout parent, @NonNull View child, @NonNull View dependency) {
            child.setTranslationY(dependency.getTranslationY());
            return true;
        }

        private View findHeader(CoordinatorLayout parent, View child) {
            // Returns the first dependency whose behavior is WeiboHeaderPagerBehavior; with none,
            // measuring and layout return false and the coordinator uses its default handling.
            for (View view : parent.getDependencies(child)) {
                if (layoutDependsOn(parent, child, view)) {
                    return view;
                }
            }
            return null;
        }
    }
}
