/*
 * ListView that builds its header and footer in code and drives both from onTouchEvent: a downward
 * move at the top grows the header through its layout height, an upward move at the end counts
 * distance for the footer, and release decides whether to start a refresh or a load.
 * mPullRefreshing and mPullLoading stay true from the listener call until stopRefresh or
 * stopLoadMore, which blocks repeat calls.
 */
package com.calverio.life.view.xlist;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

/**
 * ListView with pull-down-to-refresh (a header that grows as the list is pulled down at its top)
 * and load-more (a footer shown while setPullLoadEnable(true): a tap on it, or pulling up at the
 * end of the list, asks for more). The IXListViewListener gets onRefresh / onLoadMore; the screen
 * ends them with stopRefresh / stopLoadMore and may show the time with setRefreshTime.
 */
public class XListView extends ListView implements AbsListView.OnScrollListener {

	/**
	 * Finger movement is divided by this, so a 90px drag grows the header by 50px.
	 */
	private static final float OFFSET_RADIO = 1.8f; // pull resistance
	/**
	 * Compared after division by OFFSET_RADIO, so about 28px of upward finger travel at the end
	 * arms load-more.
	 */
	private static final int PULL_LOAD_MORE_DELTA = 50; // px pulled up to load more

	/**
	 * -1 means there is no baseline yet, so the next event sets one even if the gesture's
	 * ACTION_DOWN went elsewhere.
	 */
	private float mLastY = -1;
	private IXListViewListener mListViewListener;
	private AbsListView.OnScrollListener mScrollListener;

	// header
	private LinearLayout mHeaderView;
	private LinearLayout mHeaderContent;
	private TextView mHeaderHintView;
	private TextView mHeaderTimeView;
	/**
	 * 60dp: the header height past which a release refreshes, and the height the header rests at
	 * during a refresh.
	 */
	private int mHeaderViewHeight;
	private boolean mEnablePullRefresh = true;
	private boolean mPullRefreshing = false;

	// footer
	private TextView mFooterView;
	private boolean mEnablePullLoad;
	private boolean mPullLoading;
	private boolean mIsFooterReady = false;
	private int mTotalItemCount;
	private float mPullUpDistance = 0; // px pulled up at the end in the current gesture

	public XListView(Context context) {
		super(context);
		initWithContext(context);
	}

