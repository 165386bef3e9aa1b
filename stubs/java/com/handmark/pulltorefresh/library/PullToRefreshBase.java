// Stand-in for Android-PullToRefresh (com.handmark.pulltorefresh.library, a fork with
// PullToRefreshListView2 / PullToRefreshStaggeredGridView), which Maven Central does not serve.
// Only what the project calls; written from the callers.
// A vertical layout: a text header, the wrapped view (getRefreshableView) in a frame, a text
// footer. Pulling down at the top (or up at the bottom) past a threshold starts a refresh and
// calls the listener; onRefreshComplete hides the header/footer again.
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

public abstract class PullToRefreshBase<T extends View> extends LinearLayout {

    public enum Mode {
        PULL_FROM_START, PULL_FROM_END, BOTH,
        /** No pull gesture; only setRefreshing() shows the header. */
        MANUAL_REFRESH_ONLY;

        boolean showHeader() {
            return this == PULL_FROM_START || this == BOTH;
        }

        boolean showFooter() {
            return this == PULL_FROM_END || this == BOTH;
        }
    }

    /** Called for a pull from either end (see isHeaderShown). */
    public interface OnRefreshListener<V extends View> {
        void onRefresh(PullToRefreshBase<V> refreshView);
    }

    public interface OnRefreshListener2<V extends View> {
        void onPullDownToRefresh(PullToRefreshBase<V> refreshView);

        void onPullUpToRefresh(PullToRefreshBase<V> refreshView);
    }

    public interface OnLastItemVisibleListener {
        void onLastItemVisible();
    }

    T mRefreshableView;
    private final FrameLayout contentWrapper;
    private final TextView[] header = new TextView[2];
    private final TextView[] footer = new TextView[2];
    private final LinearLayout headerLayout;
    private final LinearLayout footerLayout;
    private final boolean built;
    private final int touchSlop;
    private final int refreshHeight;

    private Mode mode = Mode.PULL_FROM_START;
    private OnRefreshListener<T> onRefreshListener;
    private OnRefreshListener2<T> onRefreshListener2;
    private boolean refreshing;
    private boolean fromStart = true;
    private boolean beingDragged;
    private float initX, initY;

    public PullToRefreshBase(Context context) {
        this(context, null);
    }

