/*
 * Shows a pull-to-refresh wallpaper list with a banner gallery header. A pull-down reloads the
 * banner images and restarts the list at page 0, and a pull-up loads the next page. The shared
 * index field counts pages and is passed to the adapter with each page. A
 * WallPaperRefreshViewPagerList event can also overwrite it. The activity is registered on the
 * default EventBus in onCreate and unregistered in onDestroy, and the first refresh starts one
 * second after initView.
 */
package com.calverio.life.ui.home.activity;

import android.app.Activity;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.calverio.life.R;
import com.calverio.life.app.AppConfig;
import com.calverio.life.base.BaseTitleActivity;
import com.calverio.life.bean.WallPaperBean;
import com.calverio.life.eventbus.WallPaperRefreshViewPagerList;
import com.calverio.life.net.MainPageTask;
import com.calverio.life.net.callback.ApiCallBack2;
import com.calverio.life.net.utils.ApiResult;
import com.calverio.life.ui.empty.EmptyLayout;
import com.calverio.life.ui.home.adapter.WallPaperAdapter;
import com.calverio.life.ui.wallpaper.bean.WallpaperHeadMapBean;
import com.calverio.life.util.DateUtil;
import com.calverio.life.util.Logger;
import com.calverio.life.util.PopupUtil;
import com.calverio.life.view.MyPagerGalleryView;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.zennovio.lib.DensityUtil;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

public class WallPaperActivity extends BaseTitleActivity {

