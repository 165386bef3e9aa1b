/*
 * Supplies rows for a list view in which each row shows up to four wallpaper snapshots taken from
 * one WallPaperBean's wallpaperViews. Rows are built from item_wallpaper_row and reuse a
 * ViewHolder kept in the view's tag. Tapping a snapshot flattens every row's wallpapers into one
 * list and opens WallPaperDetailActivity with it, the tapped wallpaper's flattened index, and the
 * index last passed to addList. Clear, addList and remove all change the shared rows list and
 * refresh the view.
 */
package com.calverio.life.ui.home.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.calverio.life.R;
import com.calverio.life.bean.WallPaperBean;
import com.calverio.life.bean.WallPaperBean.WallpaperViewsBean;
import com.calverio.life.ui.home.activity.WallPaperDetailActivity;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.DisplayImageOptions.Builder;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class WallPaperAdapter extends BaseAdapter {
	private Context context;
	/**
	 * When non-empty, the caller's list itself is kept, not a copy, so addList, clear and remove
	 * also change that caller's list.
	 */
	private List<WallPaperBean> wallMap;
	private Intent in;
	/**
	 * Holds the last index handed to addList. It is only forwarded to the detail screen and has no
	 * effect on layout here.
	 */
	private int index;
	ImageLoader imageLoader;
	DisplayImageOptions options;

	public WallPaperAdapter(Context context, List<WallPaperBean> map) {
		this.context = context;
		if (map == null || map.size() <= 0) {
			wallMap = new ArrayList<WallPaperBean>();
		} else {
			wallMap = map;
		}
		imageLoader = imageLoader.getInstance();
		options = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.default_wallpaper)
				.showImageForEmptyUri(R.drawable.default_wallpaper).showImageOnFail(R.drawable.default_wallpaper).cacheInMemory(true)
				.cacheOnDisc(true).considerExifParams(true).bitmapConfig(Bitmap.Config.RGB_565).build();

	}

	public void clear() {
		wallMap.clear();
		notifyDataSetChanged();
	}

	/**
	 * Appends rather than replaces. A null or empty list changes nothing, not even the stored
	 * index.
	 */
	public void addList(List<WallPaperBean> map, int index) {
		if (map != null && map.size() > 0) {
			this.index = index;
			wallMap.addAll(map);
			notifyDataSetChanged();
		}
	}

	/**
	 * Throws IndexOutOfBoundsException for a position outside the list, as List.remove does.
	 */
	public void remove(int position) {
		wallMap.remove(position);
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return wallMap == null ? 0 : wallMap.size();
	}

	@Override
	public Object getItem(int position) {
		return wallMap.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		final WallPaperAdapter.ViewHolder holder;
		if (convertView == null) {
			convertView = View.inflate(context, R.layout.item_wallpaper_row, null);
			holder = new WallPaperAdapter.ViewHolder(this);
			holder.llNo2 = (LinearLayout) convertView.findViewById(R.id.ll_no2);
			holder.imgFragShow1 = (ImageView) convertView.findViewById(R.id.img_fragshow_1);
			holder.imgFragShow2 = (ImageView) convertView.findViewById(R.id.img_fragshow_2);
			holder.imgFragShow3 = (ImageView) convertView.findViewById(R.id.img_fragshow_3);
			holder.imgFragShow4 = (ImageView) convertView.findViewById(R.id.img_fragshow_4);
			convertView.setTag(holder);
		} else {
			holder = (WallPaperAdapter.ViewHolder) convertView.getTag();
		}
		List<WallPaperBean.WallpaperViewsBean> ls = wallMap.get(position).wallpaperViews;
		String url = "";
		// Counts how many image slots to show. A null list, or one with more than four entries,
		// gives zero and hides all four slots. For three items, slots one to three are visible and
		// slot four is INVISIBLE, keeping its space in the row.
		int filled = (ls != null && ls.size() <= 4) ? ls.size() : 0;
		holder.imgFragShow1.setVisibility(filled > 0 ? View.VISIBLE : View.INVISIBLE);
		holder.imgFragShow2.setVisibility(filled > 1 ? View.VISIBLE : View.INVISIBLE);
		holder.imgFragShow3.setVisibility(filled > 2 ? View.VISIBLE : View.INVISIBLE);
		holder.imgFragShow4.setVisibility(filled > 3 ? View.VISIBLE : View.INVISIBLE);
		if (ls != null) {
			// Loads exactly as many snapshots as there are items, one per slot in order. Sizes
			// above four load nothing, matching the zero visibility count.
			switch (ls.size()) {
			case 1:
				url = ls.get(0).snapImg;
				imageLoader.displayImage(url, holder.imgFragShow1, options);
				break;
			case 2:
				url = ls.get(0).snapImg;
				imageLoader.displayImage(url, holder.imgFragShow1, options);
				url = ls.get(1).snapImg;
				imageLoader.displayImage(url, holder.imgFragShow2, options);
				break;
			case 3:
				url = ls.get(0).snapImg;
				imageLoader.displayImage(url, holder.imgFragShow1, options);
				url = ls.get(1).snapImg;
				imageLoader.displayImage(url, holder.imgFragShow2, options);
				url = ls.get(2).snapImg;
				imageLoader.displayImage(url, holder.imgFragShow3, options);
				break;
			case 4:
				url = ls.get(0).snapImg;
				imageLoader.displayImage(url, holder.imgFragShow1, options);
				url = ls.get(1).snapImg;
				imageLoader.displayImage(url, holder.imgFragShow2, options);
				url = ls.get(2).snapImg;
				imageLoader.displayImage(url, holder.imgFragShow3, options);
				url = ls.get(3).snapImg;
				imageLoader.displayImage(url, holder.imgFragShow4, options);
				break;
			default:
				break;
			}
		}
		// each row holds four wallpapers, so the click index points into the flattened list
		holder.imgFragShow1.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				onclick(v, position * 4 + 0);
			}
		});

		holder.imgFragShow2.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				onclick(v, position * 4 + 1);
			}
		});

		holder.imgFragShow3.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				onclick(v, position * 4 + 2);
			}
		});

		holder.imgFragShow4.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				onclick(v, position * 4 + 3);
			}
		});

		return convertView;
	}

	/**
	 * Rebuilds the flattened list on every tap, so it reflects the rows as they stand now. Rows
	 * with null wallpaperViews add nothing. A tap on the second image of the row at position 3
	 * passes 3*4+1 = 13.
	 */
	final void onclick(View v, int position) {

		List<WallPaperBean.WallpaperViewsBean> wpvb = new ArrayList<WallPaperBean.WallpaperViewsBean>();

		for (WallPaperBean wpb : wallMap) {
			if (wpb.wallpaperViews != null) {
				wpvb.addAll(wpb.wallpaperViews);
			}
		}
		in = new Intent(context, WallPaperDetailActivity.class);
		in.putExtra("class", 1);
		in.putExtra("currentindex", position);
		in.putExtra("index", index);

		// Passed as one Serializable extra. ArrayList implements Serializable, so the cast of wpvb
		// succeeds.
		in.putExtra("Serializable", (Serializable) wpvb);
		context.startActivity(in);
	}

	/**
	 * Caches the row's image views so recycled rows skip findViewById.
	 */
	static class ViewHolder {
		LinearLayout llNo2;
		ImageView imgFragShow1;
		ImageView imgFragShow2;
	 	ImageView imgFragShow3;
	 	ImageView imgFragShow4;
	 	final WallPaperAdapter adapter;

		ViewHolder(final WallPaperAdapter adapter) {
			super();
			this.adapter = adapter;
		}
	}
}
