/*
 * Adds full-width header rows above a GridView. addHeaderView wraps each header in a
 * FullWidthFixedViewLayout and records it. setAdapter then wraps the given adapter in
 * HeaderViewGridAdapter, which reserves numColumns positions per header and shifts the adapter's
 * positions after them. The first of those positions holds the header and the rest hold invisible
 * placeholders. onMeasure pushes the grid's column count into the wrapper after every measure, so
 * this mapping follows column changes.
 */
package com.calverio.life.view;

import android.content.Context;
import android.database.DataSetObservable;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.WrapperListAdapter;

import java.util.ArrayList;

/**
 * GridView with header views that span the full width above the grid (addHeaderView before
 * setAdapter). Each header takes one row; the other cells of its row are empty placeholders.
 * Item ids and items of the grid cells are those of the wrapped adapter, so onItemClick's id is
 * the adapter's own id for its position; header cells have id -1.
 */
public class HeaderGridView extends GridView {

	private static class FixedViewInfo {
		public View view;
		public ViewGroup viewContainer;
		/**
		 * Returned by getItem for the header's position; isSelectable decides isEnabled for that
		 * position.
		 */
		public Object data;
		public boolean isSelectable;
	}

	/**
	 * Shared by reference with the wrapper adapter, so headers added later appear after a
	 * notifyDataSetChanged.
	 */
	private ArrayList<FixedViewInfo> mHeaderViewInfos = new ArrayList<FixedViewInfo>();

	public HeaderGridView(Context context) {
		super(context);
		// Calls super directly, because this class's setClipChildren discards its argument; a
		// header container wider than one cell must draw across its whole row.
		super.setClipChildren(false);
	}

