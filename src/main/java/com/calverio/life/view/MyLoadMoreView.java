/*
 * Gives the adapter library's load-more footer its layout and the ids of the child views it shows
 * for the loading, failed and end states.
 */
package com.calverio.life.view;

import com.calverio.life.R;
import com.chad.library.adapter.base.loadmore.LoadMoreView;

/**
 * 列表底部的加载更多：加载中 / 加载失败（点击重试）/ 没有更多了
 */
public class MyLoadMoreView extends LoadMoreView {

	@Override
	public int getLayoutId() {
		return R.layout.view_my_load_more;
	}

	@Override
	protected int getLoadingViewId() {
		return R.id.load_more_loading_view;
	}

	@Override
	protected int getLoadFailViewId() {
		return R.id.load_more_load_fail_view;
	}

	@Override
	protected int getLoadEndViewId() {
		return R.id.load_more_load_end_view;
	}
}
