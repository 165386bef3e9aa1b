// Stand-in for the LRecyclerView library (com.github.jdsjlzx), which Maven Central does not serve.
// Only what the project calls; written from the callers.
// A RecyclerView with pull-down refresh (a text header that grows while pulled) and load-more
// (a text footer shown when the last row is reached). Its adapter is an LRecyclerViewAdapter.
package com.github.jdsjlzx.recyclerview;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.github.jdsjlzx.interfaces.OnLoadMoreListener;
import com.github.jdsjlzx.interfaces.OnRefreshListener;

public class LRecyclerView extends RecyclerView {

    private View emptyView;
    private boolean noMore;

    /** Scroll callbacks (setLScrollListener). */
    public interface LScrollListener {
        void onScrollUp();

        void onScrollDown();

        void onScrolled(int distanceX, int distanceY);

        void onScrollStateChanged(int state);
    }

    private final TextView refreshHeader;
    private final TextView loadMoreFooter;
    private final int refreshHeight;

    private OnRefreshListener refreshListener;
    private OnLoadMoreListener loadMoreListener;
    private LScrollListener scrollListener;
    private LRecyclerViewAdapter wrapAdapter;

    private boolean pullRefreshEnabled = true;
    private boolean loadMoreEnabled = true;
    private boolean refreshing;
    private boolean loadingMore;
    private int progressStyle = ProgressStyle.BallSpinFadeLoader;
    private float lastY = -1;

    public LRecyclerView(Context context) {
        this(context, null);
    }

