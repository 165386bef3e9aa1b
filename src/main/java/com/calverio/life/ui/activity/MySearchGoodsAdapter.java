/*
 * Fills each cell of a list or grid with one ADModel: its picture, loaded through the shared
 * Universal Image Loader instance, and its title. The adapter keeps its own copy of the ads.
 * setData replaces that copy wholesale and then asks the attached view to redraw. The image
 * options are built once in the constructor: one placeholder shows while loading, for a missing
 * URL and on failure, and results are cached in memory and on disk.
 */
package com.calverio.life.ui.activity;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.calverio.life.R;
import com.calverio.life.bean.ADModel;
import com.calverio.life.util.StringUtils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * 文章详情页底部的推荐格子 (MainDetailActivity): one cell an ad of the article's bottom list, its
 * picture and title; the screen opens the ad's target on a tap.
 */
public class MySearchGoodsAdapter extends BaseAdapter {

	private Context context;
	/**
	 * The adapter's own list is filled by copying, so later changes to the caller's list show only
	 * after setData; a null list leaves it empty and getCount returns 0.
	 */
	private List<ADModel> list = new ArrayList<ADModel>();
	ImageLoader imageLoader;
	DisplayImageOptions options;

	public MySearchGoodsAdapter(Context context, List<ADModel> list, View.OnClickListener listener) {
		this.context = context;
		if (list != null) {
			this.list.addAll(list);
		}
		imageLoader = ImageLoader.getInstance();
		// RGB_565 stores 2 bytes a pixel instead of ARGB_8888's 4, which halves bitmap memory but
		// drops transparency.
		options = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.left_zhanwei)
				.showImageForEmptyUri(R.drawable.left_zhanwei)
				.showImageOnFail(R.drawable.left_zhanwei).cacheInMemory(true)
				.cacheOnDisc(true).considerExifParams(true)
				.bitmapConfig(Bitmap.Config.RGB_565).build();
	}

	public void setData(List<ADModel> newList) {
		list.clear();
		if (newList != null) {
			list.addAll(newList);
		}
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return list.size();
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
		if (convertView == null) {
			convertView = View.inflate(context, R.layout.goods_theme_item, null);
		}
		ImageView img = (ImageView) convertView.findViewById(R.id.img_goods_theme1);
		TextView name = (TextView) convertView.findViewById(R.id.tv_goods_name1);
		ADModel ad = list.get(position);
		imageLoader.displayImage(ad.getImageUrl(), img, options);
		// A null title shows as an empty line instead of the text "null".
		name.setText(StringUtils.nullStrToEmpty(ad.getTitle()));
		return convertView;
	}
}
