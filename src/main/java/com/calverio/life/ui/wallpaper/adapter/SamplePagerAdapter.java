/*
 * Pager adapter that shows each wallpaper's bigImg URL full-size in a zoomable PhotoView loaded
 * through the shared ImageLoader. Pages are created and removed on demand by the pager. Each
 * page's view is also the key that isViewFromObject compares.
 */
package com.calverio.life.ui.wallpaper.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import androidx.viewpager.widget.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import com.calverio.life.R;
import com.calverio.life.ui.wallpaper.bean.WallpapersBean;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

import uk.co.senab.photoview.PhotoView;

public class SamplePagerAdapter extends PagerAdapter {

	private List<WallpapersBean> wallMapList;

	private Context context;

	private ImageLoader imageLoader;

	private DisplayImageOptions options;

	public SamplePagerAdapter(List<WallpapersBean> wallMapList, Context context) {
		// A null list becomes an empty one so addList can append; otherwise the caller's list is
		// kept by reference and changes to it show here.
		if (wallMapList == null) {
			this.wallMapList = new ArrayList<WallpapersBean>();
		} else {
			this.wallMapList = wallMapList;
		}
		this.context = context;
		imageLoader = ImageLoader.getInstance();
		// The no_icon drawable stands in while loading, for an empty URL and on failure; RGB_565
		// halves memory per pixel compared with ARGB_8888.
		options = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.no_icon)
				.showImageForEmptyUri(R.drawable.no_icon)
				.showImageOnFail(R.drawable.no_icon).cacheInMemory(true)
				.cacheOnDisc(true).considerExifParams(true)
				.bitmapConfig(Bitmap.Config.RGB_565).build();
	}

	public void addList(List<WallpapersBean> list) {
		wallMapList.addAll(list);
		notifyDataSetChanged();
	}

	/**
	 * Read when each page is created, so pages already built keep the listener that was set at
	 * that time.
	 */
	View.OnClickListener itemListener;

	public void setItemListener(View.OnClickListener itemListener) {
		this.itemListener = itemListener;
	}

	@Override
	public int getCount() {

		// The null check is a guard only; the constructor never leaves the list null.
		return wallMapList == null ? 0 : wallMapList.size();
	}

	@Override
	public View instantiateItem(ViewGroup container, int position) {
		PhotoView photoView = new PhotoView(container.getContext());
		container.addView(photoView, ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT);

		String url = wallMapList.get(position).bigImg;
		imageLoader.displayImage(url, photoView, options);
		photoView.setOnClickListener(itemListener);
		return photoView;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}


}