    public LRecyclerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        refreshHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 50,
                getResources().getDisplayMetrics());
        refreshHeader = new TextView(context);
        refreshHeader.setGravity(Gravity.CENTER);
        refreshHeader.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0));
        loadMoreFooter = new TextView(context);
        loadMoreFooter.setGravity(Gravity.CENTER);
        loadMoreFooter.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, refreshHeight));
        loadMoreFooter.setText("上拉加载更多");
    }

    @Override
    public void setAdapter(Adapter adapter) {
        if (adapter instanceof LRecyclerViewAdapter) {
            wrapAdapter = (LRecyclerViewAdapter) adapter;
            wrapAdapter.setRefreshHeader(refreshHeader);
            wrapAdapter.setLoadMoreFooter(loadMoreEnabled ? loadMoreFooter : null);
        }
        super.setAdapter(adapter);
    }

    /** Shown instead of the list while the adapter has no items. */
    public void setEmptyView(View emptyView) {
        this.emptyView = emptyView;
        // Only an adapter that is already set gets this observer, so calling this before
        // setAdapter checks emptiness just once; the library registers its observer when the
        // adapter is set.
        Adapter adapter = getAdapter();
        if (adapter != null) {
            adapter.registerAdapterDataObserver(new AdapterDataObserver() {
                @Override
                public void onChanged() {
                    showEmptyView();
                }
            });
        }
        showEmptyView();
    }

    private void showEmptyView() {
        Adapter adapter = getAdapter();
        boolean empty = adapter == null || (adapter instanceof LRecyclerViewAdapter
                ? ((LRecyclerViewAdapter) adapter).getInnerAdapter().getItemCount() == 0 : adapter.getItemCount() == 0);
        emptyView.setVisibility(empty ? VISIBLE : GONE);
        setVisibility(empty ? GONE : VISIBLE);
    }

    public void setPullRefreshEnabled(boolean enabled) {
        pullRefreshEnabled = enabled;
    }

    public void setLoadMoreEnabled(boolean enabled) {
        loadMoreEnabled = enabled;
        if (wrapAdapter != null) {
            wrapAdapter.setLoadMoreFooter(enabled ? loadMoreFooter : null);
        }
    }

    /** The style of the load-more indicator; this stand-in shows text only, so it is kept only. */
    public void setLoadingMoreProgressStyle(int style) {
        progressStyle = style;
    }

    /** Colours (resource ids) of the load-more footer: indicator, hint text, background. */
    public void setFooterViewColor(int indicatorColor, int hintColor, int backgroundColor) {
        // indicatorColor is not used here because this footer shows text only; the library also
        // tints its load-more indicator with it.
        loadMoreFooter.setTextColor(ContextCompat.getColor(getContext(), hintColor));
        loadMoreFooter.setBackgroundColor(ContextCompat.getColor(getContext(), backgroundColor));
    }

    public void setOnRefreshListener(OnRefreshListener listener) {
        refreshListener = listener;
    }

    public void setOnLoadMoreListener(OnLoadMoreListener listener) {
        loadMoreListener = listener;
    }

    public void setLScrollListener(LScrollListener listener) {
        scrollListener = listener;
    }

    /** Shows the refresh header and calls OnRefreshListener.onRefresh (as a pull-down would). */
    public void refresh() {
        if (refreshing || refreshListener == null) {
            return;
        }
        scrollToPosition(0);
        startRefresh();
    }

    /**
     * Ends the refresh or the load-more in progress. pageSize is the caller's page size; the
     * stand-in only ends the indicators.
     */
    public void refreshComplete(int pageSize) {
        if (refreshing) {
            refreshing = false;
            setHeaderHeight(0);
            refreshHeader.setText("");
        }
        if (loadingMore) {
            loadingMore = false;
            loadMoreFooter.setText("上拉加载更多");
        }
    }

    /** True: no more pages; load-more stops (and the footer says so) until a refresh. */
    public void setNoMore(boolean noMore) {
        this.noMore = noMore;
        loadingMore = false;
        loadMoreFooter.setText(noMore ? "没有更多了" : "上拉加载更多");
    }

    private void startRefresh() {
        noMore = false;
        refreshing = true;
        setHeaderHeight(refreshHeight);
        refreshHeader.setText("正在刷新...");
        refreshListener.onRefresh();
    }

    private void setHeaderHeight(int height) {
        ViewGroup.LayoutParams lp = refreshHeader.getLayoutParams();
        lp.height = Math.max(0, height);
        refreshHeader.setLayoutParams(lp);
    }

    private boolean isHeaderOnTop() {
        // The header is row 0: laid out at the top edge only when the list is scrolled to the top.
        return refreshHeader.getParent() == this && refreshHeader.getTop() >= 0;
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        if (lastY == -1) {
            lastY = e.getRawY();
        }
        switch (e.getAction()) {
            case MotionEvent.ACTION_DOWN:
                lastY = e.getRawY();
                break;
            case MotionEvent.ACTION_MOVE:
                float dy = e.getRawY() - lastY;
                lastY = e.getRawY();
                if (pullRefreshEnabled && !refreshing && refreshListener != null && isHeaderOnTop()) {
                    int height = refreshHeader.getLayoutParams().height;
                    if (dy > 0 || height > 0) {
                        setHeaderHeight(height + (int) (dy / 2));
                        refreshHeader.setText(refreshHeader.getLayoutParams().height > refreshHeight
                                ? "松开刷新" : "下拉刷新");
                        if (refreshHeader.getLayoutParams().height > 0) {
                            return false;
                        }
                    }
                }
                break;
            default:
                lastY = -1;
                if (!refreshing && refreshHeader.getLayoutParams().height > 0) {
                    if (pullRefreshEnabled && refreshListener != null
                            && refreshHeader.getLayoutParams().height > refreshHeight) {
                        startRefresh();
                    } else {
                        setHeaderHeight(0);
                        refreshHeader.setText("");
                    }
                }
                break;
        }
        return super.onTouchEvent(e);
    }

    @Override
    public void onScrolled(int dx, int dy) {
        super.onScrolled(dx, dy);
        if (scrollListener != null) {
            if (dy > 0) {
                scrollListener.onScrollUp();
            } else if (dy < 0) {
                scrollListener.onScrollDown();
            }
            scrollListener.onScrolled(dx, dy);
        }
    }

    @Override
    public void onScrollStateChanged(int state) {
        super.onScrollStateChanged(state);
        if (scrollListener != null) {
            scrollListener.onScrollStateChanged(state);
        }
        if (state != SCROLL_STATE_IDLE || !loadMoreEnabled || noMore || loadMoreListener == null
                || refreshing || loadingMore || wrapAdapter == null) {
            return;
        }
        LayoutManager manager = getLayoutManager();
        int last = -1;
        if (manager instanceof LinearLayoutManager) { // GridLayoutManager too
            last = ((LinearLayoutManager) manager).findLastVisibleItemPosition();
        } else if (manager instanceof StaggeredGridLayoutManager) {
            int[] into = ((StaggeredGridLayoutManager) manager).findLastVisibleItemPositions(null);
            for (int p : into) {
                last = Math.max(last, p);
            }
        }
        int rows = wrapAdapter.getItemCount();
        if (manager != null && manager.getChildCount() > 0 && last >= rows - 1) {
            loadingMore = true;
            loadMoreFooter.setText("正在加载...");
            loadMoreListener.onLoadMore();
        }
    }
}
