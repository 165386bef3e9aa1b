/*
 * Shows a paged, pull-to-refresh staggered grid of articles loaded for the id stored in the
 * fragment arguments. onCreateView builds the views, attaches listeners and schedules a first
 * refresh. Pulling down reloads page 0 and replaces the adapter contents, while pulling up or
 * reaching the end of the grid loads the adapter's current page. Each response passes through the
 * callback in getFavoriteList, which fills the adapter and switches the pull mode; onFinishLoad
 * then stops the refresh animation. Tapping an item opens the detail screen for that article.
 */
package com.calverio.life.ui.fragment;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.bulletnoid.android.widget.StaggeredGridView.StaggeredGridView;
import com.calverio.life.R;
import com.calverio.life.adapter.MyFavoriteGridAdapter;
import com.calverio.life.app.AppConfig;
import com.calverio.life.base.BaseFragment;
import com.calverio.life.bean.MainItemModel;
import com.calverio.life.model.UserDao;
import com.calverio.life.net.MainPageTask;
import com.calverio.life.net.callback.ApiCallBack2;
import com.calverio.life.net.utils.ApiResult;
import com.calverio.life.ui.empty.EmptyLayout;
import com.calverio.life.ui.home.activity.HomeEditeDetailActivity;
import com.calverio.life.util.DateUtil;
import com.calverio.life.util.Logger;
import com.calverio.life.util.PVTJUtil;
import com.calverio.life.util.PopupUtil;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshStaggeredGridView;
import com.umeng.analytics.MobclickAgent;

import android.content.Intent;

import java.util.List;

/**
 * 专栏列表
 *
 */
@SuppressLint("ValidFragment")
public class MyFavoriteFragment extends BaseFragment {
	private Typeface face;
	EmptyLayout emptyLayout;
	PullToRefreshStaggeredGridView mPullRefreshGridView;
	StaggeredGridView gv;
	MyFavoriteGridAdapter adapter;
	/**
	 * When this is true at resume time, it is cleared and one delayed refresh is posted, so each
	 * setting causes only one reload.
	 */
	boolean isRefresh;
    /**
     * Set to true on every pull-down refresh and never reset in this class; other code reads it
     * through getFlag.
     */
    public boolean flag;
	public MyFavoriteFragment() {
	}

	/** id is kept in the arguments, so a fragment the system recreates keeps it. */
	public MyFavoriteFragment(String id) {
		Bundle args = new Bundle();
		args.putString("id", id);
		setArguments(args);
	}

	@Override
	public int getLayoutId() {
		return R.layout.fragment_hot_list;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = null;
		mInflater = inflater;
		// The order is required: initView finds mPullRefreshGridView and gv, which initLisenter
		// and initData both use. The view is inflated with no parent.
		if (getLayoutId() != 0) {
			view = inflater.inflate(getLayoutId(), null, false);
			initView(view);
			initLisenter();
			initData();
		}
		return view;
	}