	PullToRefreshListView wPlv;
	private ListView lv;
	Activity act;
	WallPaperAdapter wAdapter;
	private float screenDensity;
	private Typeface face;
	EmptyLayout emptyLayout;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		act = this;
		setContentView(R.layout.activity_wallpaper);
		// While registered, onEventMainThread receives WallPaperRefreshViewPagerList posts; the
		// matching unregister is in onDestroy.
		EventBus.getDefault().register(this);
	}
	private LinearLayout ll_banner;
	MyPagerGalleryView gallery;
	LinearLayout ovalLayout;
	TextView adgallerytxt;
	@Override
	public void initView() {
		super.initView();
		face = AppConfig.FACE_FANGZHENG;
		View header = View.inflate(act, R.layout.header_wallpaper, null);
		gallery = (MyPagerGalleryView) header.findViewById(R.id.gallery);
		ll_banner = (LinearLayout) header.findViewById(R.id.ll_banner);
		// 5 dp of padding on the left, top and right and none at the bottom, converted to pixels
		// for this screen.
		int space = DensityUtil.dp2px(act, 5.0F);
		ll_banner.setPadding(space, space, space, 0);
		ovalLayout = (LinearLayout) header.findViewById(R.id.ll_circle);
		adgallerytxt = (TextView) header.findViewById(R.id.adgallerytxt);

		wPlv = (PullToRefreshListView) findViewById(R.id.wallpaper_lv);
		wPlv.setMode(Mode.PULL_FROM_START);
		lv = wPlv.getRefreshableView();
		lv.addHeaderView(header);

		// The adapter starts with a null list; pages are appended through addList.
		wAdapter = new WallPaperAdapter(act, null);
		wPlv.setAdapter(wAdapter);
		wPlv.setMode(Mode.BOTH);
		emptyLayout = (EmptyLayout) View.inflate(act, R.layout.v_empty_layout, null);
		// The same empty layout is filled by the list callbacks with a no-data or error message.
		wPlv.setEmptyView(emptyLayout);

		// Density is sent with every page request in getWallpaperList.
		screenDensity = DensityUtil.getDensity(act);

		wPlv.getLoadingLayoutProxy().setLastUpdatedLabel("上次更新时间:");
		// 首次加载
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				wPlv.setRefreshing();
			}
		}, 1000);
		topTxt.setText("壁纸");
	}

	/**
	 * Page counter sent with each list request: reset to 0 on refresh, incremented on each
	 * successful response and overwritten by the event handler.
	 */
	int index;
	List<String> jingImage;

	/**
	 * 事件总线
	 */
	public void onEventMainThread(WallPaperRefreshViewPagerList event) {
		int index = event.getIndex();
		if (event.isBack()) {
			// Selects the row two past the event's index, e.g. index 3 selects list position 5.
			lv.setSelection(index+2);
		} else {
			// The event supplies a list loaded elsewhere and its page index, which becomes the
			// next page requested here.
			this.index = index;
			wAdapter.addList(event.getNewWallList(), this.index);
		}
	}

	@Override
	public void onDestroy() {
		EventBus.getDefault().unregister(this);
		super.onDestroy();
	}

	public void getHeadMap() {
		MainPageTask.getWallpaperHeadMap(new ApiCallBack2<List<WallpaperHeadMapBean>>() {
			@Override
			public void onResultNullOrEmptyList(ApiResult<List<WallpaperHeadMapBean>> result) {
				super.onResultNullOrEmptyList(result);
			}

			@Override
			public void onMsgFailure(String errMsg) {
				super.onMsgFailure(errMsg);
			}

			@Override
			public void onMsgSuccess(List<WallpaperHeadMapBean> data) {
				super.onMsgSuccess(data);
				// Rebuilt on each success, so the gallery shows only the latest image URLs, in the
				// order received.
				jingImage = new ArrayList<String>();

				for (WallpaperHeadMapBean mapBean : data) {
					jingImage.add(mapBean.imgUrl);
				}
				gallery.start(act, jingImage.toArray(new String[jingImage.size()]), null, 5000, ovalLayout, R.drawable.focused, R.drawable.unfocused, adgallerytxt, null, true, 0);
			}
		});
	}

	@Override
	public void initListeners() {
		wPlv.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				// A pull-down refreshes both the banner and the first page; a pull-up fetches only
				// the next page.
				getHeadMap();
				getWallpaperList(true);
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				getWallpaperList(false);
			}
		});
	}

	final void onFinishLoad() {
		// Called from onFinish of every list request, so the refresh indicator stops whether the
		// call succeeded or failed.
		wPlv.getLoadingLayoutProxy().setLastUpdatedLabel("更新时间:" + DateUtil.getCurrentTime());
		wPlv.onRefreshComplete();
	}

	final void getWallpaperList(final boolean isRefresh) {
		if (isRefresh) {
			// Restarts paging, e.g. after pages 0 and 1 have loaded index is 2, and a pull-down
			// requests 0 again.
			index = 0;
		}
		Logger.e("屏幕密度:" + screenDensity);
		MainPageTask.getWallPaper(index, screenDensity, new ApiCallBack2<List<WallPaperBean>>() {

			@Override
			public void onStart() {
				Logger.e("onStart");
				super.onStart();
			}

			@Override
			public void onFinish() {
				Logger.e("onFinish");
				onFinishLoad();
				super.onFinish();
			}

			@Override
			public void onMsgSuccess(List<WallPaperBean> data) {
				// Incremented before addList, so the adapter receives the next page number: a
				// request for page 0 hands it 1.
				index++;
				if (data != null && data.size() > 0) {
					if (isRefresh) {
						// Old items are cleared only once a refresh returns data, so a failed
						// refresh keeps the current list, and pull-up is enabled again.
						wAdapter.clear();
						wPlv.setMode(Mode.BOTH);
					}
					wAdapter.addList(data, index);
				}
				super.onMsgSuccess(data);
			}

			@Override
			public void onResultNullOrEmptyList(ApiResult<List<WallPaperBean>> result) {
				super.onResultNullOrEmptyList(result);
				// An empty first page shows the empty view; an empty later page turns off pull-up.
				if (isRefresh) {
					emptyLayout.setNoDataContent("没有数据");
					emptyLayout.setErrorType(EmptyLayout.NODATA);
				} else {
					PopupUtil.toast("没有更多数据了");
					wPlv.setMode(Mode.PULL_FROM_START);
				}
			}

			@Override
			public void onMsgFailure(String errMsg) {
				Logger.e("onMsgFailure");
				super.onMsgFailure(errMsg);
				// Any failure turns off pull-up until a refresh returns data, and only a failed
				// refresh puts the error text in the empty view.
				wPlv.setMode(Mode.PULL_FROM_START);
				if (isRefresh) {
					emptyLayout.setNoDataContent(errMsg);
					emptyLayout.setErrorType(EmptyLayout.NODATA);
				}
			}
		});
	}
}
