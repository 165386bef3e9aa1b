/*
 * Lists author entries ranked from 1 in a ListView, loading them once each time the view is
 * created. The int under "flags" in the arguments picks the source: 1 requests
 * MessageTask.getTopBbs, any other value MessageTask.getTopWriter, and a non-empty result is
 * appended to the inner MyAdapter. Tapping a row opens UserInfoActivity with that row's
 * AuthorEntity. Each row shows the head image through Universal Image Loader, the name, the rank
 * and a badge chosen from the entry's newAuth value.
 */
package com.calverio.life.ui.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.TextUtils;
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
import com.calverio.life.net.MessageTask;
import com.calverio.life.net.callback.ApiCallBack2;
import com.calverio.life.ui.activity.UserInfoActivity;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

 /**
  * 爆料/热评
  */
@SuppressLint("ValidFragment") 
public class WriterFragment extends BaseFragment {
	private ListView mLv;
	MyAdapter adapter;
	Typeface face;
	Intent intent;

	/**
	 * The framework recreates fragments through a public no-argument constructor and restores the
	 * arguments the other constructor set.
	 */
	public WriterFragment() {
	}

	/**
	 * flags is put into the arguments, so a fragment the system recreates keeps it. A value of 1
	 * selects the bbs list; any other value selects the top-writer list.
	 */
	public WriterFragment(int flags) {
		super();
		Bundle args = new Bundle();
		args.putInt("flags", flags);
		setArguments(args);
	}

	@Override
	public int getLayoutId() {
		return R.layout.write_listview;
	}

	@Override
	public View onCreateView(LayoutInflater mInflater, ViewGroup container,
			Bundle savedInstanceState) {
		View mView = null;
		if (getLayoutId() != 0) {
			// Inflates with the activity context and no parent; the passed inflater and container
			// are not used.
			mView = View.inflate(getActivity(),R.layout.write_listview,null);
			initView(mView);
			initLisenter();
			initData();
		}
		return mView;
	}

	@Override
	public void initView(View mView) {
		super.initView(mView);
		face = AppConfig.FACE_FANGZHENG;
		mLv = (ListView) mView.findViewById(R.id.write_lv);
		// The adapter starts with an empty list in initView, before initData requests the entries.
		adapter = new MyAdapter(null,getActivity());
		mLv.setAdapter(adapter);
	}

	@Override
	public void initData() {
		super.initData();
		getWriteFlags(getArguments().getInt("flags"));
	}

