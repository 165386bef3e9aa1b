/*
 * Feeds a staggered favorites grid. Alongside the MainItemModel list it keeps mItems, a
 * per-position list of Item sizes taken from DataSet. getMoreItem extends mItems after the
 * constructor's copy and after each addList. getView reads the size for its position from mItems
 * and hands it to both STGVImageView cells through mWidth and mHeight, so every position the grid
 * shows needs an mItems entry. Paging uses a default pagesize of 20: a page shorter than pagesize
 * sets isLoadOver, and clear resets it.
 */
package com.calverio.life.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.calverio.life.R;
import com.calverio.life.app.AppConfig;
import com.calverio.life.bean.MainItemModel;
import com.calverio.life.util.DataSet;
import com.calverio.life.util.Item;
import com.calverio.life.util.StringUtils;
import com.calverio.life.widget.STGVImageView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class MyFavoriteGridAdapter extends BaseAdapter {

	private Context context;
	int pagesize = 20;
	List<MainItemModel> list;
	/**
	 * Table of candidate widths and heights that getMoreItem picks from.
	 */
	private DataSet mData = new DataSet();
	/**
	 * Entry i holds the size for grid position i. getMoreItem only appends, so an entry keeps its
	 * size once made.
	 */
	private ArrayList<Item> mItems = new ArrayList<Item>();
	Typeface face;
	boolean isLoadOver;
	DisplayImageOptions options;
	ImageLoader imageLoader;

	public MyFavoriteGridAdapter(Context context, List<MainItemModel> list) {
		super();
		this.context = context;
		face = AppConfig.FACE_FANGZHENG;
		this.list = new ArrayList<MainItemModel>();
		if (list != null && list.size() > 0) {
			this.list.addAll(list);
			// Sizes are only built when the initial list is non-empty. Otherwise the first addList
			// builds them.
			getMoreItem();
		}
		isLoadOver = false;

		imageLoader = ImageLoader.getInstance();
		options = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.default_favorite_image)
				.showImageForEmptyUri(R.drawable.default_favorite_image)
				.showImageOnFail(R.drawable.default_favorite_image).cacheInMemory(true)
				.cacheOnDisc(true).considerExifParams(true)
				.bitmapConfig(Bitmap.Config.RGB_565).build();
	}

	public int getPagesize() {
		return pagesize;
	}

	public void setPagesize(int pagesize) {
		this.pagesize = pagesize;
	}

	public int getPage() {
		return list.size() / pagesize;
	}

	/**
	 * Walks the list from the first index that has no entry in mItems yet and appends one Item
	 * per such element to mItems. Even indexes
	 * get width[2] and height[3], odd ones width[1] and height[5], so DataSet needs at least 3
	 * widths and 6 heights.
	 */
	public void getMoreItem() {
		// Example: with 20 entries in mItems and 35 models, the loop creates entries for indexes
		// 20 to 34. Index 20 is even and gets width[2] with height[3], and index 21 gets width[1]
		// with height[5].
		for (int i = mItems.size(); i < list.size(); i++) {
			int ran = 0;
			Item storage = new Item();

			// 偶数位和奇数位使用不同的尺寸
			if (i % 2 == 0) {
				ran = 2;
				storage.width = mData.width[ran];
				storage.height = mData.height[3];
			} else {
				ran = 1;
				storage.width = mData.width[ran];
				storage.height = mData.height[5];
			}
			mItems.add(storage);
		}
	}

	/**
	 * mItems keeps its entries, so after a reload position i gets the same size it had before.
	 */
	public void clear() {
		this.list.clear();
		isLoadOver = false;
		notifyDataSetChanged();
	}

	/**
	 * Only the model list shrinks. Sizes stay keyed by index, so the model that moves into
	 * position p takes p's size.
	 */
	public void removeItem(int position) {
		if (list != null) {
			list.remove(position);
			notifyDataSetChanged();
		}
	}

	public boolean getIsLoadOver() {
		return this.isLoadOver;
	}

	public void addList(List<MainItemModel> list) {
		if (list == null || list.size() <= 0) {
			return;
		}
		this.list.addAll(list);
		// Sizes are extended before notifyDataSetChanged, so getView finds an entry for each new
		// position.
		getMoreItem();
		notifyDataSetChanged();
		// A page of 12 with pagesize 20 ends loading. A null or empty page returns earlier and
		// never sets the flag.
		if (list.size() < pagesize) {
			isLoadOver = true;
		}
	}

	@Override
	public int getCount() {
		return list != null && list.size() > 0 ? list.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		// Returns null instead of throwing when the list is empty.
		return list != null && list.size() > 0 ? list.get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View storageView, ViewGroup parent) {
		// Read first because the size is needed whether or not the row is recycled.
		Item storage = mItems.get(position);

		ViewHolder holder = null;
		if (storageView == null) {
			holder = new ViewHolder();
			LayoutInflater inflater = LayoutInflater.from(context);
			storageView = inflater.inflate(R.layout.item_myfavorite_grid, null);
			holder.tv_zan_num = (TextView) storageView
					.findViewById(R.id.tv_item_grid_zan_num);
			holder.tv_look_num = (TextView) storageView
					.findViewById(R.id.tv_item_grid_look_num);
			holder.iv_bg = (STGVImageView) storageView
					.findViewById(R.id.myfavorite_item_iv_bg);
			holder.iv_type = (STGVImageView) storageView
					.findViewById(R.id.iv_item_myfavorite_type);
			holder.tv_title = (TextView) storageView
					.findViewById(R.id.tv_item_grid_title);
			holder.tv_type = (TextView) storageView
					.findViewById(R.id.tv_item_grid_type);
			storageView.setTag(holder);
		} else {
			holder = (ViewHolder) storageView.getTag();
		}

		if (list != null && list.size() > 0) {
			MainItemModel model = list.get(position);

			// A blank icon URL gets a separate default image instead of the loader's placeholder.
			if (StringUtils.isNotBlank(model.getSmallIcon())) {
				imageLoader.displayImage(model.getSmallIcon(), holder.iv_bg,
						options);
			} else {
				holder.iv_bg.setImageResource(R.drawable.default_small_icon);
			}

			// The label image is set on every bind, replacing whatever a recycled row showed.
			if (model.isVideo()) {
				holder.iv_type.setImageResource(R.drawable.live_label_video_bg);
			} else {
				holder.iv_type.setImageResource(R.drawable.live_label_text_bg);
			}
			holder.tv_look_num.setTypeface(face);
			holder.tv_title.setTypeface(face);
			holder.tv_type.setTypeface(face);
			holder.tv_zan_num.setTypeface(face);
			holder.tv_look_num.setText(StringUtils.nullStrToEmpty(StringUtils.numToAdd(model.getRead())));
			holder.tv_zan_num.setText(StringUtils.nullStrToEmpty(String.valueOf(model.getAppoint())));
			// getDesc must not be null here. A 10-character description shows its first 8
			// characters plus "...", while 8 or fewer are shown whole.
			if (model.getDesc().length() <= 8) {
				holder.tv_type.setText(model.getDesc());
			} else {
				holder.tv_type.setText(model.getDesc().substring(0, 8) + "...");
			}
			holder.tv_title.setText(StringUtils.nullStrToEmpty(model.getTitle()));

			// The precomputed size is handed to both image views through their mWidth and mHeight
			// fields.
			holder.iv_bg.mHeight = storage.height;
			holder.iv_bg.mWidth = storage.width;

			holder.iv_type.mHeight = storage.height;
			holder.iv_type.mWidth = storage.width;

		}

		return storageView;
	}// end getView

	class ViewHolder {

		// 用来填充用户提供的图片
		STGVImageView iv_bg;

		STGVImageView iv_type;

		TextView tv_title;

		TextView tv_type;

		TextView tv_zan_num;

		TextView tv_look_num;
	}

}