	@Override
	public void onResume() {
		super.onResume();
		if (isRefresh) {
			isRefresh = false;
			if (mPullRefreshGridView != null) {
				new Handler().postDelayed(new Runnable() {
					@Override
					public void run() {
						mPullRefreshGridView.setRefreshing();
					}
				}, 500);

			}
		}
		MobclickAgent.onPageStart("专栏"); // 页面统计
		// PV统计
		if (UserDao.getLoginUserInfo() != null) {
			PVTJUtil.pv("专栏", UserDao.getLoginUserInfo().getUserName(),
					"Android");
		} else {
			PVTJUtil.pv("专栏", "", "Android");
		}

	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("专栏");
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void initView(View view) {
		super.initView(view);
		face = AppConfig.FACE_FANGZHENG;
		mPullRefreshGridView = (PullToRefreshStaggeredGridView) view
				.findViewById(R.id.masonryGridView);

		// This is only the starting mode; initData switches it to BOTH once the adapter is
		// attached.
		mPullRefreshGridView.setMode(Mode.PULL_FROM_START);
		// Inflated with no parent; failed and empty first-page loads set its text and NODATA type.
		emptyLayout = (EmptyLayout) mInflater.inflate(
				R.layout.layout_empty_loading, null);
		gv = mPullRefreshGridView.getRefreshableView();
	}

	@Override
	public void initData() {
		adapter = new MyFavoriteGridAdapter(getActivity(), null);
		mPullRefreshGridView.setAdapter(adapter);
		mPullRefreshGridView.setMode(Mode.BOTH);// 设置上拉加载还是下拉刷新
		mPullRefreshGridView.getLoadingLayoutProxy().setLastUpdatedLabel(
				"上次更新时间:");
		// The first load: setRefreshing, posted 500 ms later, shows the header and goes through
		// the refresh listener, which requests page 0.
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				mPullRefreshGridView.setRefreshing();
			}
		}, 500);
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		v.getId();
	}

	@Override
	public void initLisenter() {
		super.initLisenter();
		// 为GridView注册一个加载更多的监听
		mPullRefreshGridView.setOnLoadmoreListener(new StaggeredGridView.OnLoadmoreListener() {
			@Override
			public void onLoadmore() {
				// No request is made once the adapter reports that every page has loaded.
				if (!adapter.getIsLoadOver()) {
					getFavoriteList(getArguments().getString("id"), false);
				}
			}
		});
		mPullRefreshGridView
				.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<StaggeredGridView>() {

					@Override
					public void onPullDownToRefresh(
							PullToRefreshBase<StaggeredGridView> refreshView) {
                        //下拉刷新
                        flag = true;
						getFavoriteList(getArguments().getString("id"), true);
					}

					@Override
					public void onPullUpToRefresh(
							PullToRefreshBase<StaggeredGridView> refreshView) {
						getFavoriteList(getArguments().getString("id"), false);
					}

				});
		gv.setOnItemClickListener(new StaggeredGridView.OnItemClickListener() {

			@Override
			public void onItemClick(StaggeredGridView parent, View view,
					int position, long id) {
				// Only non-negative positions are handled; the adapter item is cast to
				// MainItemModel.
				if (position >= 0) {
					MainItemModel model = (MainItemModel) adapter.getItem(position);
					Intent intent = new Intent(getActivity(),
							HomeEditeDetailActivity.class);
					intent.putExtra("MainItemModel", model);// 当前的文章
					// The author id, article id and author object are added only when the model
					// has an author; otherwise only the model is passed.
					if (model.getAuthor() != null) {
						Logger.i("getAuthor执行了");
						intent.putExtra("id", model.getAuthor().id);// 当前人员id
						intent.putExtra("articleId", model.getId());// 当前文章id
						intent.putExtra("AUTHOR", model.getAuthor());// 当前作者
					}
					startActivity(intent);
					Logger.i("条目" + position + "被点击了");
				}
			}
		});
		gv.setSelector(new ColorDrawable(Color.TRANSPARENT));
	}

	/**
	 * Called from the request's onFinish, so the label update and the end of the spinner happen
	 * after both success and failure.
	 */
	final void onFinishLoad() {
		mPullRefreshGridView.getLoadingLayoutProxy().setLastUpdatedLabel(
				"更新时间:" + DateUtil.getCurrentTime());
		mPullRefreshGridView.onRefreshComplete();

	}

	final void getFavoriteList(String id, final boolean refresh) {
		// Refresh always asks for page 0. Otherwise the adapter's page is used; for example, if
		// getPage returns 2, page 2 is requested with 20 items per page.
		MainPageTask.getMyZhuanLan(id, refresh ? 0 : adapter.getPage(), 20,
				new ApiCallBack2<List<MainItemModel>>() {

					@Override
					public void onStart() {
						super.onStart();
					}

					@Override
					public void onFinish() {
						super.onFinish();
						onFinishLoad();
					}

					@Override
					public void onMsgFailure(String errMsg) {
						super.onMsgFailure(errMsg);
						// Only a refresh updates the empty layout; a failed load-more leaves the
						// grid unchanged.
						if (refresh) {
							emptyLayout.setNoDataContent(errMsg);
							emptyLayout.setErrorType(EmptyLayout.NODATA);
						}

					}

					@Override
					public void onMsgSuccess(List<MainItemModel> list) {
						super.onMsgSuccess(list);
						// An empty or null list changes nothing here; onResultNullOrEmptyList
						// handles that case.
						if (list != null && list.size() > 0) {
							if (refresh) {
								adapter.clear();
								// Pull-up is turned back on because an earlier load may have
								// limited the grid to PULL_FROM_START.
								mPullRefreshGridView.setMode(Mode.BOTH);

							}
							adapter.addList(list);
							// 数据全部加载就禁止上拉加载
							if (adapter.getIsLoadOver()) {
								// Once the adapter reports that all pages are loaded, only
								// pull-down stays available.
								mPullRefreshGridView
										.setMode(Mode.PULL_FROM_START);
							}
						}
					}

					@Override
					public void onResultNullOrEmptyList(
							ApiResult<List<MainItemModel>> result) {
						super.onResultNullOrEmptyList(result);
						// An empty result shows a toast and the no-data state only on refresh, not
						// on load-more.
						if (refresh) {
							PopupUtil.toast("没有发布的文章！");
							emptyLayout.setNoDataContent("没有数据");
							emptyLayout.setErrorType(EmptyLayout.NODATA);
						}

					}
				});
	}
    public boolean getFlag(){
        return flag;
    }
}
