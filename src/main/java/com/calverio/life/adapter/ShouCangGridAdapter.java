/*
 * Feeds a grid of favourites, each cell showing the cover and title of the article inside a
 * favourite record. Covers load asynchronously through Universal Image Loader's shared instance. A
 * placeholder stands in while loading, for an empty URI and on failure, and images are cached in
 * memory and on disk. The list is copied at construction and nothing here changes it afterwards.
 */
package com.calverio.life.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.calverio.life.R;
import com.calverio.life.bean.MainItemModel;
import com.calverio.life.bean.ShoucangModel;
import com.calverio.life.util.StringUtils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * 个人中心的收藏格子: one cell a favourite article, its cover and title.
 */
public class ShouCangGridAdapter extends BaseAdapter {

	private Context context;
	private List<ShoucangModel> list;
	ImageLoader imageLoader;
	DisplayImageOptions options;

	public ShouCangGridAdapter(Context context, List<ShoucangModel> list) {
		this.context = context;
		this.list = new ArrayList<ShoucangModel>();
		if (list != null) {
			this.list.addAll(list);
		}
		imageLoader = ImageLoader.getInstance();
		// RGB_565 uses two bytes per pixel instead of four, halving bitmap memory but dropping
		// alpha. considerExifParams applies the EXIF orientation stored in the image.
		options = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.demo)
				.showImageForEmptyUri(R.drawable.demo)
				.showImageOnFail(R.drawable.demo).cacheInMemory(true)
				.cacheOnDisc(true).considerExifParams(true)
				.bitmapConfig(Bitmap.Config.RGB_565).build();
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
		ViewHolder vh;
		if (convertView == null) {
			convertView = View.inflate(context, R.layout.item_shoucang_grid, null);
			vh = new ViewHolder();
			vh.iv_shoucang = (ImageView) convertView.findViewById(R.id.iv_shoucang);
			vh.tv_shoucang_title = (TextView) convertView.findViewById(R.id.tv_shoucang_title);
			convertView.setTag(vh);
		} else {
			vh = (ViewHolder) convertView.getTag();
		}
		// A record may carry no article, and it still gets a cell.
		MainItemModel article = list.get(position).getArticle();
		if (article != null) {
			imageLoader.displayImage(article.getSmallIcon(), vh.iv_shoucang, options);
			vh.tv_shoucang_title.setText(StringUtils.nullStrToEmpty(article.getTitle()));
		} else {
			// Recycled cells have to be reset: a null URI shows the empty-URI placeholder and the
			// title is blanked, so no earlier article's cover or title stays on screen.
			imageLoader.displayImage(null, vh.iv_shoucang, options);
			vh.tv_shoucang_title.setText("");
		}
		return convertView;
	}

	static class ViewHolder {
		ImageView iv_shoucang;
		TextView tv_shoucang_title;
	}
}
