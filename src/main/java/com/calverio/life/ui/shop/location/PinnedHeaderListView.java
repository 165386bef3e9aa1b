/*
 * Draws one extra header view over the top of the list, outside its normal rows. onMeasure and
 * onLayout size and place the header. configureHeaderView asks the adapter which of three states
 * applies to a row and moves the header to match. dispatchDraw then paints it above the rows. The
 * header and the adapter must both be set, or configureHeaderView returns at once.
 * mHeaderViewVisible carries the last state chosen by configureHeaderView over to dispatchDraw.
 */
package com.calverio.life.ui.shop.location;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ListView;

/**
 * ListView that keeps the title of the current section pinned at its top. Written from CityAdapter,
 * its adapter: the adapter tells per row whether the header is hidden (0), shown (1) or being pushed
 * up by the next section (2), and fills the header's texts; CityAdapter.onScroll calls
 * configureHeaderView with the first visible row.
 */
public class PinnedHeaderListView extends ListView {

	public interface PinnedHeaderAdapter {
		int PINNED_HEADER_GONE = 0;
		int PINNED_HEADER_VISIBLE = 1;
		int PINNED_HEADER_PUSHED_UP = 2;

		int getPinnedHeaderState(int position);

		void configurePinnedHeader(View header, int position, int alpha);
	}

	private static final int MAX_ALPHA = 255;

	private PinnedHeaderAdapter mAdapter;
	private View mHeaderView;
	private boolean mHeaderViewVisible;
	private int mHeaderViewWidth;
	private int mHeaderViewHeight;

	public PinnedHeaderListView(Context context) {
		super(context);
	}

	public PinnedHeaderListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public PinnedHeaderListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public void setPinnedHeaderView(View view) {
		mHeaderView = view;
		if (mHeaderView != null) {
			setFadingEdgeLength(0);
		}
		requestLayout();
	}

	@Override
	public void setAdapter(android.widget.ListAdapter adapter) {
		super.setAdapter(adapter);
		// Setting an adapter that does not implement PinnedHeaderAdapter clears mAdapter, so
		// configureHeaderView no longer changes the header.
		mAdapter = adapter instanceof PinnedHeaderAdapter ? (PinnedHeaderAdapter) adapter : null;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		if (mHeaderView != null) {
			// The header is not a child row of the list, so it is measured here with the list's
			// own specs, and its size is kept for the later layout calls.
			measureChild(mHeaderView, widthMeasureSpec, heightMeasureSpec);
			mHeaderViewWidth = mHeaderView.getMeasuredWidth();
			mHeaderViewHeight = mHeaderView.getMeasuredHeight();
		}
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		super.onLayout(changed, left, top, right, bottom);
		if (mHeaderView != null) {
			mHeaderView.layout(0, 0, mHeaderViewWidth, mHeaderViewHeight);
			// Re-runs the state check for the first visible row, so that after any relayout the
			// header matches the current scroll position.
			configureHeaderView(getFirstVisiblePosition());
		}
	}

	public void configureHeaderView(int position) {
		if (mHeaderView == null || mAdapter == null) {
			return;
		}
		switch (mAdapter.getPinnedHeaderState(position)) {
			case PinnedHeaderAdapter.PINNED_HEADER_GONE:
				mHeaderViewVisible = false;
				break;
			case PinnedHeaderAdapter.PINNED_HEADER_VISIBLE:
				mAdapter.configurePinnedHeader(mHeaderView, position, MAX_ALPHA);
				// Lays the header out again only when an earlier pushed-up state moved it off y =
				// 0.
				if (mHeaderView.getTop() != 0) {
					mHeaderView.layout(0, 0, mHeaderViewWidth, mHeaderViewHeight);
				}
				mHeaderViewVisible = true;
				break;
			case PinnedHeaderAdapter.PINNED_HEADER_PUSHED_UP:
				View firstView = getChildAt(0);
				// With no rows there is nothing to measure against, so the header keeps its last
				// position and visibility.
				if (firstView == null) {
					break;
				}
				int bottom = firstView.getBottom();
				// Once the first row's bottom rises above the header height, the header moves up
				// by the difference. With a 40 px header and a bottom of 25, y = -15. With a
				// bottom of 40 or more, y stays 0.
				int y = bottom < mHeaderViewHeight ? bottom - mHeaderViewHeight : 0;
				mAdapter.configurePinnedHeader(mHeaderView, position, MAX_ALPHA);
				if (mHeaderView.getTop() != y) {
					mHeaderView.layout(0, y, mHeaderViewWidth, mHeaderViewHeight + y);
				}
				mHeaderViewVisible = true;
				break;
			default:
				break;
		}
	}

	@Override
	protected void dispatchDraw(android.graphics.Canvas canvas) {
		super.dispatchDraw(canvas);
		if (mHeaderViewVisible) {
			// Drawn after the rows so it covers them.
			drawChild(canvas, mHeaderView, getDrawingTime());
		}
	}
}
