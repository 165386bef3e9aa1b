/*
 * Shows the user's new subscriptions in a pull-to-refresh list, loading them from
 * UserTask.getDingYueSysMsg twenty rows per page. A pull-down reloads page 0 and replaces the
 * rows, and initView also starts one 500 ms after setup. A pull-up asks for the next page only
 * while the adapter has not marked the data as finished. The adapter holds the row list and the
 * load-over flag, and it derives the next page number from its row count; the activity sets the
 * list's pull mode from that flag. Tapping a row copies its sender into an AuthorEntity and opens
 * UserInfoActivity with it.
 */
package com.calverio.life.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap.Config;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.calverio.life.R;
import com.calverio.life.app.AppConfig;
import com.calverio.life.base.BaseTitleActivity;
import com.calverio.life.bean.AuthorEntity;
import com.calverio.life.bean.NewDingYueModel;
import com.calverio.life.bean.ReceiverModel;
import com.calverio.life.net.UserTask;
import com.calverio.life.net.callback.ApiCallBack2;
import com.calverio.life.net.utils.ApiResult;
import com.calverio.life.ui.empty.EmptyLayout;
import com.calverio.life.util.DateUtil;
import com.calverio.life.util.Logger;
import com.calverio.life.util.StringUtils;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class DingYueSystemMsgActivity extends BaseTitleActivity {
	Intent intent;
	MyAdapter adapter;
	PullToRefreshListView mPlv;
	EmptyLayout emptyLayout;
	/**
	 * Read by the adapter's getView; it is set in initView, before any row is bound.
	 */
	Typeface face;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_system_msg);
	}

	// 初始化控件
	public void initView() {
		super.initView();
		setTopTxt("新的订阅");
		// The adapter starts with an empty list, so rows arrive only through addList once the
		// first request returns.
		adapter = new MyAdapter(null, DingYueSystemMsgActivity.this);
		face = AppConfig.FACE_FANGZHENG;
		mPlv = (PullToRefreshListView) findViewById(R.id.activity_systemmsg_listview);
		mPlv.setMode(Mode.PULL_FROM_START);
		// The list shows this layout whenever the adapter has no rows; its no-data text and type
		// are set in onResultNullOrEmptyList.
		emptyLayout = (EmptyLayout) View.inflate(DingYueSystemMsgActivity.this,
				R.layout.empty_layout, null);
		// 设置空view
		mPlv.setEmptyView(emptyLayout);
		mPlv.setAdapter(adapter);
		// BOTH replaces the PULL_FROM_START set a few lines above, so pull-up paging is available
		// from the start.
		mPlv.setMode(Mode.BOTH);
		mPlv.getLoadingLayoutProxy().setLastUpdatedLabel("上次更新时间:");
		// setRefreshing starts a refresh in code, which runs the first page load through the same
		// onPullDownToRefresh listener as a user pull.
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				mPlv.setRefreshing();
			}
		}, 500);
	}

	public void initData() {
		super.initData();
	}

	/**
	 * Runs when each request finishes: it stamps the current time on the pull label and collapses
	 * the loading animation.
	 */
	public void onLoadFinish() {
		this.mPlv.getLoadingLayoutProxy().setLastUpdatedLabel(
				"更新时间:" + DateUtil.getCurrentTime());
		// 加载完毕。收起动画
		mPlv.onRefreshComplete();
	}

	// 初始化监听事件
	public void initListeners() {
		super.initListeners();
		mPlv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Logger.e("被点击了position:" + position);
				Logger.e("被点击了id:" + id);
				// The id comes from getItemId, which returns the adapter position, so it indexes
				// the list directly even when the list view's own position also counts header
				// rows; header rows report a negative id and are skipped.
				if (id >= 0) {
					NewDingYueModel pModle = (NewDingYueModel) adapter
							.getItem((int) id);
					ReceiverModel receiverModel = pModle.sender;
					// A row without a sender opens nothing.
					if (receiverModel == null) {
						return;
					}
					// The sender fields are copied one by one into an AuthorEntity, which is
					// passed under the key USERMODEL.
					AuthorEntity userModle = new AuthorEntity();
					userModle.id = receiverModel.id;
					userModle.headImg = receiverModel.headImg;
					userModle.city = receiverModel.city;
					userModle.userName = receiverModel.userName;
					userModle.identity = receiverModel.identity;
					userModle.content = receiverModel.content;
					userModle.isAddress = receiverModel.isAddress;
					userModle.mySubscibeNum = receiverModel.mySubscibeNum;
					userModle.subscibeNum = receiverModel.subscibeNum;
					userModle.auth = receiverModel.auth;
					userModle.newAuth = receiverModel.newAuth;
					intent = new Intent(DingYueSystemMsgActivity.this,
							UserInfoActivity.class);
					intent.putExtra("USERMODEL", userModle);
					startActivity(intent);
				}
			}
		});
		mPlv.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

			@Override
			public void onPullDownToRefresh(
					PullToRefreshBase<ListView> refreshView) {
				getSysMsg(true);
			}

			@Override
			public void onPullUpToRefresh(
					PullToRefreshBase<ListView> refreshView) {
				// Once a short page has set isLoadOver, pull-up sends no request; onMsgSuccess has
				// already switched the mode to PULL_FROM_START by then.
				if (!adapter.isLoadOver) {
					getSysMsg(false);
				}
			}
		});
	}

	public void getSysMsg(final boolean isReflash) {
		int pageSize = 20;
		int page = 0;
		// A refresh always asks for page 0; a load-more derives the page from the rows held, e.g.
		// 40 rows gives 40 / 20 = page 2, the third page.
		if (!isReflash) {
			page = adapter.getPage();
		}
		UserTask.getDingYueSysMsg(page + "", pageSize + "",
				new ApiCallBack2<List<NewDingYueModel>>() {
					@Override
					public void onFinish() {
						super.onFinish();
						onLoadFinish();
					}

					@Override
					public void onResultNullOrEmptyList(
							ApiResult<List<NewDingYueModel>> result) {
						super.onResultNullOrEmptyList(result);
						// An empty refresh clears the rows, disables pull-up and shows the no-data
						// view; an empty load-more leaves the rows and the mode unchanged.
						if (isReflash) {
							adapter.clear();
							mPlv.setMode(Mode.PULL_FROM_START);
							emptyLayout.setNoDataContent("还没有新的订阅哦!");
							emptyLayout.setErrorType(EmptyLayout.NODATA);
						}
					}

					@Override
					public void onMsgSuccess(List<NewDingYueModel> model) {
						super.onMsgSuccess(model);
						if (model != null && model.size() > 0) {
							// On a refresh the old rows give way to the new ones.
							if (isReflash) {
								adapter.clear();
								// BOTH is restored because an earlier short page may have left the
								// list in PULL_FROM_START.
								mPlv.setMode(Mode.BOTH);
							}
							adapter.addList(model);
							// For example, a reply of 13 rows is fewer than 20, so addList sets
							// isLoadOver and pull-up is turned off.
							if (adapter.isLoadOver()) {
								mPlv.setMode(Mode.PULL_FROM_START);
							}
						}
					}

					@Override
					public void onMsgFailure(String msg) {
						super.onMsgFailure(msg);
					}

				});
	}

	public class MyAdapter extends BaseAdapter {
		private Context context;
		private List<NewDingYueModel> list;
		private ImageLoader imageLoader;
		private DisplayImageOptions options;
		private int pageSize = 20;
		boolean isLoadOver;

		/**
		 * A non-empty list is kept as given; a null or empty one is replaced with a new ArrayList,
		 * so list is never null afterwards.
		 */
		public MyAdapter(List list, Context context) {
			super();
			if (list != null && list.size() > 0) {
				this.list = list;
			} else {
				this.list = new ArrayList<NewDingYueModel>();
			}
			this.context = context;
			isLoadOver = false;
			imageLoader = ImageLoader.getInstance();
			options = new DisplayImageOptions.Builder()
					.showImageOnLoading(R.drawable.img_default)
					.showImageForEmptyUri(R.drawable.img_default)
					.showImageOnFail(R.drawable.img_default).cacheInMemory(true)
					.cacheOnDisc(true).considerExifParams(true)
					.bitmapConfig(Config.RGB_565).build();
		}

		/**
		 * Resetting isLoadOver lets a refresh start paging again after an earlier short page.
		 */
		public void clear() {
			this.list.clear();
			this.isLoadOver = false;
			this.notifyDataSetChanged();
		}

		public void addList(List<NewDingYueModel> list) {
			if (list != null && list.size() > 0) {
				this.list.addAll(list);
				this.notifyDataSetChanged();
				// Only a page shorter than pageSize marks the end; a page of exactly 20 leaves
				// paging on, and the next request then returns nothing.
				if (list.size() < pageSize) {
					this.isLoadOver = true;
				}
			}
		}

		/**
		 * The position must lie within the list, or List.remove throws.
		 */
		public void remove2position(int position) {
			if (this.list != null) {
				this.list.remove(position);
				this.notifyDataSetChanged();
			}
		}

		public int getPage() {
			// Integer division rounds down, e.g. 45 rows gives page 2; any row count that is not a
			// multiple of 20 only comes from a short page, which has already set isLoadOver.
			return this.list.size() / pageSize;
		}

		public boolean isLoadOver() {
			return isLoadOver;
		}

		// 适配器要显示的项数
		public int getCount() {
			return list != null && list.size() > 0 ? list.size() : 0;// 真实数目
		}

		public Object getItem(int position) {
			return list.get(position);
		}

		public long getItemId(int position) {
			return position;
		}

		// 适配器方法
		public View getView(int position, View convertView, ViewGroup arg2) {
			// Recycled row views carry their ViewHolder in the tag, so findViewById runs only when
			// a row view is first inflated.
			ViewHolder holder;
			// 1. 首先判断convertView是否为空；如果不空，你就直接使用，不用再创建了，这里就节省了手机内存；
			if (convertView == null) {
				// 加载布局的View对象
				convertView = View
						.inflate(context, R.layout.item_system_msg, null);
				// 创建一个ViewHolder类
				holder = new ViewHolder();
				// findViewById是在当前类中找，必须有一个View对象
				holder.iv_logo = (ImageView) convertView
						.findViewById(R.id.item_sysmsg_iv_logo);
				holder.tv_title = (TextView) convertView
						.findViewById(R.id.item_sysmsg_tv_title);
				holder.tv_detail = (TextView) convertView
						.findViewById(R.id.item_sysmsg_tv_detail);
				holder.tv_time = (TextView) convertView
						.findViewById(R.id.item_sysmsg_tv_time);
				holder.iv_new_v = (ImageView) convertView
						.findViewById(R.id.item_discover_new_v);
				// 存入缓存中
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			// The typeface is applied on every bind, so reused views and new views look the same.
			holder.tv_title.setTypeface(face);
			holder.tv_detail.setTypeface(face);
			holder.tv_time.setTypeface(face);
			if (list != null && list.size() > 0) {
				NewDingYueModel model = list.get(position);
				ReceiverModel sender = model.sender;
				if (sender != null) {
					String url_logo = sender.headImg;
					if (StringUtils.isNotBlank(url_logo)) {
						// A blank avatar URL shows the default image instead; the loader options
						// use that same image while loading and on failure.
						imageLoader.displayImage(url_logo, holder.iv_logo, options);
					} else {
						holder.iv_logo.setImageResource(R.drawable.img_default);
					}
					String isMyV = sender.newAuth;
					holder.tv_time.setText(StringUtils.nullStrToEmpty(DateUtil
							.getNiceDate(model.createDate)));
					// A newAuth of "2" or "3" shows ic_v, "1" shows ic_v_red, and any other value
					// hides the badge; every branch sets the visibility because a recycled view
					// keeps the previous row's state.
					if (!("2".equals(isMyV)) && !("3".equals(isMyV))) {
						if ("1".equals(isMyV)) {
							holder.iv_new_v.setVisibility(View.VISIBLE);
							holder.iv_new_v.setImageResource(R.drawable.ic_v_red);
						} else {
							holder.iv_new_v.setVisibility(View.GONE);
						}
					} else {
						holder.iv_new_v.setVisibility(View.VISIBLE);
						holder.iv_new_v.setImageResource(R.drawable.ic_v);
					}
					holder.iv_logo.setVisibility(View.VISIBLE);
					String strTitle = sender.userName;
					// A blank user name is shown as "匿名用户".
					holder.tv_title
							.setText((StringUtils.isNotBlank(strTitle)) ? strTitle
									: "匿名用户");
					String strDetail = model.content;
					holder.tv_detail.setText((StringUtils.isNotBlank(strDetail)) ? strDetail
							: "");
				}
			}
			return convertView;
		}

		public class ViewHolder {
			ImageView iv_new_v;
			ImageView iv_logo;
			TextView tv_title;
			TextView tv_detail;
			TextView tv_time;

			public ViewHolder() {
				super();
			}
		}
	}

}
