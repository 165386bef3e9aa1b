/*
 * Builds the featured feed screen: an auto-scrolling ad gallery above a grid of community posts,
 * all inside a pull-to-refresh scroll view. onCreateView binds the views, then the listeners, then
 * the data, and initData starts a refresh 500 ms later so the first load also goes through the
 * pull listener. Pulling from the start reloads the ads and the first four posts. Pulling from the
 * end appends the next page through tuijianMore, with index and flag tracking the page. Tapping a
 * post or ad opens a detail screen; activity ads first fetch their details to choose which screen
 * opens.
 */
package com.calverio.life.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.calverio.life.R;
import com.calverio.life.adapter.JingCommentyGridAdapter;
import com.calverio.life.base.BaseFragment;
import com.calverio.life.bean.ADModel;
import com.calverio.life.bean.CommunityModel;
import com.calverio.life.bean.SysActivityModel;
import com.calverio.life.net.CommunityTask;
import com.calverio.life.net.callback.ApiCallBack2;
import com.calverio.life.ui.activity.BBSDetailHFActivity;
import com.calverio.life.ui.activity.HDActivity;
import com.calverio.life.ui.activity.HDNOPLActivity;
import com.calverio.life.ui.home.activity.HomeEditeDetailActivity;
import com.calverio.life.util.DateUtil;
import com.calverio.life.view.MyGridView;
import com.calverio.life.view.MyPagerGalleryView;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

/**
 * 首页-》精选
 * 
 */
public class FindFragment extends BaseFragment {

	private MyGridView gv;
	JingCommentyGridAdapter jianAdapter;
	// 精选和精彩数据源
	List<CommunityModel> jianList;
	// 第一页广告数据源
	MyPagerGalleryView gallery;
	TextView adgallerytxt;
	LinearLayout ovalLayout;// 圆点父控件
	List<String> jingImage;
	/**
	 * Ads in the same order as the gallery images, so a gallery position indexes straight into
	 * this list.
	 */
	List<ADModel> adList;
	/**
	 * Last ad tapped in the gallery, overwritten on every tap.
	 */
	ADModel model;
	PullToRefreshScrollView mPullRefreshScrollView;
	int index = 1;// 数据请求时，当时请求第几页
	SysActivityModel mModel;
	/**
	 * Page last handed to tuijianMore; reset to 0 with index when a refresh succeeds.
	 */
	int flag;

	@Override
	public int getLayoutId() {
		return R.layout.find_recommend_fragment;
	}

	@Override
	public void onPause() {
		super.onPause();
		// Ends the analytics page that onResume starts under the same name, so the two strings
		// must stay equal.
		MobclickAgent.onPageEnd("精选");
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		mInflater = inflater;
		View view = null;
		if (getLayoutId() != 0) {
			// Inflated without a parent; the fragment host attaches the returned view.
			view = mInflater.inflate(getLayoutId(), null, false);
			initView(view);
			initLisenter();
			initData();
		}
		return view;
	}

	@Override
	public void initView(View view) {
		super.initView(view);
		mPullRefreshScrollView = (PullToRefreshScrollView) view
				.findViewById(R.id.scrollView);
		gallery = (MyPagerGalleryView) view.findViewById(R.id.adgallery);
		ovalLayout = (LinearLayout) view.findViewById(R.id.vb);
		adgallerytxt = (TextView) view.findViewById(R.id.adgallerytxt);
		// Kept hidden here; it is passed to the gallery when the ads arrive.
		adgallerytxt.setVisibility(View.INVISIBLE);
		gv = (MyGridView) view.findViewById(R.id.gv);
	}