	public HeaderGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
		super.setClipChildren(false);
	}

	public HeaderGridView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		super.setClipChildren(false);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		ListAdapter adapter = getAdapter();
		// The column count is known only after GridView has measured. setNumColumns notifies only
		// when the count changes, so this does not loop.
		if (adapter instanceof HeaderViewGridAdapter) {
			((HeaderViewGridAdapter) adapter).setNumColumns(getNumColumns());
		}
	}

	@Override
	public void setClipChildren(boolean clipChildren) {
		// Ignored: the headers are wider than a cell and must not be clipped.
	}

	/** Adds a full-width view at the top of the grid. Call it before setAdapter. */
	public void addHeaderView(View v) {
		addHeaderView(v, null, true);
	}

	public void addHeaderView(View v, Object data, boolean isSelectable) {
		ListAdapter adapter = getAdapter();
		// An adapter that is not the wrapper has no header positions, hence the exception.
		if (adapter != null && !(adapter instanceof HeaderViewGridAdapter)) {
			throw new IllegalStateException(
					"Cannot add header view to grid -- setAdapter has already been called.");
		}
		FixedViewInfo info = new FixedViewInfo();
		FrameLayout fl = new FullWidthFixedViewLayout(getContext());
		fl.addView(v);
		info.view = v;
		info.viewContainer = fl;
		info.data = data;
		info.isSelectable = isSelectable;
		mHeaderViewInfos.add(info);
		// With the wrapper installed, the shared list already holds the new header; notifying
		// makes the grid re-read the count.
		if (adapter != null) {
			((HeaderViewGridAdapter) adapter).notifyDataSetChanged();
		}
	}

	public int getHeaderViewCount() {
		return mHeaderViewInfos.size();
	}

	@Override
	public void setAdapter(ListAdapter adapter) {
		if (mHeaderViewInfos.size() > 0) {
			HeaderViewGridAdapter hadapter = new HeaderViewGridAdapter(mHeaderViewInfos, adapter);
			int numColumns = getNumColumns();
			// Only counts above 1 are passed, since setNumColumns rejects values below 1. Until
			// then the wrapper assumes one column, and onMeasure corrects it.
			if (numColumns > 1) {
				hadapter.setNumColumns(numColumns);
			}
			super.setAdapter(hadapter);
		} else {
			// Without headers the adapter is set unwrapped, and any later addHeaderView throws.
			super.setAdapter(adapter);
		}
	}

	/** Holds a header and measures it as wide as the grid's content area. */
	private class FullWidthFixedViewLayout extends FrameLayout {
		public FullWidthFixedViewLayout(Context context) {
			super(context);
		}

		@Override
		protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
			// Example: a grid 1080px wide with 20px padding on each side measures the header
			// 1040px wide, keeping the mode of the incoming spec.
			int targetWidth = HeaderGridView.this.getMeasuredWidth()
					- HeaderGridView.this.getPaddingLeft()
					- HeaderGridView.this.getPaddingRight();
			widthMeasureSpec = MeasureSpec.makeMeasureSpec(targetWidth,
					MeasureSpec.getMode(widthMeasureSpec));
			super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		}
	}

	/** The wrapped adapter, after numColumns cells per header. */
	private static class HeaderViewGridAdapter implements WrapperListAdapter, Filterable {

		private final DataSetObservable mDataSetObservable = new DataSetObservable();
		private final ListAdapter mAdapter;
		private int mNumColumns = 1;
		ArrayList<FixedViewInfo> mHeaderViewInfos;
		boolean mAreAllFixedViewsSelectable;
		private final boolean mIsFilterable;

		public HeaderViewGridAdapter(ArrayList<FixedViewInfo> headerViewInfos, ListAdapter adapter) {
			mAdapter = adapter;
			mIsFilterable = adapter instanceof Filterable;
			if (headerViewInfos == null) {
				throw new IllegalArgumentException("headerViewInfos cannot be null");
			}
			mHeaderViewInfos = headerViewInfos;
			mAreAllFixedViewsSelectable = areAllListInfosSelectable(mHeaderViewInfos);
		}

		public int getHeadersCount() {
			return mHeaderViewInfos.size();
		}

		@Override
		public boolean isEmpty() {
			// Empty only when there are neither headers nor adapter items.
			return (mAdapter == null || mAdapter.isEmpty()) && getHeadersCount() == 0;
		}

		public void setNumColumns(int numColumns) {
			if (numColumns < 1) {
				throw new IllegalArgumentException("Number of columns must be 1 or more");
			}
			if (mNumColumns != numColumns) {
				mNumColumns = numColumns;
				notifyDataSetChanged();
			}
		}

		private boolean areAllListInfosSelectable(ArrayList<FixedViewInfo> infos) {
			if (infos != null) {
				for (FixedViewInfo info : infos) {
					if (!info.isSelectable) {
						return false;
					}
				}
			}
			return true;
		}

		@Override
		public int getCount() {
			if (mAdapter != null) {
				// Example: 2 headers, 3 columns and 10 items give 16 positions. Positions 0 and 3
				// hold the headers, 1, 2, 4 and 5 are placeholders, and 6 to 15 are the adapter's
				// 0 to 9.
				return getHeadersCount() * mNumColumns + mAdapter.getCount();
			} else {
				return getHeadersCount() * mNumColumns;
			}
		}

		@Override
		public boolean areAllItemsEnabled() {
			if (mAdapter != null) {
				return mAreAllFixedViewsSelectable && mAdapter.areAllItemsEnabled();
			} else {
				return true;
			}
		}

		@Override
		public boolean isEnabled(int position) {
			int numHeadersAndPlaceholders = getHeadersCount() * mNumColumns;
			if (position < numHeadersAndPlaceholders) {
				// Placeholders are never enabled, and a header is enabled only if it was added as
				// selectable; positions past the end throw.
				return (position % mNumColumns == 0)
						&& mHeaderViewInfos.get(position / mNumColumns).isSelectable;
			}
			final int adjPosition = position - numHeadersAndPlaceholders;
			int adapterCount = 0;
			if (mAdapter != null) {
				adapterCount = mAdapter.getCount();
				if (adjPosition < adapterCount) {
					return mAdapter.isEnabled(adjPosition);
				}
			}
			throw new ArrayIndexOutOfBoundsException(position);
		}

		@Override
		public Object getItem(int position) {
			int numHeadersAndPlaceholders = getHeadersCount() * mNumColumns;
			if (position < numHeadersAndPlaceholders) {
				if (position % mNumColumns == 0) {
					return mHeaderViewInfos.get(position / mNumColumns).data;
				}
				// Placeholders carry no item.
				return null;
			}
			final int adjPosition = position - numHeadersAndPlaceholders;
			int adapterCount = 0;
			if (mAdapter != null) {
				adapterCount = mAdapter.getCount();
				if (adjPosition < adapterCount) {
					return mAdapter.getItem(adjPosition);
				}
			}
			throw new ArrayIndexOutOfBoundsException(position);
		}

		@Override
		public long getItemId(int position) {
			int numHeadersAndPlaceholders = getHeadersCount() * mNumColumns;
			if (mAdapter != null && position >= numHeadersAndPlaceholders) {
				int adjPosition = position - numHeadersAndPlaceholders;
				int adapterCount = mAdapter.getCount();
				if (adjPosition < adapterCount) {
					return mAdapter.getItemId(adjPosition);
				}
			}
			// Header, placeholder and out-of-range positions all get -1 rather than an exception.
			return -1;
		}

		@Override
		public boolean hasStableIds() {
			return mAdapter != null && mAdapter.hasStableIds();
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			int numHeadersAndPlaceholders = getHeadersCount() * mNumColumns;
			if (position < numHeadersAndPlaceholders) {
				View headerViewContainer = mHeaderViewInfos.get(position / mNumColumns).viewContainer;
				if (position % mNumColumns == 0) {
					return headerViewContainer;
				} else {
					// 占位: an invisible cell as high as the header beside it
					if (convertView == null) {
						convertView = new View(parent.getContext());
					}
					convertView.setVisibility(View.INVISIBLE);
					// INVISIBLE keeps the cell's space, and the minimum height copies the header's
					// current height so the row lines up; before the header is laid out, that
					// height is 0.
					convertView.setMinimumHeight(headerViewContainer.getHeight());
					return convertView;
				}
			}
			final int adjPosition = position - numHeadersAndPlaceholders;
			int adapterCount = 0;
			if (mAdapter != null) {
				adapterCount = mAdapter.getCount();
				if (adjPosition < adapterCount) {
					// Positions after the header rows are handed on, shifted back by
					// numHeadersAndPlaceholders.
					return mAdapter.getView(adjPosition, convertView, parent);
				}
			}
			throw new ArrayIndexOutOfBoundsException(position);
		}

		@Override
		public int getItemViewType(int position) {
			int numHeadersAndPlaceholders = getHeadersCount() * mNumColumns;
			if (position < numHeadersAndPlaceholders && (position % mNumColumns != 0)) {
				// Placeholders get their own recycled type, the one after the adapter's types.
				return mAdapter != null ? mAdapter.getViewTypeCount() : 1;
			}
			if (mAdapter != null && position >= numHeadersAndPlaceholders) {
				int adjPosition = position - numHeadersAndPlaceholders;
				int adapterCount = mAdapter.getCount();
				if (adjPosition < adapterCount) {
					return mAdapter.getItemViewType(adjPosition);
				}
			}
			// Header containers and out-of-range positions get the header-or-footer type, which
			// AbsListView does not recycle, so getView keeps returning the stored container.
			return AdapterView.ITEM_VIEW_TYPE_HEADER_OR_FOOTER;
		}

		@Override
		public int getViewTypeCount() {
			if (mAdapter != null) {
				// Adds one type for the placeholders; with no adapter that gives 2, types 0 and 1.
				return mAdapter.getViewTypeCount() + 1;
			}
			return 2;
		}

		@Override
		public void registerDataSetObserver(DataSetObserver observer) {
			mDataSetObservable.registerObserver(observer);
			if (mAdapter != null) {
				// The observer hears both this wrapper's own notifications (headers, column count)
				// and the wrapped adapter's data changes.
				mAdapter.registerDataSetObserver(observer);
			}
		}

		@Override
		public void unregisterDataSetObserver(DataSetObserver observer) {
			mDataSetObservable.unregisterObserver(observer);
			if (mAdapter != null) {
				mAdapter.unregisterDataSetObserver(observer);
			}
		}

		@Override
		public Filter getFilter() {
			if (mIsFilterable) {
				return ((Filterable) mAdapter).getFilter();
			}
			// Null when the wrapped adapter does not implement Filterable.
			return null;
		}

		@Override
		public ListAdapter getWrappedAdapter() {
			return mAdapter;
		}

		public void notifyDataSetChanged() {
			// Notifies only the observers registered here; changes in the wrapped adapter reach
			// the grid through that adapter's own notification.
			mDataSetObservable.notifyChanged();
		}
	}
}
