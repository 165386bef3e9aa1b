/*
 * Backs a ViewPager of full-size wallpapers, with one zoomable PhotoView per page built on demand
 * from the bean's bigImg URL. The adapter keeps its own list copied from the caller, which addList
 * replaces in full. A single click listener is attached to every page as it is created.
 */
package com.calverio.life.ui.home.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import androidx.viewpager.widget.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import com.calverio.life.R;
import com.calverio.life.bean.WallPaperBean;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.DisplayImageOptions.Builder;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

import uk.co.senab.photoview.PhotoView;

public class WallPagerDetailAdapter extends PagerAdapter {
	private List<WallPaperBean.WallpaperViewsBean> wallMapList;
	private Context context;
	private ImageLoader imageLoader;
	private DisplayImageOptions options;

	public WallPagerDetailAdapter(List<WallPaperBean.WallpaperViewsBean> personTasks, Context context) {
		if (wallMapList == null) {
			wallMapList = new ArrayList<WallPaperBean.WallpaperViewsBean>();
			if (personTasks != null) {
				// Copies the items, so later changes to the caller's list do not reach the pager.
				wallMapList.addAll(personTasks);
			}
		} else {
			wallMapList.clear();
			if (personTasks != null) {
				wallMapList.addAll(personTasks);
			}
		}
		this.context = context;
		imageLoader = ImageLoader.getInstance();
		options = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.default_wallpaper)
				.showImageForEmptyUri(R.drawable.default_wallpaper).showImageOnFail(R.drawable.default_wallpaper).cacheInMemory(true)
				.cacheOnDisc(true).considerExifParams(true).bitmapConfig(Bitmap.Config.RGB_565).build();
	}

	/**
	 * A null list is ignored. Otherwise the current items are cleared and swapped for the new list
	 * before the pager is notified.
	 */
	public void addList(List<WallPaperBean.WallpaperViewsBean> personTasks) {
		if (wallMapList != null && personTasks != null) {
			wallMapList.clear();
			wallMapList.addAll(personTasks);
			notifyDataSetChanged();
		}
	}

	View.OnClickListener itemListener;

	/**
	 * Only pages instantiated after this call get the new listener, since it is attached in
	 * instantiateItem.
	 */
	public void setItemListener(View.OnClickListener itemListener) {
		this.itemListener = itemListener;
	}

	@Override
	public int getCount() {
		return wallMapList == null ? 0 : wallMapList.size();
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}

	@Override
	public View instantiateItem(ViewGroup container, int position) {

		PhotoView photoview = new PhotoView(container.getContext());

		// Match-parent size makes the PhotoView fill the whole page.
		container.addView(photoview, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

		String url = "";
		if (position < wallMapList.size()) {
			url = wallMapList.get(position).bigImg;
			imageLoader.displayImage(url, photoview, options);
		}

		photoview.setOnClickListener(itemListener);

		// The view itself is the page key, which is why isViewFromObject compares by identity and
		// destroyItem casts the key back to a View to remove it.
		return photoview;
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

}