    public PullToRefreshBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setPadding(0, 0, 0, 0); // the padding given in the layout goes to the wrapped view
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        refreshHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 60,
                getResources().getDisplayMetrics());

        headerLayout = makeLoadingLayout(context, header);
        super.addView(headerLayout, -1, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0));

        mRefreshableView = createRefreshableView(context, attrs);
        mRefreshableView.setVisibility(View.VISIBLE);
        contentWrapper = new FrameLayout(context);
        contentWrapper.addView(mRefreshableView, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        super.addView(contentWrapper, -1, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f));

        footerLayout = makeLoadingLayout(context, footer);
        super.addView(footerLayout, -1, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0));
        built = true;
    }

    private static LinearLayout makeLoadingLayout(Context context, TextView[] texts) {
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(VERTICAL);
        layout.setGravity(Gravity.CENTER);
        for (int i = 0; i < texts.length; i++) {
            texts[i] = new TextView(context);
            texts[i].setGravity(Gravity.CENTER);
            texts[i].setTextSize(TypedValue.COMPLEX_UNIT_SP, i == 0 ? 14 : 12);
            layout.addView(texts[i]);
        }
        return layout;
    }

    /** Creates the wrapped view; attrs are those of this view in the layout. */
    protected abstract T createRefreshableView(Context context, AttributeSet attrs);

    protected abstract boolean isReadyForPullStart();

    protected abstract boolean isReadyForPullEnd();

    /** Children written inside this view in a layout go into the wrapped view. */
    @Override
    public void addView(View child, int index, ViewGroup.LayoutParams params) {
        if (built && mRefreshableView instanceof ViewGroup) {
            ((ViewGroup) mRefreshableView).addView(child, index, params);
        } else {
            super.addView(child, index, params);
        }
    }

    /** The frame holding the wrapped view (an empty view is put there too). */
    FrameLayout getRefreshableViewWrapper() {
        return contentWrapper;
    }

    public final T getRefreshableView() {
        return mRefreshableView;
    }

    public final void setMode(Mode mode) {
        this.mode = mode;
    }

    public final ILoadingLayout getLoadingLayoutProxy() {
        return new ILoadingLayout() {
            @Override
            public void setLastUpdatedLabel(CharSequence label) {
                header[1].setText(label);
                footer[1].setText(label);
            }
        };
    }

    public final void setOnRefreshListener(OnRefreshListener<T> listener) {
        onRefreshListener = listener;
        onRefreshListener2 = null;
    }

    public final void setOnRefreshListener(OnRefreshListener2<T> listener) {
        onRefreshListener2 = listener;
        onRefreshListener = null;
    }

    /** True when the current refresh came from the top (the header). */
    public final boolean isHeaderShown() {
        return fromStart && headerLayout.getLayoutParams().height > 0;
    }

    /** Shows the header and calls the listener, as a pull down would. */
    public final void setRefreshing() {
        setRefreshing(true);
    }

    public final void setRefreshing(boolean doScroll) {
        if (!refreshing) {
            startRefresh(true);
        }
    }

    /** The fork's pull started in code: as setRefreshing(). */
    public final void smoothScrollPull() {
        setRefreshing();
    }

    public final void onRefreshComplete() {
        if (refreshing) {
            refreshing = false;
            setPullHeight(headerLayout, 0);
            setPullHeight(footerLayout, 0);
        }
    }

    private void startRefresh(boolean start) {
        refreshing = true;
        fromStart = start;
        if (start) {
            header[0].setText("正在刷新...");
            setPullHeight(headerLayout, refreshHeight);
            setPullHeight(footerLayout, 0);
        } else {
            footer[0].setText("正在加载...");
            setPullHeight(footerLayout, refreshHeight);
            setPullHeight(headerLayout, 0);
        }
        if (onRefreshListener != null) {
            onRefreshListener.onRefresh(this);
        } else if (onRefreshListener2 != null) {
            if (start) {
                onRefreshListener2.onPullDownToRefresh(this);
            } else {
                onRefreshListener2.onPullUpToRefresh(this);
            }
        }
    }

    private static void setPullHeight(View v, int height) {
        ViewGroup.LayoutParams lp = v.getLayoutParams();
        lp.height = Math.max(0, height);
        v.setLayoutParams(lp);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (refreshing || !isEnabled()) {
            return false;
        }
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                initX = ev.getX();
                initY = ev.getY();
                beingDragged = false;
                break;
            case MotionEvent.ACTION_MOVE:
                float dy = ev.getY() - initY;
                float dx = ev.getX() - initX;
                if (!beingDragged && Math.abs(dy) > touchSlop && Math.abs(dy) > Math.abs(dx)) {
                    if (dy > 0 && mode.showHeader() && isReadyForPullStart()) {
                        beingDragged = true;
                        fromStart = true;
                        initY = ev.getY();
                    } else if (dy < 0 && mode.showFooter() && isReadyForPullEnd()) {
                        beingDragged = true;
                        fromStart = false;
                        initY = ev.getY();
                    }
                }
                break;
            default:
                beingDragged = false;
                break;
        }
        return beingDragged;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (refreshing || !isEnabled()) {
            return false;
        }
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                initX = ev.getX();
                initY = ev.getY();
                return (mode.showHeader() && isReadyForPullStart()) || (mode.showFooter() && isReadyForPullEnd());
            case MotionEvent.ACTION_MOVE:
                if (!beingDragged) {
                    onInterceptTouchEvent(ev);
                }
                if (beingDragged) {
                    int pulled = (int) ((ev.getY() - initY) / 2);
                    if (fromStart) {
                        setPullHeight(headerLayout, pulled);
                        header[0].setText(pulled > refreshHeight ? "松开刷新" : "下拉刷新");
                    } else {
                        setPullHeight(footerLayout, -pulled);
                        footer[0].setText(-pulled > refreshHeight ? "松开加载" : "上拉加载");
                    }
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (beingDragged) {
                    beingDragged = false;
                    View pulledView = fromStart ? headerLayout : footerLayout;
                    if (pulledView.getLayoutParams().height > refreshHeight) {
                        startRefresh(fromStart);
                    } else {
                        setPullHeight(pulledView, 0);
                    }
                    return true;
                }
                return false;
            default:
                return false;
        }
    }
}