	@Override
	public void initData() {
		super.initData();
		// --精选
		jianAdapter = new JingCommentyGridAdapter(getActivity(), null);
		gv.setAdapter(jianAdapter);
		mPullRefreshScrollView.getLoadingLayoutProxy().setLastUpdatedLabel(
				"更新时间：" + DateUtil.getCurrentTime());
		// A Handler created here runs on the main thread, so setRefreshing is called there 500 ms
		// after the views exist.
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				mPullRefreshScrollView.setRefreshing();
			}
		}, 500);

	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {

		}
	}

	@Override
	public void initLisenter() {
		super.initLisenter();
		gv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// The row id, not the position, is used as the adapter index; negative ids open
				// nothing.
				if (id >= 0) {
					CommunityModel model = (CommunityModel) jianAdapter
							.getItem((int) id);
					Intent intent = new Intent(getActivity(),
							BBSDetailHFActivity.class);
					intent.putExtra("CommunityModel", model);
					startActivity(intent);
				}
			}
		});
		gallery.setMyOnItemClickListener(new MyPagerGalleryView.MyOnItemClickListener() {
			@Override
			public void onItemClick(int position) {
				// adList comes from the last ad response, and positions outside it are ignored.
				if (position >= 0 && position < adList.size()) {
					model = adList.get(position);
					// The ad type picks the target: "文章" opens an article with the url as
					// articleId, "活动" fetches activity details first, and anything else opens a
					// post with the url as communityId.
					if ("文章".equals(model.getType())) {
						Intent intent = new Intent(getActivity(),
								HomeEditeDetailActivity.class);
						intent.putExtra("articleId", model.getUrl());
						getActivity().startActivity(intent);
					} else if ("活动".equals(model.getType())) {
						getHdDetail(model.getUrl());
					} else {
						Intent intent = new Intent(getActivity(),
								BBSDetailHFActivity.class);
						intent.putExtra("communityId", model.getUrl());
						startActivity(intent);
					}
				}
			}
		});
		mPullRefreshScrollView.setOnPullEventListener(

		new PullToRefreshBase.OnPullEventListener<ScrollView>() {
			@Override
			public void onPullEvent(
					PullToRefreshBase<ScrollView> refreshView,
					PullToRefreshBase.State state, PullToRefreshBase.Mode direction) {
				// Other states, such as pulling or release-to-refresh, only move the header, so
				// they return without loading.
				if (state != PullToRefreshBase.State.REFRESHING
						&& state != PullToRefreshBase.State.MANUAL_REFRESHING) {
					return;
				}
				switch (direction) {
				case PULL_FROM_START:// 下拉刷新
					requestDataFromNet();
					break;
				case PULL_FROM_END:// 上啦刷新
					// With index 1 and flag 0, the first pull from the end requests page 1 and
					// leaves flag 1 and index 2; the next pull requests page 2.
					if (flag != index) {
						tuijianMore(index);
						index++;
					}
					break;
				default:
					break;
				}
			}
		});
	}

	/*
	 * 获取活动明细
	 */
	public void getHdDetail(String id) {
		// Copying the field pins the ad tapped now, because later gallery taps overwrite model
		// before this response can arrive.
		final ADModel ad = model;
		CommunityTask.getHdDetail(id, new ApiCallBack2<SysActivityModel>() {
			@Override
			public void onStart() {
				super.onStart();

			}

			@Override
			public void onFinish() {
				super.onFinish();

			}

			@Override
			public void onMsgSuccess(SysActivityModel data) {
				super.onMsgSuccess(data);
				// A null response opens nothing.
				if (data != null) {
					mModel = data;
					Intent intent;
					if (mModel.hasComment == 1)// 该活动有评论
					{
						intent = new Intent(getActivity(), HDActivity.class);
					} else// 该活动没有评论
					{
						intent = new Intent(getActivity(), HDNOPLActivity.class);
					}
					// The id and title come from the ad that was clicked when the request was
					// made. The response only chooses which activity opens.
					intent.putExtra("ACTIVITYID", ad.getUrl());
					intent.putExtra("TITLE", ad.getTitle());
					startActivity(intent);
				}
			}

			@Override
			public void onMsgFailure(String message) {
				super.onMsgFailure(message);
			}
		});
	}

	/**
	 * 加载完成后的一些操作
	 */
	final void onFinishLoad() {
		// 更新时间
		mPullRefreshScrollView.getLoadingLayoutProxy().setLastUpdatedLabel(
				"更新时间:" + DateUtil.getCurrentTime());
		// 关闭刷新
		mPullRefreshScrollView.onRefreshComplete();
	}

	/*
	 * 加载数据
	 */
	public void requestDataFromNet() {
		// 广告
		CommunityTask.getAdList(new ApiCallBack2<List<ADModel>>() {

			@Override
			public void onMsgSuccess(List<ADModel> data) {
				super.onMsgSuccess(data);
				// Image urls are added in list order, so image n in the gallery is adList item n.
				adList = data;
				jingImage = new ArrayList<String>();
				for (ADModel m : data) {
					jingImage.add(m.getImageUrl());
				}
				// Ads rotate every 5000 ms, with focus and unfocus dots drawn inside ovalLayout.
				gallery.start(
						getActivity(),
						jingImage.toArray(new String[jingImage.size()]),
						null, 5000, ovalLayout, R.drawable.page_indicator_focus,
						R.drawable.page_indicator_unfocus, adgallerytxt, null,
						false, 0);
			}

		});
		// 精选
		CommunityTask.getJianOrJingList(0, 4, "荐",
				new ApiCallBack2<List<CommunityModel>>() {
					@Override
					public void onFinish() {
						super.onFinish();
						// Both the refresh and load-more requests end here, which stops the
						// spinner and stamps the update time.
						onFinishLoad();
					}

					@Override
					public void onMsgSuccess(List<CommunityModel> data) {
						super.onMsgSuccess(data);
						// A refresh fetches page 0 of four posts, so paging restarts at page 1 for
						// the next pull from the end.
						index = 1;
						flag = 0;
						jianList = data;
						// A refresh hands its list to addList1, while paging appends through
						// addList.
						jianAdapter.addList1(jianList);

					}
				});

	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("精选");
	}

	public void tuijianMore(int index) {
		// Records the requested page before the request starts; the caller advances index only
		// after this returns.
		this.flag = index;
		CommunityTask.getJianOrJingList(index, 4, "荐",
				new ApiCallBack2<List<CommunityModel>>() {
					@Override
					public void onFinish() {
						super.onFinish();
						onFinishLoad();
					}

					@Override
					public void onMsgSuccess(List<CommunityModel> data) {
						super.onMsgSuccess(data);
						// An empty page shows a toast and leaves the grid as it is, but index has
						// already moved on, so the next pull asks for the page after it.
						if (data.size() == 0) {
							Toast.makeText(getActivity(), "没有图片了",
									Toast.LENGTH_SHORT).show();
						} else {
							jianList = data;
							jianAdapter.addList(jianList);
						}
					}
				});
	}

}
