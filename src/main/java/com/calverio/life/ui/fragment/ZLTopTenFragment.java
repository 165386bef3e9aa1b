/*
 * Shows a ranked list of at most ten items, loaded once when the view is built, and opens a detail
 * screen for a tapped row. initView creates the adapter and calls getTopTen at once, and a
 * non-empty result is appended to the adapter. A tap stores the item's id in articleId and calls
 * getDetail. When that call succeeds it stores the result in model and sends an empty message to
 * handler, which builds the Intent and starts HomeEditeDetailActivity. The first three positions
 * use a large "TOP n" layout, and later positions use a compact numbered one.
 */
package com.calverio.life.ui.fragment;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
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
import com.calverio.life.bean.MainItemModel;
import com.calverio.life.bean.TopZLEntity;
import com.calverio.life.net.DetailPageTask;
import com.calverio.life.net.MessageTask;
import com.calverio.life.net.callback.ApiCallBack2;
import com.calverio.life.ui.home.activity.HomeEditeDetailActivity;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class ZLTopTenFragment extends BaseFragment {

	private ListView lv_zl;
	MyAdapter adapter;
	Typeface face;
	/**
	 * Written by the item-click listener and read by getDetail, so a later tap replaces it.
	 */
	String articleId;
	/**
	 * Set by getDetail's success callback just before the message is sent, and read by
	 * handleMessage.
	 */
	MainItemModel model;
	private String id;

	@Override
	public int getLayoutId() {
		return R.layout.fragment_top_ten_zl;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = null;
		if (getLayoutId() != 0) {
			// initView already starts the top-ten request, before the click listener exists;
			// initData adds nothing beyond the base class call.
			view = inflater.inflate(R.layout.fragment_top_ten_zl, null);
			initView(view);
			initLisenter();
			initData();
		}
		return view;
	}

	@Override
	public void initView(View view) {
		super.initView(view);
		face = AppConfig.FACE_FANGZHENG;
		lv_zl = (ListView) view.findViewById(R.id.lv_zl);
		adapter = new MyAdapter(this, getActivity(), null);
		lv_zl.setAdapter(adapter);
		// A new empty adapter is created on each call, so appending the response cannot duplicate
		// rows from an earlier view.
		getTopTen();

	}

	@Override
	public void initLisenter() {
		super.initLisenter();
		lv_zl.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {

				// getItemId returns the position, so id equals position here, and the cast to int
				// picks the tapped row.
				TopZLEntity item = (TopZLEntity) adapter.getItem((int) id);
				articleId = item.id;
				getDetail();

			}
		});

	}

	/**
	 * Created without a Looper argument, so it binds to the thread that creates the fragment and
	 * handleMessage runs there.
	 */
	Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			// The fragment may have been detached while the detail request was running; it then
			// has no activity to start from.
			if (getActivity() == null) {
				return;
			}

			Intent intent = new Intent(getActivity(),
					HomeEditeDetailActivity.class);
			intent.putExtra("MainItemModel", model);
			// Author extras are added only when the model has an author; otherwise the Intent
			// carries just the model.
			if (model.getAuthor() != null) {
				intent.putExtra("id", model.getAuthor().id);
				intent.putExtra("articleId", model.getId());
				intent.putExtra("AUTHOR", model.getAuthor());
			}
			getActivity().startActivity(intent);

		}

	};

	@Override
	public void initData() {
		super.initData();

	}

	public static class MyAdapter extends BaseAdapter {
		private List<TopZLEntity> list;
		private ImageLoader imageLoader;
		private Context context;

		private DisplayImageOptions options;

		final ZLTopTenFragment fragment;

		public MyAdapter(ZLTopTenFragment fragment, Context context, List list) {
			this.fragment = fragment;
			this.context = context;
			if (list != null && list.size() > 0) {
				this.list = list;
			} else {

				this.list = new ArrayList<TopZLEntity>();

			}
			imageLoader = ImageLoader.getInstance();
			// The same placeholder covers loading, an empty URI and failure; RGB_565 uses two
			// bytes per pixel instead of four for ARGB_8888.
			options = new DisplayImageOptions.Builder()
					.showImageOnLoading(R.drawable.zxingloading)
					.showImageForEmptyUri(R.drawable.zxingloading)
					.showImageOnFail(R.drawable.zxingloading)
					.cacheInMemory(true).cacheOnDisc(true)
					.considerExifParams(true).bitmapConfig(Bitmap.Config.RGB_565)
					.build();

		}

		public void clear() {
			list.clear();
			notifyDataSetChanged();
		}

		public void remove(int position) {
			if (list != null && list.size() > 0) {
				list.remove(position);
				notifyDataSetChanged();
			}
		}

		public void addList(List<TopZLEntity> list) {
			if (list != null && list.size() > 0) {
				this.list.addAll(list);
				notifyDataSetChanged();

			}
		}

		@Override
		public int getCount() {
			// Caps the rows at ten: 15 items give 10, 4 items give 4, and an empty list gives 0.
			int count = 10;
			if (list != null && list.size() > 0) {
				if (list.size() > 10) {
					count = 10;
				} else {
					count = list.size();
				}
			} else {
				count = 0;
			}
			return count;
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
		public int getViewTypeCount() {
			return 3;
		}

		/**
		 * Positions 0 to 2 map to type 0 and all later positions to type 1; ListView recycles
		 * views only within one type, so the getTag casts below match the holder class.
		 */
		@Override
		public int getItemViewType(int position) {

			return (position < 3 ? 0 : 1);

		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolderTopThree topThreeHolder = null;
			ViewHolderTopFour topFourHolder = null;
			if (convertView == null) {
				switch (getItemViewType(position)) {
				case 0:
					convertView = View.inflate(context,
							R.layout.item_top_three, null);
					topThreeHolder = new ViewHolderTopThree(this);
					topThreeHolder.img_item = (ImageView) convertView
							.findViewById(R.id.img_item);
					topThreeHolder.tv_top = (TextView) convertView
							.findViewById(R.id.tv_top);

					topThreeHolder.tv_top_name = (TextView) convertView
							.findViewById(R.id.tv_top_name);
					convertView.setTag(topThreeHolder);

					break;

				case 1:
					convertView = View.inflate(context, R.layout.item_top_four,
							null);
					topFourHolder = new ViewHolderTopFour(this);
					topFourHolder.img_top1 = (ImageView) convertView
							.findViewById(R.id.img_top1);
					topFourHolder.tv_floral = (TextView) convertView
							.findViewById(R.id.tv_floral);

					topFourHolder.tv_life = (TextView) convertView
							.findViewById(R.id.tv_life);
					topFourHolder.tv_num = (TextView) convertView
							.findViewById(R.id.tv_num);

					topFourHolder.tv_top_name = (TextView) convertView
							.findViewById(R.id.tv_top_name);
					convertView.setTag(topFourHolder);

					break;

				default:
					break;
				}
			} else

			{
				switch (getItemViewType(position)) {
				case 0:
					topThreeHolder = (ViewHolderTopThree) convertView.getTag();

					break;

				case 1:
					topFourHolder = (ViewHolderTopFour) convertView.getTag();

					break;

				default:
					break;
				}

			}

			switch (getItemViewType(position)) {
			case 0:
				topThreeHolder.tv_top.setTypeface(fragment.face);
				topThreeHolder.tv_top_name.setTypeface(fragment.face);
				topThreeHolder.tv_top_name.setText(list.get(position).title);
				// Labels are one-based: position 0 shows "TOP1".
				topThreeHolder.tv_top.setText("TOP" + (position + 1));

				imageLoader.displayImage(list.get(position).smallIcon,
						topThreeHolder.img_item, options);
				break;

			case 1:
				topFourHolder.tv_floral.setTypeface(fragment.face);
				topFourHolder.tv_life.setTypeface(fragment.face);
				topFourHolder.tv_num.setTypeface(fragment.face);
				topFourHolder.tv_top_name.setTypeface(fragment.face);
				topFourHolder.tv_top_name.setText(list.get(position).title);

				imageLoader.displayImage(list.get(position).smallIcon,
						topFourHolder.img_top1, options);
				// The compact rows start at position 3, so the first one shows "4".
				topFourHolder.tv_num.setText("" + (position + 1));

				break;

			default:
				break;
			}
			return convertView;
		}

		public static class ViewHolderTopThree {
			final MyAdapter adapter;
			TextView tv_top;

			TextView tv_top_name;

			ImageView img_item;

			public ViewHolderTopThree(MyAdapter adapter) {
				this.adapter = adapter;
			}

		}

		public static class ViewHolderTopFour {
			ImageView img_top1;

			TextView tv_floral;

			TextView tv_life;
			TextView tv_num;
			TextView tv_top_name;

			final MyAdapter adapter;

			public ViewHolderTopFour(MyAdapter adapter) {
				this.adapter = adapter;

			}
		}
	}

	/**
	 * 获取top10的信息
	 */
	public void getTopTen() {
		// A null or empty reply leaves the list unchanged; failures are passed to the base
		// callback only.
		MessageTask.getZLTen(new ApiCallBack2<List<TopZLEntity>>() {

			@Override
			public void onMsgFailure(String msg) {

				super.onMsgFailure(msg);
			}

			@Override
			public void onMsgSuccess(List<TopZLEntity> t) {
				super.onMsgSuccess(t);
				if (t != null && t.size() > 0) {

					adapter.addList(t);

				}

			}

			@Override
			public void onFinish() {
				super.onFinish();
			}

		});
	}

	/**
	 * Does not start the screen itself: success stores the model and sends message 0 to handler,
	 * which starts the activity on the handler's thread.
	 */
	public void getDetail() {
		DetailPageTask.getMainDetail(articleId,
				new ApiCallBack2<MainItemModel>() {

					@Override
					public void onMsgSuccess(MainItemModel t) {
						super.onMsgSuccess(t);
						model = t;
						handler.sendEmptyMessage(0);
					}

					@Override
					public void onStart() {
						super.onStart();
					}

					@Override
					public void onFinish() {
						super.onFinish();
					}
				});
	}

}
