// Stand-in for the LRecyclerView library (com.github.jdsjlzx), which Maven Central does not serve.
// Only what the project calls; written from the callers.
// Wraps the project's adapter and puts around it: the refresh header of the LRecyclerView,
// the header views added by the project, the project's rows, and the load-more footer.
package com.github.jdsjlzx.recyclerview;

import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.github.jdsjlzx.interfaces.OnItemClickListener;

import java.util.ArrayList;
import java.util.List;

public class LRecyclerViewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    static final int TYPE_REFRESH_HEADER = -10001;
    static final int TYPE_LOAD_FOOTER = -10002;
    static final int TYPE_HEADER_BASE = -20000;
    static final int TYPE_FOOTER_BASE = -30000;

    /** Columns a row takes in a grid (position: the row among the project's rows). */
    public interface SpanSizeLookup {
        int getSpanSize(GridLayoutManager gridLayoutManager, int position);
    }

    private final RecyclerView.Adapter innerAdapter;
    private final List<View> headerViews = new ArrayList<>();
    private final List<View> footerViews = new ArrayList<>();
    private SpanSizeLookup spanSizeLookup;
    private View refreshHeader;
    private View loadMoreFooter;
    private OnItemClickListener onItemClickListener;

    RecyclerView.Adapter getInnerAdapter() {
        return innerAdapter;
    }

    public LRecyclerViewAdapter(RecyclerView.Adapter innerAdapter) {
        this.innerAdapter = innerAdapter;
    }

    /** Passes the inner adapter's changes on while this adapter is attached (callers may still set stable ids before). */
    private final RecyclerView.AdapterDataObserver innerObserver = new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                notifyDataSetChanged();
            }

            @Override
            public void onItemRangeChanged(int positionStart, int itemCount) {
                notifyItemRangeChanged(positionStart + getRowOffset(), itemCount);
            }

            @Override
            public void onItemRangeChanged(int positionStart, int itemCount, Object payload) {
                notifyItemRangeChanged(positionStart + getRowOffset(), itemCount, payload);
            }

            @Override
            public void onItemRangeInserted(int positionStart, int itemCount) {
                notifyItemRangeInserted(positionStart + getRowOffset(), itemCount);
            }

            @Override
            public void onItemRangeRemoved(int positionStart, int itemCount) {
                notifyItemRangeRemoved(positionStart + getRowOffset(), itemCount);
            }

            @Override
            public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
                notifyDataSetChanged();
            }
    };

    /** Set by LRecyclerView.setAdapter. */
    void setRefreshHeader(View view) {
        refreshHeader = view;
        notifyDataSetChanged();
    }

    /** Set by LRecyclerView.setAdapter (null when load-more is off). */
    void setLoadMoreFooter(View view) {
        loadMoreFooter = view;
        notifyDataSetChanged();
    }

    public void addHeaderView(View view) {
        headerViews.add(view);
        notifyDataSetChanged();
    }

    /** Removes the header views added with addHeaderView. */
    public void removeHeaderView() {
        if (headerViews.isEmpty()) {
            return;
        }
        headerViews.clear();
        notifyDataSetChanged();
    }

    /** A row after the project's rows (before the load-more footer). */
    public void addFooterView(View view) {
        footerViews.add(view);
        notifyDataSetChanged();
    }

    public void setSpanSizeLookup(SpanSizeLookup lookup) {
        spanSizeLookup = lookup;
    }

    public int getHeaderViewsCount() {
        return headerViews.size();
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        onItemClickListener = listener;
    }

    private int getRowOffset() {
        return (refreshHeader != null ? 1 : 0) + headerViews.size();
    }

    private boolean isOwnType(int viewType) {
        return viewType == TYPE_REFRESH_HEADER || viewType == TYPE_LOAD_FOOTER
                || (viewType <= TYPE_HEADER_BASE && viewType > TYPE_HEADER_BASE - 1000)
                || (viewType <= TYPE_FOOTER_BASE && viewType > TYPE_FOOTER_BASE - 1000);
    }

    /** True for the refresh header, header views and the load-more footer. */
    private boolean isFullRow(int position) {
        return isOwnType(getItemViewType(position));
    }

    @Override
    public int getItemCount() {
        return getRowOffset() + innerAdapter.getItemCount() + footerViews.size() + (loadMoreFooter != null ? 1 : 0);
    }

    @Override
    public int getItemViewType(int position) {
        if (refreshHeader != null) {
            if (position == 0) {
                return TYPE_REFRESH_HEADER;
            }
            position--;
        }
        if (position < headerViews.size()) {
            return TYPE_HEADER_BASE - position;
        }
        position -= headerViews.size();
        if (position < innerAdapter.getItemCount()) {
            return innerAdapter.getItemViewType(position);
        }
        position -= innerAdapter.getItemCount();
        if (position < footerViews.size()) {
            return TYPE_FOOTER_BASE - position;
        }
        return TYPE_LOAD_FOOTER;
    }

    @Override
    public long getItemId(int position) {
        int row = position - getRowOffset();
        if (row >= 0 && row < innerAdapter.getItemCount()) {
            return innerAdapter.getItemId(row);
        }
        // the header/footer rows keep one id whatever the rows between them (stable ids)
        return Long.MIN_VALUE - getItemViewType(position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View own = null;
        if (viewType == TYPE_REFRESH_HEADER) {
            own = refreshHeader;
        } else if (viewType == TYPE_LOAD_FOOTER) {
            own = loadMoreFooter;
        } else if (viewType <= TYPE_FOOTER_BASE) {
            own = footerViews.get(TYPE_FOOTER_BASE - viewType);
        } else if (isOwnType(viewType)) {
            own = headerViews.get(TYPE_HEADER_BASE - viewType);
        }
        if (own != null) {
            if (own.getParent() instanceof ViewGroup) {
                ((ViewGroup) own.getParent()).removeView(own);
            }
            RecyclerView.LayoutManager manager = ((RecyclerView) parent).getLayoutManager();
            if (manager instanceof StaggeredGridLayoutManager) {
                StaggeredGridLayoutManager.LayoutParams lp = new StaggeredGridLayoutManager.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, own.getLayoutParams() != null
                        ? own.getLayoutParams().height : ViewGroup.LayoutParams.WRAP_CONTENT);
                lp.setFullSpan(true);
                own.setLayoutParams(lp);
            } else if (own.getLayoutParams() == null) {
                own.setLayoutParams(new RecyclerView.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            }
            return new RecyclerView.ViewHolder(own) {
            };
        }
        return innerAdapter.onCreateViewHolder(parent, viewType);
    }

    @Override
    @SuppressWarnings("unchecked")
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
        if (isOwnType(holder.getItemViewType())) {
            return;
        }
        innerAdapter.onBindViewHolder(holder, position - getRowOffset());
        if (onItemClickListener != null) {
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int row = holder.getAdapterPosition() - getRowOffset();
                    if (row >= 0 && onItemClickListener != null) {
                        onItemClickListener.onItemClick(v, row);
                    }
                }
            });
        }
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        innerAdapter.registerAdapterDataObserver(innerObserver);
        innerAdapter.onAttachedToRecyclerView(recyclerView);
        RecyclerView.LayoutManager manager = recyclerView.getLayoutManager();
        if (manager instanceof GridLayoutManager) {
            final GridLayoutManager grid = (GridLayoutManager) manager;
            final GridLayoutManager.SpanSizeLookup old = grid.getSpanSizeLookup();
            grid.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    if (isFullRow(position)) {
                        return grid.getSpanCount();
                    }
                    if (spanSizeLookup != null) {
                        return spanSizeLookup.getSpanSize(grid, position - getRowOffset());
                    }
                    return old != null ? old.getSpanSize(position - getRowOffset()) : 1;
                }
            });
        }
    }

    @Override
    public void onDetachedFromRecyclerView(RecyclerView recyclerView) {
        super.onDetachedFromRecyclerView(recyclerView);
        innerAdapter.unregisterAdapterDataObserver(innerObserver);
        innerAdapter.onDetachedFromRecyclerView(recyclerView);
    }

    @Override
    @SuppressWarnings("unchecked")
    public void onViewAttachedToWindow(RecyclerView.ViewHolder holder) {
        super.onViewAttachedToWindow(holder);
        if (isOwnType(holder.getItemViewType())) {
            ViewGroup.LayoutParams lp = holder.itemView.getLayoutParams();
            if (lp instanceof StaggeredGridLayoutManager.LayoutParams) {
                ((StaggeredGridLayoutManager.LayoutParams) lp).setFullSpan(true);
            }
        } else {
            innerAdapter.onViewAttachedToWindow(holder);
        }
    }

    @Override
    @SuppressWarnings("unchecked")
    public void onViewDetachedFromWindow(RecyclerView.ViewHolder holder) {
        super.onViewDetachedFromWindow(holder);
        if (!isOwnType(holder.getItemViewType())) {
            innerAdapter.onViewDetachedFromWindow(holder);
        }
    }

    @Override
    @SuppressWarnings("unchecked")
    public void onViewRecycled(RecyclerView.ViewHolder holder) {
        super.onViewRecycled(holder);
        if (!isOwnType(holder.getItemViewType())) {
            innerAdapter.onViewRecycled(holder);
        }
    }
}
