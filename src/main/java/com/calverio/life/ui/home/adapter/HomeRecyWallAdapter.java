/*
 * Feeds a horizontal RecyclerView row of wallpaper thumbnails. Each item inflates
 * item_home_wallpaper, loads the bean's imgUrl through the shared ImageLoader, and offsets itself
 * with a left margin. The list is held by reference and replaced wholesale through setData. The
 * last item also reveals a dark overlay and a bold label.
 */
package com.calverio.life.ui.home.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.calverio.life.R;
import com.calverio.life.bean.HomeBean2;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.DisplayImageOptions.Builder;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.zennovio.lib.DensityUtil;

import java.util.ArrayList;
import java.util.List;

public class HomeRecyWallAdapter extends RecyclerView.Adapter<HomeRecyWallAdapter.ViewHolder> {

	private Context context;
	/**
	 * Never null after construction, because a null argument becomes an empty list, so
	 * getItemCount and binding can call size() directly.
	 */
	private List<HomeBean2.CommunityHomePageThirdPlateViewBean.WallpaperForThirdPlateViewsBean> list = null;

	public HomeRecyWallAdapter(Context context, List<HomeBean2.CommunityHomePageThirdPlateViewBean.WallpaperForThirdPlateViewsBean> list) {
		if (list == null) {
			this.list = new ArrayList<HomeBean2.CommunityHomePageThirdPlateViewBean.WallpaperForThirdPlateViewsBean>();
		} else {
			this.list = list;
		}
		this.context = context;
		imageLoader = ImageLoader.getInstance();
		// The same placeholder is used for loading, empty URI and failure. Bitmaps are cached in
		// memory and on disk and decoded as RGB_565, which uses two bytes per pixel and drops
		// alpha.
		options = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.default_wall_image)
				.showImageForEmptyUri(R.drawable.default_wall_image).showImageOnFail(R.drawable.default_wall_image).cacheInMemory(true)
				.cacheOnDisc(true).considerExifParams(true).bitmapConfig(Bitmap.Config.RGB_565).build();
	}

	DisplayImageOptions options;
	ImageLoader imageLoader;

	/**
	 * Null or empty input is ignored, so the adapter keeps showing its previous items rather than
	 * going blank.
	 */
	public void setData(List<HomeBean2.CommunityHomePageThirdPlateViewBean.WallpaperForThirdPlateViewsBean> list) {
		if (list != null && list.size() > 0) {
			this.list = list;
			notifyDataSetChanged();
		}
	}

	@Override
	public HomeRecyWallAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_home_wallpaper, parent, false);
		HomeRecyWallAdapter.ViewHolder vh = new HomeRecyWallAdapter.ViewHolder(v);
		return vh;
	}

	@Override
	public void onBindViewHolder(HomeRecyWallAdapter.ViewHolder holder, int position) {
		// Holders are recycled, so the overlay and label are hidden first. Otherwise a view that
		// once held the last item would keep showing them at other positions.
		holder.tv_more.setVisibility(View.GONE);
		holder.rl_black.setVisibility(View.GONE);
		String url = "";
		if (position <= list.size() - 1) {
			url = list.get(position).imgUrl;
			// The first tile gets a left margin of 18 and every later one 5, both passed through
			// DensityUtil.dp2px. The params are copied from the current ones so width and height
			// stay as the layout set them.
			if (position == 0) {
				int margin = DensityUtil.dp2px(this.context, 18f);
				RelativeLayout.LayoutParams geneLayoutParams = new RelativeLayout.LayoutParams(holder.rlClassify.getLayoutParams());
				geneLayoutParams.setMargins(margin, 0, 0, 0);
				holder.rlClassify.setLayoutParams(geneLayoutParams);
			} else {
				int margin = DensityUtil.dp2px(this.context, 5f);
				RelativeLayout.LayoutParams geneLayoutParams = new RelativeLayout.LayoutParams(holder.rlClassify.getLayoutParams());
				geneLayoutParams.setMargins(margin, 0, 0, 0);
				holder.rlClassify.setLayoutParams(geneLayoutParams);
			}
			// Only the final tile shows the overlay. With three items, that is position 2.
			if (position == list.size() - 1) {
				holder.tv_more.setVisibility(View.VISIBLE);
				holder.rl_black.setVisibility(View.VISIBLE);
			}

			imageLoader.displayImage(url, holder.imgClass, options);
		}
	}

	@Override
	public int getItemCount() {
		return list == null ? 0 : list.size();
	}

	public HomeBean2.CommunityHomePageThirdPlateViewBean.WallpaperForThirdPlateViewsBean getItem(int position) {
		if (position < list.size() && list != null) {
			return list.get(position);
		} else {
			return null;
		}
	}

	public static class ViewHolder extends RecyclerView.ViewHolder {
		ImageView imgClass;
		RelativeLayout rlClassify, rl_black;
		TextView tv_more;

		public ViewHolder(final View view) {
			super(view);
			this.imgClass = (ImageView) view.findViewById(R.id.img_class);
			this.rlClassify = (RelativeLayout) view.findViewById(R.id.rl_classify);
			this.rl_black = (RelativeLayout) view.findViewById(R.id.rl_black);
			this.tv_more = (TextView) view.findViewById(R.id.tv_more);
			this.tv_more.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
		}
	}
}
