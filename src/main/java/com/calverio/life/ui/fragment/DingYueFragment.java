/*
 * Shows, in a pull-to-refresh list, the users MessageTask.getDingYue returns for the id stored in
 * the fragment arguments, 20 per page, with a badge for certified users and a tap that opens
 * UserInfoActivity. onCreateView inflates the layout and runs initView, initLisenter and initData
 * at once, and initData starts a refresh 500 ms later. Pull-down asks for page 0 and replaces the
 * rows; pull-up or reaching the last row asks for adapter.getPage() and appends. The adapter's
 * isLoadOver flag, set when a page brings fewer than 20 rows, turns off pull-up and last-row
 * loading until the next refresh clears it.
 */
package com.calverio.life.ui.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.calverio.life.R;
import com.calverio.life.app.AppConfig;
import com.calverio.life.base.BaseFragment;
import com.calverio.life.bean.AuthorEntity;
import com.calverio.life.model.UserDao;
import com.calverio.life.net.MessageTask;
import com.calverio.life.net.callback.ApiCallBack2;
import com.calverio.life.net.utils.ApiResult;
import com.calverio.life.ui.activity.UserInfoActivity;
import com.calverio.life.util.DateUtil;
import com.calverio.life.util.PVTJUtil;
import com.calverio.life.util.PopupUtil;
import com.calverio.life.util.StringUtils;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

/**
 * The lint check is silenced for the constructor with an argument; it puts id into the arguments,
 * so a fragment the system recreates through the empty constructor keeps it.
 */
@SuppressLint("ValidFragment")
public class DingYueFragment extends BaseFragment {

	private ListView lv;
	PullToRefreshListView plv;

	public DingYueFragment() {
	}

	/**
	 * Stores item_id under the key id, which getWriter reads for every request.
	 */
	public DingYueFragment(String item_id) {
		super();
		Bundle args = new Bundle();
		args.putString("id", item_id);
		setArguments(args);

	}

	@Override
	public int getLayoutId() {
		return R.layout.fragment_wenzhang_item_two;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = null;
		// The layout id is a nonzero resource, so the view is built and initialised here at once,
		// and plv and adapter exist before any listener or the delayed refresh uses them.
		if (getLayoutId() != 0) {
			view = View.inflate(getActivity(), R.layout.fragment_wenzhang_item_two, null);
			initView(view);
			initLisenter();
			initData();
		}
		return view;
	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("订阅者");
		// The page-view record sends the logged-in user's name, or an empty string when nobody is
		// logged in.
		if (UserDao.getLoginUserInfo() != null) {
			PVTJUtil.pv("订阅者", UserDao.getLoginUserInfo().getUserName(), "Android");
		} else
			PVTJUtil.pv("订阅者", "", "Android");
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("订阅者");
	}

	Typeface face;
	MyAdapter adapter;

	@Override
	public void initView(View inflateView) {
		super.initView(inflateView);
		face = AppConfig.FACE_FANGZHENG;
		plv = (PullToRefreshListView) inflateView.findViewById(R.id.plv);
		lv = plv.getRefreshableView();
		// Only pull-down is allowed until initData switches to BOTH; getWriter narrows it back
		// once the last page has arrived.
		plv.setMode(Mode.PULL_FROM_START);
		adapter = new MyAdapter(null, getActivity());
		plv.setAdapter(adapter);
	}

