/*
 * Shows one user's content items in a pull-to-refresh grid, and loads them using the user id kept
 * in the fragment arguments. onCreateView inflates the layout, then calls initView, initData and
 * initLisenter in that order. Half a second later initData starts a refresh, which fires the
 * pull-down listener, which calls getUserJS. When the request returns, a non-empty result replaces
 * the adapter's rows, and onFinish updates the header label and stops the refresh animation. The
 * nested adapter reads the fragment's typeface on every bind, so face must be set before any row
 * is drawn.
 */
package com.calverio.life.ui.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.TextView;

import com.calverio.life.R;
import com.calverio.life.app.AppConfig;
import com.calverio.life.base.BaseFragment;
import com.calverio.life.bean.AuthorEntity;
import com.calverio.life.bean.ContentItem;
import com.calverio.life.model.UserDao;
import com.calverio.life.net.UserTask;
import com.calverio.life.net.callback.ApiCallBack2;
import com.calverio.life.util.DateUtil;
import com.calverio.life.util.Logger;
import com.calverio.life.util.PVTJUtil;
import com.calverio.life.util.StringUtils;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshGridView;

import java.util.ArrayList;
import java.util.List;

/**
 * The user id is passed through the constructor below, which keeps it in the arguments, so the
 * lint check on fragment constructors is silenced.
 */
@SuppressLint("ValidFragment")
public class WriterJSFragment extends BaseFragment {

	/**
	 * Set to PULL_FROM_START, so only the pull-down callback does work; pull-up and last-item
	 * callbacks are empty.
	 */
	PullToRefreshGridView mPlv;
	MyAdapter adapter;
	Typeface face;
	/**
	 * Assigned only by the pull-down listener, which sets it to true, so it is false until the
	 * first refresh starts and then stays true.
	 */
	public boolean flag1;

	public boolean getFlag() {
		return flag1;
	}

	/**
	 * Leaves the arguments unset, so the "id" argument must be supplied before a pull-down
	 * refresh, which reads getArguments().getString("id").
	 */
	public WriterJSFragment() {
	}

	/**
	 * id is the user whose content every pull-down refresh requests; it is kept in the arguments,
	 * so a fragment the system recreates keeps it.
	 */
	public WriterJSFragment(String id) {
		Bundle args = new Bundle();
		args.putString("id", id);
		setArguments(args);
	}

	@Override
	public int getLayoutId() {
		return R.layout.fragment_write_js;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = null;
		if (getLayoutId() != 0) {
			view = inflater.inflate(R.layout.fragment_write_js, null);
			// initView must run first because it creates mPlv and the adapter, which initData and
			// initLisenter both use.
			initView(view);
			initData();
			initLisenter();
		}
		return view;
	}

	@Override
	public void initView(View view) {
		super.initView(view);
		mPlv = (PullToRefreshGridView) view
				.findViewById(R.id.fragment_write_pager);
		GridView refreshableView = mPlv.getRefreshableView();
		refreshableView.setSelector(R.drawable.transpregdraw);
		mPlv.setMode(Mode.PULL_FROM_START);
		face = AppConfig.FACE_FANGZHENG;
		// Passing a null list makes the adapter start with its own empty ArrayList.
		adapter = new MyAdapter(this, null, getActivity());
		mPlv.setAdapter(adapter);
	}

	@Override
	public void initData() {
		super.initData();
		mPlv.getLoadingLayoutProxy().setLastUpdatedLabel("上次更新时间");
		// setRefreshing shows the refresh header, and this library then calls the
		// OnRefreshListener, so this post is what starts the first load; initLisenter registers
		// that listener right after initData returns, well before the 500 ms delay ends.
		new Handler().postDelayed(new Runnable() {

			@Override
			public void run() {
				mPlv.setRefreshing();

			}
		}, 500);

	}

