/*
 * Shows a pull-to-refresh list of order-style rows and a radio group of filters, where each filter
 * choice only calls PopupUtil.toast. onViewCreated runs initView, initData and initLisenter in
 * that order, so the list, its adapter and mRg exist before the listener is attached. The inner
 * adapter holds a String list that grows a page at a time through addList, keeps per-position
 * checkbox states in a map, and binds rows through a cached ViewHolder. Its per-row click
 * listeners also only toast the row position.
 */
package com.calverio.life.ui.fragment;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.os.Bundle;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.calverio.life.R;
import com.calverio.life.base.BaseFragment;
import com.calverio.life.util.PopupUtil;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CourseFragment extends BaseFragment {
	
	private RadioGroup mRg;
	private PullToRefreshListView mPlv;
	private ListView mLv;
	private MyAdapter adapter;
	private Fragment[] fragments = new Fragment[5];
    public static final String FONTPATH = "fonts/FZLTXHJW.ttf";
    
    
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Inflates without a parent, so the root's layout attributes are not resolved against
		// container.
		return inflater.inflate(R.layout.fragment_course, null);
	}
    
	@Override
	public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		initView(view);
		initData();
		initLisenter();
	}

	@Override
	public void initView(View view) {
		super.initView(view);
		mRg = (RadioGroup) view.findViewById(R.id.rg_course);
		mPlv = (PullToRefreshListView) view.findViewById(R.id.plv_dd);
		// The adapter goes on the inner ListView of the pull-to-refresh wrapper, not on the
		// wrapper itself.
		mLv = mPlv.getRefreshableView();
		// Passing null starts the adapter with an empty list; getActivity() must be non-null here
		// because the adapter's typeface field reads the activity's assets.
		adapter = new MyAdapter(getActivity(), null);
		mLv.setAdapter(adapter);
	}
	
	@Override
    public void initData() {
      super.initData();
    }

    @Override
    public void initLisenter() {
      super.initLisenter();
      mRg.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
		
		@Override
		public void onCheckedChanged(RadioGroup group, int checkedId) {
			RadioButton rb = (RadioButton) group.findViewById(checkedId);
			// Each of the five filter ids maps to its own toast text; any other id is ignored.
			switch (checkedId) {
			case R.id.rb_course_all:
				PopupUtil.toast("全部");
				break;
			case R.id.rb_course_wait:
				PopupUtil.toast("全部1");
				break;
			case R.id.rb_course_waitfh:
				PopupUtil.toast("全部2");
				break;
			case R.id.rb_course_waitsh:
				PopupUtil.toast("全部4");
				break;
			case R.id.rb_course_waitpj:
				PopupUtil.toast("全部3");
				break;

			default:
				break;
			}
		}
	});
    }
	
	
	 /**
	  * Backs the order rows: list holds the items, map records checkbox states keyed by row
	  * position, and isLoadOver and pagesize drive paging through addList and getPage.
	  */
	 public class MyAdapter extends BaseAdapter {
			private Context context;
			private Map<Integer, Boolean> map;
			private List<String> list; // 用来承载list里面的东西的
			boolean isLoadOver; // 是否加载完毕
			int pagesize = 10; // 每一页的大小
	        /**
	         * Loaded once per adapter from FONTPATH and reused for every bound row.
	         */
	        Typeface face = Typeface.createFromAsset(getActivity().getAssets(), FONTPATH);
	        ImageLoader imageLoader;
	        DisplayImageOptions options;
			public MyAdapter(Context context, List<String> newList) {
				super();
				this.context = context;
				this.map = new HashMap<Integer, Boolean>();
				// A null or empty argument gets a fresh list, so list is never null after
				// construction.
				if (newList != null && newList.size() > 0) {
					this.list = newList;
				} else {
					list = new ArrayList<String>();
				}
			    imageLoader = ImageLoader.getInstance();
			    // Loading, empty-URI and failure states all use the same placeholder, cached in
			    // memory and on disk and decoded as RGB_565, which has no alpha.
			    options = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.left_zhanwei)
				.showImageForEmptyUri(R.drawable.left_zhanwei)
				.showImageOnFail(R.drawable.left_zhanwei).cacheInMemory(true)
				.cacheOnDisc(true).considerExifParams(true)
				.bitmapConfig(Bitmap.Config.RGB_565).build();
			}

			public void addList(List<String> newList) {
				if (newList != null && newList.size() > 0) {
					this.list.addAll(newList);
					notifyDataSetChanged();
					// Compares the batch just added, not the total size: 4 items into an empty
					// list marks loading over, and so does 10 then 5.
					if (newList.size() < pagesize) {// 不足一页则标记为加载完毕
						isLoadOver = true;
					}
				}
			}
			/**
			 * Resets isLoadOver so paging can start again from the first page; map entries are
			 * kept.
			 */
			public void clear(){
				list.clear();
				isLoadOver=false;
				notifyDataSetChanged();
			}
			/**
			 * A position outside the list throws IndexOutOfBoundsException; map keys are not
			 * shifted.
			 */
			public void removeByPosition(int position) {
				list.remove(position);
				notifyDataSetChanged();
			}

			public int getPagesize() {
				return pagesize;
			}

			public boolean getIsLoadOver() {
				return isLoadOver;
			}

			public void setPagesize(int pagesize) {
				this.pagesize = pagesize;
			}

			/**
			 * Counts full pages only: 25 items with pagesize 10 give 2, and a pagesize of 0 throws
			 * ArithmeticException.
			 */
			public int getPage() {
				return list.size() / pagesize;
			}

			@Override
			public int getCount() {
				// An empty list reports 7 rows; getView never reads list, so these rows bind with
				// the layout's default content.
				return list != null && list.size() > 0 ? list.size() : 7;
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
			public View getView(final int position, View convertView, ViewGroup parent) {
				ViewHolder holder;
				// A row is inflated only when no recycled view is offered; its views are looked up
				// once and cached as the tag.
				if (convertView == null) {
					convertView = View.inflate(context, R.layout.order_list_item, null);
					holder = new ViewHolder();
					holder.cb_order_check = (CheckBox) convertView.findViewById(R.id.cb_order_check);
					holder.tv_order_hyf = (TextView) convertView.findViewById(R.id.tv_order_hyf);
					holder.tv_order_mai_type=(TextView) convertView.findViewById(R.id.tv_order_mai_type);
					holder.tv_order_price=(TextView) convertView.findViewById(R.id.tv_order_price);
					holder.tv_order_sumprice=(TextView) convertView.findViewById(R.id.tv_order_sumprice);
					holder.tv_order_surepay=(TextView) convertView.findViewById(R.id.tv_order_surepay);
					holder.tv_order_type=(TextView) convertView.findViewById(R.id.tv_order_type);
					holder.tv_orderlist_title=(TextView) convertView.findViewById(R.id.tv_orderlist_title);
					holder.img_order_delete=(ImageView) convertView.findViewById(R.id.img_order_delete);
					holder.cb_order_check=(CheckBox) convertView.findViewById(R.id.cb_order_check);
					holder.img_order=(ImageView) convertView.findViewById(R.id.img_order);
					// Set only at inflation; recycled rows keep it visible.
					convertView.findViewById(R.id.ll_course_row).setVisibility(View.VISIBLE);
					convertView.setTag(holder);
				} else {
					holder = (ViewHolder) convertView.getTag();
				}
				holder.tv_order_hyf.setTypeface(face);
				holder.tv_order_mai_type.setTypeface(face);
				holder.tv_order_price.setTypeface(face);
				holder.tv_order_sumprice.setTypeface(face);
				holder.tv_order_surepay.setTypeface(face);
				holder.tv_order_type.setTypeface(face);
				holder.tv_orderlist_title.setTypeface(face);
				// A new listener is made on every bind, so a recycled row reports its current
				// position rather than the one it was first bound to.
				holder.img_order_delete.setOnClickListener(new OrderDeleClickListener(position));
				// The new listener replaces the old one before setChecked runs, so restoring the
				// state writes to this position's map entry, not the previous position's.
				holder.cb_order_check.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
					
					@Override
					public void onCheckedChanged(CompoundButton buttonView,
							boolean isChecked) {
						map.put(position, isChecked);
					}

				});
				
				// Positions never toggled have no entry and show unchecked.
				holder.cb_order_check.setChecked(map.get(position)==null?false:map.get(position));
				holder.tv_order_surepay.setOnClickListener(new OrderSureBtnClickListener(position));
				// With a null URI the loader shows the empty-URI placeholder from options.
				imageLoader.displayImage(null, holder.img_order, options);
				return convertView;
			}

			public class ViewHolder {
				 TextView tv_order_hyf;
				 TextView tv_order_mai_type;
				 ImageView img_order;
				 TextView tv_order_price;
				 TextView tv_order_sumprice;
				 TextView tv_order_surepay;
				 TextView tv_order_type;
				 TextView tv_orderlist_title;
				 ImageView img_order_delete;
				 CheckBox cb_order_check;
			}
			public class OrderDeleClickListener implements View.OnClickListener{
				private int position;
				public OrderDeleClickListener(int position){
					this.position=position;
				}

				@Override
				public void onClick(View v) {
					PopupUtil.toast(position+"=====");
				}
			}
			public class OrderSureBtnClickListener implements View.OnClickListener{
				private int position;
				public OrderSureBtnClickListener(int position){
					this.position=position;
				}

				@Override
				public void onClick(View v) {
					PopupUtil.toast(position+"=====");
				}
			}
	}
	
	
}