	@Override
	public void initLisenter() {
		super.initLisenter();
		mLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View view,
					int position, long id) {
				// id equals position because MyAdapter.getItemId returns the position, so
				// getItem(id) yields the tapped entry.
				AuthorEntity cm= (AuthorEntity) adapter.getItem((int) id);
				intent = new Intent(getActivity(),UserInfoActivity.class);
				intent.putExtra("USERMODEL", cm);
				getActivity().startActivity(intent);
			}
		});
}

	/** 获取楼主标签下的热评爆料 */
	public void getWriter() {
		MessageTask.getTopWriter(new ApiCallBack2<List<AuthorEntity>>() {
			@Override
			public void onMsgFailure(String msg) {
				// A failure adds nothing, so the list stays as it was, empty on first load.
				super.onMsgFailure(msg);
			}
			@Override
			public void onMsgSuccess(List<AuthorEntity> param) {
				super.onMsgSuccess(param);
				if (param != null && param.size() > 0) {
					// Results are appended, not swapped in, so a second call on the same adapter
					// would show each entry twice.
					adapter.addList(param);
				}
			}
			@Override
			public void onFinish() {
				super.onFinish();
			}
		});
	}

	/** 获取bbs标签下的热评爆料 */
	public void getWriter1() {
		MessageTask.getTopBbs(new ApiCallBack2<List<AuthorEntity>>() {
			@Override
			public void onMsgFailure(String msg) {
				super.onMsgFailure(msg);
			}
			@Override
			public void onMsgSuccess(List<AuthorEntity> param) {
				super.onMsgSuccess(param);
				if (param != null && param.size() > 0) {
					adapter.addList(param);
				}
			}
			@Override
			public void onFinish() {
				super.onFinish();
			}
		});
	}
	
	/**判断获取的是哪个标签数据*/
	private void getWriteFlags(int flags) {
			if (flags==1) {
				getWriter1();
			} else {
				getWriter();
			}
	}
	
	public class MyAdapter extends BaseAdapter {
		private List<AuthorEntity> list;
		private Context context;
		private ImageLoader imageLoader;
		private DisplayImageOptions options;

		/**
		 * A non-empty list is kept as given; a null or empty one is replaced by a new ArrayList,
		 * so list is never null.
		 */
		public MyAdapter(List list, Context context) {
			super();
			if (list != null && list.size() > 0) {
				this.list = list;
			} else {
				this.list = new ArrayList<AuthorEntity>();
			}
			this.context = context;
			imageLoader = ImageLoader.getInstance();
			// The same placeholder shows while loading, for an empty URI and on failure; images
			// are cached in memory and on disk.
			options = new DisplayImageOptions.Builder()
					.showImageOnLoading(R.drawable.img_default_hengping)
					.showImageForEmptyUri(R.drawable.img_default_hengping)
					.showImageOnFail(R.drawable.img_default_hengping)
					.cacheInMemory(true).cacheOnDisc(true)
					.considerExifParams(true)
					.bitmapConfig(Bitmap.Config.RGB_565).build();

		}

		public void addList(List<AuthorEntity> param) {
			// A null or empty list neither changes the data nor refreshes the view.
			if (param != null && param.size() > 0) {
				list.addAll(param);
				notifyDataSetChanged();
			}
		}
		@Override
		public int getCount() {
			return (list != null && list.size() > 0) ? list.size() : 0;
		}
		@Override
		public Object getItem(int position) {
			return list.get(position);
		}
		@Override
		public long getItemId(int position) {
			return position;
		}
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder = null;
			// Rows are recycled: a new row is inflated only when no old view is offered, and its
			// ViewHolder is kept in the view's tag.
			if (convertView == null) {
				convertView = View.inflate(context, R.layout.write_content,
						null);
				holder = new ViewHolder();
				holder.iv_da_v = (ImageView) convertView
						.findViewById(R.id.iv_da_v);
				holder.iv_round_head = (ImageView) convertView
						.findViewById(R.id.iv_round_head);
				holder.tv_item_name = (TextView) convertView
						.findViewById(R.id.tv_item_name);
				holder.tv_writer_num = (TextView) convertView
						.findViewById(R.id.tv_writer_num);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			AuthorEntity mode = list.get(position);
			// face belongs to the enclosing fragment, which MyAdapter can read as a non-static
			// inner class.
			holder.tv_item_name.setTypeface(face);
			holder.tv_writer_num.setTypeface(face);
			// TextUtils.isEmpty is true for null as well as for an empty name.
			holder.tv_item_name.setText(TextUtils.isEmpty(mode.userName) ? "匿名用户"
					: mode.userName);
			// The rank is the position plus 1, e.g. the entry at position 0 shows "1".
			holder.tv_writer_num.setText(""+(position + 1 ));
			imageLoader.displayImage(mode.headImg, holder.iv_round_head, options);
			// Calling equals on the literal keeps a null newAuth from throwing; it falls to the
			// last branch.
			if ("2".equals(mode.newAuth) || "3".equals(mode.newAuth)) {
				holder.iv_da_v.setVisibility(View.VISIBLE);
				holder.iv_da_v.setImageResource(R.drawable.bt_luzhu_da);
			} else if ("1".equals(mode.newAuth)) {
				holder.iv_da_v.setVisibility(View.VISIBLE);
				holder.iv_da_v.setImageResource(R.drawable.bt_graytouxiang);
			} else {
				// The badge must be hidden explicitly, since a recycled row may still show one
				// from an earlier entry.
				holder.iv_da_v.setVisibility(View.GONE);
			}
			return convertView;
		}
		public class ViewHolder {
			ImageView iv_round_head, iv_da_v;
			TextView tv_item_name, tv_writer_num;
		}

	}
}