	public XListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initWithContext(context);
	}

	public XListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initWithContext(context);
	}

	private int dp(float v) {
		return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, v,
				getResources().getDisplayMetrics());
	}

	private void initWithContext(Context context) {
		super.setOnScrollListener(this);

		mHeaderViewHeight = dp(60);
		mHeaderView = new LinearLayout(context);
		// The header's layout height starts at 0 to hide it; bottom gravity keeps the fixed 60dp
		// content at the header's bottom edge as the height grows.
		mHeaderView.setGravity(Gravity.BOTTOM);
		mHeaderContent = new LinearLayout(context);
		mHeaderContent.setOrientation(LinearLayout.VERTICAL);
		mHeaderContent.setGravity(Gravity.CENTER);
		mHeaderHintView = new TextView(context);
		mHeaderHintView.setText("下拉刷新");
		mHeaderHintView.setTextColor(Color.GRAY);
		mHeaderTimeView = new TextView(context);
		mHeaderTimeView.setTextColor(Color.GRAY);
		mHeaderTimeView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
		mHeaderTimeView.setVisibility(View.GONE);
		mHeaderContent.addView(mHeaderHintView);
		mHeaderContent.addView(mHeaderTimeView);
		mHeaderView.addView(mHeaderContent, new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, mHeaderViewHeight));
		mHeaderView.setLayoutParams(new AbsListView.LayoutParams(
				AbsListView.LayoutParams.MATCH_PARENT, 0));
		// Not selectable, and it is item 0, so position 0 being first visible means the list is at
		// its top.
		addHeaderView(mHeaderView, null, false);

		mFooterView = new TextView(context);
		mFooterView.setGravity(Gravity.CENTER);
		mFooterView.setTextColor(Color.GRAY);
		mFooterView.setPadding(0, dp(12), 0, dp(12));
		mFooterView.setText("查看更多");
		mFooterView.setVisibility(View.GONE);
	}

	@Override
	public void setAdapter(ListAdapter adapter) {
		// The footer goes last, once.
		if (!mIsFooterReady) {
			mIsFooterReady = true;
			addFooterView(mFooterView, null, false);
		}
		super.setAdapter(adapter);
	}

	/** enable or disable pull down refresh feature. */
	public void setPullRefreshEnable(boolean enable) {
		mEnablePullRefresh = enable;
		if (!enable) {
			setHeaderHeight(0);
		}
	}

	/** enable or disable pull up load more feature. */
	public void setPullLoadEnable(boolean enable) {
		mEnablePullLoad = enable;
		if (!mEnablePullLoad) {
			mFooterView.setVisibility(View.GONE);
			mFooterView.setOnClickListener(null);
		} else {
			// Enabling clears any load still marked as running, so the footer can be tapped or
			// pulled again.
			mPullLoading = false;
			mFooterView.setVisibility(View.VISIBLE);
			mFooterView.setText("查看更多");
			mFooterView.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					startLoadMore();
				}
			});
		}
	}

	/** stop refresh, reset header view. */
	public void stopRefresh() {
		if (mPullRefreshing) {
			mPullRefreshing = false;
			mHeaderHintView.setText("下拉刷新");
			setHeaderHeight(0);
		}
	}

	/** stop load more, reset footer view. */
	public void stopLoadMore() {
		if (mPullLoading) {
			mPullLoading = false;
			mFooterView.setText("查看更多");
		}
	}

	/** set last refresh time */
	public void setRefreshTime(String time) {
		mHeaderTimeView.setText("最近更新: " + time);
		mHeaderTimeView.setVisibility(View.VISIBLE);
	}

	private int getHeaderHeight() {
		return mHeaderView.getLayoutParams().height;
	}

	private void setHeaderHeight(int height) {
		// Clamping keeps a header that is pushed back up from getting a negative height.
		if (height < 0) {
			height = 0;
		}
		AbsListView.LayoutParams lp = (AbsListView.LayoutParams) mHeaderView.getLayoutParams();
		lp.height = height;
		mHeaderView.setLayoutParams(lp);
	}

	private void updateHeaderHeight(float delta) {
		setHeaderHeight((int) delta + getHeaderHeight());
		if (mEnablePullRefresh && !mPullRefreshing) {
			mHeaderHintView.setText(getHeaderHeight() > mHeaderViewHeight ? "松开刷新数据" : "下拉刷新");
		}
		// Keeping the header pinned as the first item stops the list from scrolling away while the
		// header grows.
		setSelection(0); // scroll to top each time
	}

	private void resetHeaderHeight() {
		// While refreshing, a taller header settles to 60dp and a shorter one stays as it is;
		// otherwise the header collapses.
		if (mPullRefreshing && getHeaderHeight() > mHeaderViewHeight) {
			setHeaderHeight(mHeaderViewHeight);
		} else if (!mPullRefreshing) {
			setHeaderHeight(0);
		}
	}

	private void startLoadMore() {
		// Repeated taps or pulls do nothing until stopLoadMore or setPullLoadEnable(true) clears
		// the flag.
		if (mPullLoading) {
			return;
		}
		mPullLoading = true;
		mFooterView.setText("正在加载...");
		if (mListViewListener != null) {
			mListViewListener.onLoadMore();
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (mLastY == -1) {
			mLastY = ev.getRawY();
		}
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			mLastY = ev.getRawY();
			mPullUpDistance = 0;
			break;
		case MotionEvent.ACTION_MOVE:
			final float deltaY = ev.getRawY() - mLastY;
			mLastY = ev.getRawY();
			// The header branch also follows upward moves once the header is open, so it can
			// shrink; the pull-up branch needs the footer as the last visible item and an upward
			// move, e.g. deltaY -10 adds 10 to the distance.
			if (mEnablePullRefresh && getFirstVisiblePosition() == 0
					&& (getHeaderHeight() > 0 || deltaY > 0)) {
				// the first item is showing, header has shown or pull down.
				updateHeaderHeight(deltaY / OFFSET_RADIO);
			} else if (mEnablePullLoad && !mPullLoading
					&& getLastVisiblePosition() == mTotalItemCount - 1 && deltaY < 0) {
				mPullUpDistance -= deltaY;
				// The footer text doubles as the armed state that the release code reads.
				mFooterView.setText(mPullUpDistance > PULL_LOAD_MORE_DELTA / OFFSET_RADIO ? "松开载入更多" : "查看更多");
			}
			break;
		default:
			// Every action other than DOWN and MOVE ends here, UP and CANCEL included, resetting
			// the baseline and the pull-up distance.
			mLastY = -1; // reset
			mPullUpDistance = 0;
			if (getFirstVisiblePosition() == 0) {
				// invoke refresh
				if (mEnablePullRefresh && !mPullRefreshing && getHeaderHeight() > mHeaderViewHeight) {
					// A refresh starts only when the header was pulled past 60dp at release;
					// resetHeaderHeight then settles it.
					mPullRefreshing = true;
					mHeaderHintView.setText("正在加载...");
					if (mListViewListener != null) {
						mListViewListener.onRefresh();
					}
				}
				resetHeaderHeight();
			}
			// Load-more starts when the footer still shows the release text, which the MOVE branch
			// set once the pull-up distance passed the threshold.
			if (mEnablePullLoad && !mPullLoading && mTotalItemCount > 0
					&& getLastVisiblePosition() == mTotalItemCount - 1
					&& "松开载入更多".contentEquals(mFooterView.getText())) {
				startLoadMore();
			}
			break;
		}
		// Passing every event on keeps normal scrolling and item taps working alongside the pull
		// handling.
		return super.onTouchEvent(ev);
	}

	@Override
	public void setOnScrollListener(AbsListView.OnScrollListener l) {
		// The list stays registered as its own scroll listener through super, so the caller's
		// listener is kept here and fed from the two callbacks below.
		mScrollListener = l;
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		if (mScrollListener != null) {
			mScrollListener.onScrollStateChanged(view, scrollState);
		}
	}

	/**
	 * totalItemCount includes the header and footer, which is what the touch code compares the
	 * last visible position against.
	 */
	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		// send to user's listener
		mTotalItemCount = totalItemCount;
		if (mScrollListener != null) {
			mScrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
		}
	}

	public void setXListViewListener(IXListViewListener l) {
		mListViewListener = l;
	}

	/** implements this interface to get refresh/load more event. */
	public interface IXListViewListener {
		public void onRefresh();

		public void onLoadMore();
	}
}
