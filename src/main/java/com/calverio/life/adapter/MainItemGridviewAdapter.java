/*
 * Shows a grid of MainItemModel entries that are loaded page by page. The adapter keeps its own
 * copy of the items. addList appends each fetched page and marks the end of data when a page comes
 * back shorter than pagesize, and getPage turns the item count into a page number. getView
 * recycles rows through ViewHolder, applies the shared typeface, loads each small icon through the
 * shared ImageLoader with the placeholder options built in the constructor, and toggles the video
 * marker. clear empties the list and resets the end flag for a fresh load.
 */
package com.calverio.life.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.calverio.life.R;
import com.calverio.life.app.AppConfig;
import com.calverio.life.bean.MainItemModel;
import com.calverio.life.util.StringUtils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * 所有资源的gridView
 * 
 */
public class MainItemGridviewAdapter extends BaseAdapter {

	private Context context;
	/**
	 * Items expected per fetched page. getPage divides by it and addList compares against it, so
	 * it must not be zero.
	 */
	int pagesize = 10;
	private List<MainItemModel> list;
	Typeface face;
	/**
	 * Set by addList when a short page arrives. Only clear sets it back to false, and the
	 * constructor's initial list never sets it.
	 */
	boolean isLoadOver;
	DisplayImageOptions options;
	ImageLoader imageLoader;

	public MainItemGridviewAdapter(Context context, List<MainItemModel> list) {
		super();
		this.context = context;
		// The caller's items are copied into a new ArrayList, so later appends and clears never
		// change the caller's list.
		this.list = new ArrayList<MainItemModel>();
		if (list != null && list.size() > 0) {
			this.list.addAll(list);
		}
		this.face = AppConfig.FACE_FANGZHENG;
		isLoadOver = false;
		imageLoader = ImageLoader.getInstance();
		// One placeholder drawable covers loading, an empty URI and a failed load. Images are
		// cached in memory and on disk and decoded as RGB_565.
		options = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.qh50)
				.showImageForEmptyUri(R.drawable.qh50)
				.showImageOnFail(R.drawable.qh50).cacheInMemory(true)
				.cacheOnDisc(true).considerExifParams(true)
				.bitmapConfig(Bitmap.Config.RGB_565).build();
	}

	public int getPagesize() {
		return pagesize;
	}

	public void setPagesize(int pagesize) {
		this.pagesize = pagesize;
	}

	/**
	 * Counts whole pages by integer division: 25 items with pagesize 10 give 2, and so do 20
	 * items.
	 */
	public int getPage() {
		return list.size() / pagesize;
	}

	public void clear() {
		this.list.clear();
		isLoadOver = false;
		notifyDataSetChanged();
	}

	public boolean getIsLoadOver() {
		return this.isLoadOver;
	}

	/**
	 * A null or empty page changes nothing and does not set isLoadOver. A page of 7 with pagesize
	 * 10 is appended and ends loading, while a full page of 10 keeps it open.
	 */
	public void addList(List<MainItemModel> list) {
		if (list == null || list.size() <= 0) {
			return;
		}
		this.list.addAll(list);
		notifyDataSetChanged();
		if (list.size() < pagesize) {
			isLoadOver = true;
		}
	}

	@Override
	public int getCount() {

		return list == null ? 0 : list.size();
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
		if (convertView == null) {
			convertView = View.inflate(context, R.layout.main_item_grid_item,
					null);
			holder = new ViewHolder();
			holder.ivImage = (ImageView) convertView
					.findViewById(R.id.iv_item_grid_image);
			holder.ivTypeVideo = (ImageView) convertView
					.findViewById(R.id.iv_item_grid_item_type);
			holder.tvPersonTitle = (TextView) convertView
					.findViewById(R.id.tv_item_grid_title);
			holder.tvPersonType = (TextView) convertView
					.findViewById(R.id.tv_item_grid_type);
			holder.tvLookNum = (TextView) convertView
					.findViewById(R.id.tv_item_grid_look_num);
			holder.tvZanNum = (TextView) convertView
					.findViewById(R.id.tv_item_grid_zan_num);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		holder.tvPersonTitle.setTypeface(face);
		holder.tvPersonType.setTypeface(face);
		// With no data the inflated row is returned unfilled.
		if (list == null || list.size() <= 0) {
			return convertView;
		}
		MainItemModel item = list.get(position);
		if (item == null) {
			return convertView;
		}
		holder.tvPersonTitle.setText(StringUtils.nullStrToEmpty(item.getTitle()));
		holder.tvPersonType.setText(StringUtils.nullStrToEmpty(item.getDesc()));
		// A blank icon URL sets the placeholder directly, so a recycled row does not keep the
		// previous row's picture.
		if (StringUtils.isNotBlank(item.getSmallIcon())) {
			imageLoader.displayImage(item.getSmallIcon(), holder.ivImage,
					options);
		} else {
			holder.ivImage.setImageResource(R.drawable.qh50);
		}
		// Visibility is set in both branches because the view may be recycled from a row with the
		// other state.
		if (item.isVideo()) {
			holder.ivTypeVideo.setVisibility(View.VISIBLE);
		} else {
			holder.ivTypeVideo.setVisibility(View.GONE);
		}
		// The read count goes through numToAdd, while the praise count is shown as the plain
		// number.
		holder.tvLookNum.setText(StringUtils.nullStrToEmpty(StringUtils.numToAdd(item.getRead())));
		holder.tvZanNum.setText(StringUtils.nullStrToEmpty(String.valueOf(item.getAppoint())));
		return convertView;
	}

	static class ViewHolder {
		// 图片
		ImageView ivImage;
		// 是否是视频
		ImageView ivTypeVideo;
		// 主题描述
		TextView tvPersonTitle;
		// 描述
		TextView tvPersonType;
		// 查看数量
		TextView tvLookNum;
		// 赞
		TextView tvZanNum;
	}

}