	@Override
	public void initLisenter() {
		super.initLisenter();
		mPlv.setOnLastItemVisibleListener(new PullToRefreshBase.OnLastItemVisibleListener() {

			@Override
			public void onLastItemVisible() {

			}
		});
		mPlv.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<GridView>() {

			@Override
			public void onPullDownToRefresh(PullToRefreshBase<GridView> refreshView) {

				flag1 = true;
				// true makes a non-empty response replace the current rows instead of appending to
				// them.
				getUserJS(getArguments().getString("id"), true);
				Logger.e("介绍");

			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<GridView> refreshView) {

			}

		});
	}

	/**
	 * Runs from the request's onFinish, so the refresh spinner stops and the label gets the
	 * current time whether or not content arrived.
	 */
	public void onLoadFinish() {
		mPlv.getLoadingLayoutProxy().setLastUpdatedLabel(
				"更新时间:" + DateUtil.getCurrentTime());
		mPlv.onRefreshComplete();
	}

	public void getUserJS(String userId, final boolean isReflash) {
		UserTask.getJS(userId, new ApiCallBack2<AuthorEntity>() {

			@Override
			public void onMsgFailure(String msg) {
				super.onMsgFailure(msg);
			}

			@Override
			public void onFinish() {
				super.onFinish();
				onLoadFinish();
			}

			@Override
			public void onMsgSuccess(AuthorEntity t) {
				super.onMsgSuccess(t);
				if (t != null) {

					// The clear happens only inside this check, so a null or empty listContent
					// keeps the rows already shown; for example, 8 old rows plus an empty reply
					// still shows 8 rows.
					if (t.listContent != null && t.listContent.size() > 0) {
						if (isReflash) {

							adapter.clear();

						}
						adapter.addList(t.listContent);
					}
				}
			}

		});
	}

	/**
	 * Holds a list that is never null and appends batches to it; isLoadOver marks a batch shorter
	 * than pagesize.
	 */
	public static class MyAdapter extends BaseAdapter {
		private List<ContentItem> list;
		private Context context;
		final WriterJSFragment fragment;
		int pagesize = 20;
		boolean isLoadOver;

		public MyAdapter(WriterJSFragment fragment, List list, Context context) {
			this.fragment = fragment;
			if (list != null && list.size() > 0) {
				this.list = list;
			} else {

				this.list = new ArrayList<ContentItem>();
			}
			this.context = context;
			isLoadOver = false;
		}

		public void addList(List<ContentItem> list) {
			if (list != null && list.size() > 0) {
				this.list.addAll(list);
				notifyDataSetChanged();
				// With pagesize 20, a batch of 12 sets isLoadOver to true and a batch of exactly
				// 20 leaves it false; clear resets it.
				if (list.size() < pagesize) {
					isLoadOver = true;
				}
			}
		}

		public void clear() {
			list.clear();
			isLoadOver = false;
			notifyDataSetChanged();
		}

		/**
		 * position must be below the current size; only an empty list is skipped.
		 */
		public void remove2position(int position) {
			if (list != null && list.size() > 0) {
				list.remove(position);
				notifyDataSetChanged();
			}
		}

		@Override
		public int getCount() {
			return ((list != null && list.size() > 0) ? list.size() : 0);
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
		 * Integer division counts only full pages: 45 items give 45 / 20 = 2.
		 */
		public int getPage() {
			return list.size() / pagesize;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder view = null;
			// Builds the row and its holder once, then reuses the holder stored in the tag when
			// the view is recycled.
			if (convertView == null) {
				convertView = View.inflate(context,
						R.layout.item_my_writer_js_layout, null);
				view = new ViewHolder(this);
				view.title = (TextView) convertView.findViewById(R.id.tv_title);
				view.bookName = (TextView) convertView
						.findViewById(R.id.tv_booName);
				view.hdName = (TextView) convertView
						.findViewById(R.id.tv_hd_name);
				convertView.setTag(view);
			} else {
				view = (ViewHolder) convertView.getTag();

			}

			// The typeface is reapplied on every bind from the fragment's face field.
			view.title.setTypeface(fragment.face);
			view.bookName.setTypeface(fragment.face);
			view.hdName.setTypeface(fragment.face);

			// Each of the three fields is hidden with GONE when blank, so a recycled row never
			// shows the previous item's text.
			String title = list.get(position).contentFirst;
			if (StringUtils.isNotBlank(title)) {
				view.title.setVisibility(View.VISIBLE);
				view.title.setText(title);
			} else {
				view.title.setVisibility(View.GONE);
			}

			String bookAndZ = list.get(position).contentSecond;
			if (StringUtils.isNotBlank(bookAndZ)) {
				view.bookName.setVisibility(View.VISIBLE);
				view.bookName.setText(bookAndZ);
			} else {
				view.bookName.setVisibility(View.GONE);
			}
			
			
			String hdClick = list.get(position).contentThird;
			if (StringUtils.isNotBlank(hdClick)) {
				view.hdName.setVisibility(View.VISIBLE);
				view.hdName.setText(hdClick);
			} else {
				view.hdName.setVisibility(View.GONE);
			}

			return convertView;
		}

		public static class ViewHolder {
			final MyAdapter adapter;

			public ViewHolder(MyAdapter adapter) {
				this.adapter = adapter;
			}

			TextView title, bookName, hdName;
		}
	}

	/**
	 * Reports a page view on every resume, with the logged-in user name or an empty name when no
	 * user is logged in.
	 */
	@Override
	public void onResume() {
		super.onResume();
		if (UserDao.getLoginUserInfo() != null) {
			PVTJUtil.pv("介绍", UserDao.getLoginUserInfo().getUserName(),
					"Android");
		} else {
			PVTJUtil.pv("介绍", "", "Android");
		}
	}

}