	@Override
	public void initData() {
		super.initData();
		plv.setMode(Mode.BOTH);
		plv.getLoadingLayoutProxy().setLastUpdatedLabel("上次更新时间");// 设置最后更新时间

		// The Handler binds to the thread running initData, so after 500 ms setRefreshing runs on
		// that thread and starts a refresh that the library reports through onPullDownToRefresh.
		Handler handler = new Handler();
		handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				plv.setRefreshing();
			}
		}, 500);

	}

	@Override
	public void initLisenter() {
		super.initLisenter();
		plv.setOnLastItemVisibleListener(new PullToRefreshBase.OnLastItemVisibleListener() {

			@Override
			public void onLastItemVisible() {
				// Asks for the next page only while more may exist; getWriter itself drops the
				// call if a load-more is already out.
				if (!adapter.getIsLoadOver())
					getWriter(false);
			}
		});
		plv.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				// flag turns true on the first pull-down, and the shown code never sets it back to
				// false.
				flag = true;
				getWriter(true);
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				getWriter(false);
			}
		});

		plv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

				// id is the adapter's getItemId value, which equals the adapter index, so it is
				// not shifted by header rows the ListView counts in position.
				AuthorEntity authorEntity = (AuthorEntity) adapter.getItem((int) id);
				Intent intent;

				if (StringUtils.isNotBlank(authorEntity.auth)) {
					// 判断用户详情还是大V用户
					boolean isbool = "官方企业".equals(authorEntity.auth) | "明星".equals(authorEntity.auth) | "1".equals(authorEntity.newAuth);

					if (isbool) {
						intent = new Intent(getActivity(), UserInfoActivity.class);
					} else {
						boolean isbool2 = "官方个人".equals(authorEntity.auth) | "达人".equals(authorEntity.auth) | "2".equals(authorEntity.newAuth);
						if (isbool2) {
							intent = new Intent(getActivity(), UserInfoActivity.class);
						} else {
							intent = new Intent(getActivity(), UserInfoActivity.class);
						}
					}

				} else {

					intent = new Intent(getActivity(), UserInfoActivity.class);
				}

				// putExtra accepts the entity only as a Serializable or Parcelable, so
				// AuthorEntity must be one of them.
				intent.putExtra("USERMODEL", authorEntity);
				getActivity().startActivity(intent);

			}
		});
	}

	public void onFinishLoad() {
		// Called from each request's onFinish, so the indicator stops and the label shows the
		// finish time after loads and refreshes alike.
		plv.getLoadingLayoutProxy().setLastUpdatedLabel("更新时间:" + DateUtil.getCurrentTime());// 设置最后更新时间
		plv.onRefreshComplete();
	}

	List<AuthorEntity> list;
	/** True while a next-page request is out; until it answers getPage gives the same page. */
	boolean isLoadingMore;

	public void getWriter(final boolean isReflesh) {
		int page = 0;

		if (isReflesh) {
			page = 0;
		} else {
			if (isLoadingMore)
				return;
			isLoadingMore = true;
			page = adapter.getPage();
		}
		// The page size 20 must equal MyAdapter.pagesize, since getPage divides by it and addList
		// compares the returned count with it.
		MessageTask.getDingYue(getArguments().getString("id"), page, 20, new ApiCallBack2<List<AuthorEntity>>() {

			@Override
			public void onMsgSuccess(List<AuthorEntity> t) {
				super.onMsgSuccess(t);
				// A null or empty success changes nothing, and a refresh clears the old rows only
				// once new ones arrive, so a refresh that brings nothing keeps the previous list.
				if (null != t && t.size() > 0) {
					list = t;
					if (isReflesh) {
						adapter.clear();
						// Restores pull-up in case an earlier short page had turned it off.
						plv.setMode(Mode.BOTH);
					}
					adapter.addList(t);
					// Example: a page of 7 after a first page of 20 leaves 27 rows and sets
					// isLoadOver, so pull-up goes off and the last-row listener stops loading.
					if (adapter.getIsLoadOver())
						plv.setMode(Mode.PULL_FROM_START);
				}

			}

			@Override
			public void onFinish() {
				super.onFinish();
				// Only load-more requests set isLoadingMore, so only they clear it.
				if (!isReflesh)
					isLoadingMore = false;
				onFinishLoad();
			}

			@Override
			public void onResultNullOrEmptyList(ApiResult<List<AuthorEntity>> result) {

				super.onResultNullOrEmptyList(result);
				// An empty result and a failure both toast only for a refresh; a load-more that
				// brings nothing stays silent.
				if (isReflesh) {
					PopupUtil.toast("还没有人订阅哦！");
				}

			}

			@Override
			public void onMsgFailure(String msg) {
				super.onMsgFailure(msg);
				if (isReflesh) {
					PopupUtil.toast("还没有人订阅哦！");
				}

			}

		});

	}

	public boolean flag;

	public boolean getFlag() {
		return flag;
	}

	public class MyAdapter extends BaseAdapter {
		int pagesize = 20;
		private List<AuthorEntity> list;
		private Context context;
		boolean isLoadOver = false;
		private ImageLoader imageLoader;
		private DisplayImageOptions options;

		/**
		 * A null or empty list leaves both the rows and isLoadOver untouched; a page shorter than
		 * pagesize marks the end.
		 */
		public void addList(List<AuthorEntity> list) {
			if (list != null && list.size() > 0) {
				this.list.addAll(list);
				this.notifyDataSetChanged();
				if (list.size() < pagesize)
					isLoadOver = true;
			}

		}

		/**
		 * Resetting isLoadOver lets a fresh refresh page further again.
		 */
		public void clear() {
			list.clear();
			isLoadOver = false;
			this.notifyDataSetChanged();
		}

		/**
		 * Only a null or empty list is guarded; any other out-of-range position throws.
		 */
		public void remove2position(int position) {
			if (list != null && list.size() > 0) {
				list.remove(position);
				this.notifyDataSetChanged();
			}
		}

		/**
		 * A non-empty list passed in is used as is, so later addList and clear change the caller's
		 * list; null or empty gives a new ArrayList. Loading, missing and failed head images all
		 * show round_head.
		 */
		public MyAdapter(List<AuthorEntity> initialList, Context context) {
			super();
			if (initialList != null && initialList.size() > 0) {
				this.list = initialList;
			} else {
				this.list = new ArrayList<AuthorEntity>();
			}
			this.context = context;
			isLoadOver = false;
			imageLoader = ImageLoader.getInstance();
			options = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.round_head).showImageForEmptyUri(R.drawable.round_head).showImageOnFail(R.drawable.round_head).cacheInMemory(true).cacheOnDisc(true).considerExifParams(true).bitmapConfig(Bitmap.Config.RGB_565).build();

		}

		@Override
		public int getCount() {
			return (list == null || list.size() <= 0) ? 0 : list.size();
		}

		@Override
		public Object getItem(int position) {
			return list.get(position);
		}

		public boolean getIsLoadOver() {

			return isLoadOver;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		/**
		 * Counts full pages loaded, which as a zero-based index is the next page to fetch: 20 rows
		 * give 1, 40 rows give 2.
		 */
		public int getPage() {

			return list.size() / pagesize;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder = null;
			if (convertView == null) {
				// A new row finds its three views once and keeps them in the tag; recycled rows
				// take the holder back from the tag.
				convertView = View.inflate(context, R.layout.listitem_findfragment_item_two, null);
				holder = new ViewHolder();
				holder.iv_da_v = (ImageView) convertView.findViewById(R.id.iv_da_v);
				holder.iv_round_head = (ImageView) convertView.findViewById(R.id.iv_round_head);
				holder.tv_item_name = (TextView) convertView.findViewById(R.id.tv_item_name);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			holder.tv_item_name.setTypeface(face);
			holder.tv_item_name.setText(list.get(position).userName);
			// 装载图片
			imageLoader.displayImage(list.get(position).headImg, holder.iv_round_head, options);

			if (StringUtils.isNotBlank(list.get(position).auth)) {
				// Made visible first because a recycled row may have been hidden for an
				// uncertified user.
				holder.iv_da_v.setVisibility(View.VISIBLE);
				// 设置大V
				boolean isbool = "官方企业".equals(list.get(position).auth) | "明星".equals(list.get(position).auth);

				// newAuth 1 or the first pair of auth values gets icon_da_v; otherwise newAuth 2
				// or the second pair gets dynames_icon; anything else hides the badge. newAuth is
				// read only when auth is not blank.
				if ("1".equals(list.get(position).newAuth) | isbool) {
					holder.iv_da_v.setImageResource(R.drawable.icon_da_v);
				} else {

					boolean isbool2 = "官方个人".equals(list.get(position).auth) | "达人".equals(list.get(position).auth);
					if ("2".equals(list.get(position).newAuth) | isbool2) {
						holder.iv_da_v.setImageResource(R.drawable.dynames_icon);
					} else {
						holder.iv_da_v.setVisibility(View.GONE);
					}
				}
			} else {
				holder.iv_da_v.setVisibility(View.GONE);
			}

			return convertView;
		}

		public class ViewHolder {
			ImageView iv_round_head, iv_da_v;
			TextView tv_item_name;
		}
	}

}
