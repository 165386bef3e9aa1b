/*
 * List adapter in which each row is a WallpaperMapBean showing up to four thumbnail images
 * (snapImg). Rows reuse views through ViewHolder. Tapping a thumbnail gathers the wallpapers of
 * all rows into one list and opens WallPaperViewPagerActivity with that list, the tapped position
 * and the index given to addList.
 */
package com.calverio.life.ui.wallpaper.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.calverio.life.R;
import com.calverio.life.ui.wallpaper.activity.WallPaperViewPagerActivity;
import com.calverio.life.ui.wallpaper.bean.WallpaperMapBean;
import com.calverio.life.ui.wallpaper.bean.WallpapersBean;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class WallpaperAdapter extends BaseAdapter {

	private List<WallpaperMapBean> wallMap;
	private Context context;
	ImageLoader imageLoader ;
	DisplayImageOptions options;
	/**
	 * Set by addList and passed to the viewer as the "index" extra.
	 */
	private int index;

	public WallpaperAdapter(Context context, List<WallpaperMapBean> wallList) {
		this.context = context;
		// A null or empty list is replaced by a new one; a non-empty list is kept by reference, so
		// clear, remove and addList change the caller's list.
		if (wallList == null || wallList.size() <= 0) {
			wallMap = new ArrayList<WallpaperMapBean>();
		} else {
			this.wallMap = wallList;
		}
		imageLoader = ImageLoader.getInstance();
		options = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.no_icon)
				.showImageForEmptyUri(R.drawable.no_icon)
				.showImageOnFail(R.drawable.no_icon).cacheInMemory(true)
				.cacheOnDisc(true).considerExifParams(true)
				.bitmapConfig(Bitmap.Config.RGB_565).build();

	}

	public void clear() {
		wallMap.clear();
		this.notifyDataSetChanged();
	}

	public void addList(List<WallpaperMapBean> wallMaps, int wallIndex) {
		// Null or empty input is ignored and index is left unchanged.
		if (wallMaps != null && wallMaps.size() > 0) {
			index = wallIndex;
			wallMap.addAll(wallMaps);
			this.notifyDataSetChanged();
		}
	}

	public void remove(int postion) {
		// Removes by position, not by object; a position outside the list throws.
		wallMap.remove(postion);
		this.notifyDataSetChanged();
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
		ViewHolder holder;
		View view;
		// A recycled view still shows its old images, so every slot's image, visibility and click
		// target is set again below.
		if (convertView == null) {
			view = View.inflate(context,
					R.layout.fragment_wallpaper_recommend_two_pic, null);
			holder = new ViewHolder();
			holder.llNo2 = (LinearLayout) view.findViewById(R.id.ll_fragShow2);
			holder.imgFragShow1 = (ImageView) view
					.findViewById(R.id.img_fragShow1);
			holder.imgFragShow2 = (ImageView) view
					.findViewById(R.id.img_fragShow2);
			holder.imgFragShow3 = (ImageView) view
					.findViewById(R.id.img_fragShow3);
			holder.imgFragShow4 = (ImageView) view
					.findViewById(R.id.img_fragShow4);
			view.setTag(holder);
		} else {
			view = convertView;
			holder = (ViewHolder) view.getTag();
		}

		List<WallpapersBean> wallaper = wallMap.get(position).wallpapers;
		int wallsize;
		if (wallaper != null) {
			wallsize = wallaper.size();
			// Sizes outside 1 to 4 load nothing, and the visibility step below hides every slot.
			switch (wallsize) {
			case 1:
				imageLoader.displayImage(wallaper.get(0).snapImg, holder.imgFragShow1,
						options);
				break;
			case 2:
				imageLoader.displayImage(wallaper.get(0).snapImg, holder.imgFragShow1,
						options);
				imageLoader.displayImage(wallaper.get(1).snapImg, holder.imgFragShow2,
						options);

				break;
			case 3:
				imageLoader.displayImage(wallaper.get(0).snapImg, holder.imgFragShow1,
						options);
				imageLoader.displayImage(wallaper.get(1).snapImg, holder.imgFragShow2,
						options);
				imageLoader.displayImage(wallaper.get(2).snapImg, holder.imgFragShow3,
						options);
				break;
			case 4:
				imageLoader.displayImage(wallaper.get(0).snapImg, holder.imgFragShow1,
						options);
				imageLoader.displayImage(wallaper.get(1).snapImg, holder.imgFragShow2,
						options);
				imageLoader.displayImage(wallaper.get(2).snapImg, holder.imgFragShow3,
						options);
				imageLoader.displayImage(wallaper.get(3).snapImg, holder.imgFragShow4,
						options);
				break;
			}

		}

		// INVISIBLE rather than GONE keeps the empty slots' space, so a short row keeps the same
		// layout; e.g. 2 wallpapers show slots 1 and 2 and hide slots 3 and 4.
		int filled = (wallaper != null && wallaper.size() <= 4) ? wallaper.size() : 0;
		holder.imgFragShow1.setVisibility(filled > 0 ? View.VISIBLE : View.INVISIBLE);
		holder.imgFragShow2.setVisibility(filled > 1 ? View.VISIBLE : View.INVISIBLE);
		holder.imgFragShow3.setVisibility(filled > 2 ? View.VISIBLE : View.INVISIBLE);
		holder.imgFragShow4.setVisibility(filled > 3 ? View.VISIBLE : View.INVISIBLE);

		// Click positions count four slots per row: row 2, slot 1 gives 2*4+1 = 9. This matches
		// the order of the merged list in onclick when every earlier row holds four wallpapers.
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

		return view;
	}

	class ViewHolder {
		ImageView imgFragShow1;
		ImageView imgFragShow3;
		ImageView imgFragShow2;
		ImageView imgFragShow4;
		LinearLayout llNo2;

	}

	/**
	 * Reused for each click; only the most recent intent is kept.
	 */
	private Intent intent;

	// 图片点击监听
	final void onclick(View v, int position) {
		// Flattens every row in order; a row without wallpapers adds none.
		List<WallpapersBean> urlList = new ArrayList<WallpapersBean>();
		for (WallpaperMapBean wallpaperMapBean : wallMap) {
			if (wallpaperMapBean.wallpapers != null) {
				urlList.addAll(wallpaperMapBean.wallpapers);
			}
		}

		intent = new Intent(context, WallPaperViewPagerActivity.class);
		intent.putExtra("currentindex", position);
		intent.putExtra("index", index);
		// The merged list is an ArrayList, so the cast to Serializable succeeds and the whole list
		// travels as one extra.
		intent.putExtra("Serializable", (Serializable) urlList);
		context.startActivity(intent);
	}

}
